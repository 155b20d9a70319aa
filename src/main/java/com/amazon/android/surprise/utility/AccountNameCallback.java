/*
 * Wraps a caller's identity-library callback for the username lookup started by
 * AuthHelper.getAmazonAccountName, passing each error or success bundle on unchanged. A null
 * delegate is allowed, and results are then dropped.
 */
package com.amazon.android.surprise.utility;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

final class AccountNameCallback
  implements Callback
{
  final Callback delegate;
  
  AccountNameCallback(Callback paramCallback)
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
    paramBundle.getString("value_key");
    new StringBuilder("getAmazonAccountName() onSuccess(): ").append(paramBundle.toString());
    if (this.delegate != null) {
      this.delegate.onSuccess(paramBundle);
    }
  }
}
