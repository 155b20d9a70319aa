/*
 * Callback interface reporting either success, with no data, or an error as a numeric code plus a
 * message.
 */
package com.amazon.dcp.sso;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of IAmazonAccountProperty's setters: the outcome of setting an account property.
 */
public interface IAmazonAccountPropertyResponse extends IInterface {
    void onSuccess() throws RemoteException;

    void onError(int errorCode, String errorMessage) throws RemoteException;
}
