// Stand-in for the MAP sign-in library, not a real login: the result of a call. The stand-in answers at once,
// so the result is already known. It does not extend java.util.concurrent.Future, whose get() could not throw
// the checked MAPCallbackErrorException.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

import java.util.concurrent.ExecutionException;

public final class MAPFuture<T> {
    static final String KEY_ERROR_CODE = "com.amazon.dcp.sso.ErrorCode";
    static final String KEY_ERROR_MESSAGE = "com.amazon.dcp.sso.ErrorMessage";
    static final String KEY_VALUE = "value_key";
    static final int ERROR_NO_ACCOUNT = 1;
    static final int ERROR_NOT_FOUND = 2;

    private final T result;
    private final Bundle error;

    private MAPFuture(T result, Bundle error) {
        this.result = result;
        this.error = error;
    }

    public T get() throws MAPCallbackErrorException, InterruptedException, ExecutionException {
        if (error != null) {
            throw new MAPCallbackErrorException(error);
        }
        return result;
    }

    static MAPFuture<Bundle> succeed(Bundle result, Callback callback) {
        if (callback != null) {
            callback.onSuccess(result);
        }
        return new MAPFuture<Bundle>(result, null);
    }

    static MAPFuture<Bundle> fail(int code, String message, Callback callback) {
        Bundle error = new Bundle();
        error.putInt(KEY_ERROR_CODE, code);
        error.putString(KEY_ERROR_MESSAGE, message);
        if (callback != null) {
            callback.onError(error);
        }
        return new MAPFuture<Bundle>(null, error);
    }
}
