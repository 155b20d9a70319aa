/*
 * Wraps the caller's callback for the web sign-in started by AuthHelper.signInWithUI and forwards
 * each error or success bundle unchanged. With a null delegate, results are dropped.
 */
package com.amazon.android.surprise.utility;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

final class LoggingAuthCallback
implements Callback
{
  final Callback delegate;
  
  LoggingAuthCallback(Callback paramCallback)
  {
    this.delegate = paramCallback;
  }
  
  public final void onError(Bundle paramBundle)
  {
    paramBundle.toString();
    if (this.delegate != null) {
      this.delegate.onError(paramBundle);
    }
  }
  
  public final void onSuccess(Bundle paramBundle)
  {
    new StringBuilder("authenticate() onSuccess()\n").append(paramBundle.toString());
    if (this.delegate != null) {
      this.delegate.onSuccess(paramBundle);
    }
  }
}
