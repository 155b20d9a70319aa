/*
 * Declares the five calls a device account property service offers across Binder: get and set the
 * device email and name, and set a named property.
 */
package com.amazon.dcp.sso;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAmazonAccountProperty extends IInterface {
    String getDeviceEmail() throws RemoteException;

    String getDeviceName() throws RemoteException;

    void setDeviceEmail(String emailId) throws RemoteException;

    /**
     * Completion is reported through the callback, which may be null.
     */
    void setDeviceName(String deviceName, IAmazonAccountPropertyResponse callback) throws RemoteException;

    void setProperty(IAmazonAccountPropertyResponse callback, String propertyName, String propertyValue, String userEmail, String userAccessToken) throws RemoteException;
}
