/*
 * Four getters that describe a metric's identity across processes; each may throw RemoteException
 * when called remotely.
 */
package com.amazon.dcp.metrics;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMetricIdentifier
extends IInterface {
    public String getComponent() throws RemoteException;

    public String getDomain() throws RemoteException;

    public int getLevelCode() throws RemoteException;

    public String getName() throws RemoteException;
}
