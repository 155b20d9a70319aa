/*
 * Test screen for account sign-in and a social-network connection. onCreate starts
 * FacebookWebViewActivity for a result with request code 1, sets up the auth button and shows the
 * current account. When that activity returns OK, the token it hands back is stored and two
 * SocialNetworkTask requests start. The auth button signs in through AuthHelper or deregisters the
 * account, and the callbacks update the button and status text through runOnUiThread.
 */
package com.amazon.android.surprise.ui.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.network.RequestType;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.SocialNetworkTask;
import com.amazon.android.surprise.ui.BaseActivity;
import com.amazon.android.surprise.ui.FacebookWebViewActivity;
import com.amazon.android.surprise.utility.AuthHelper;
import com.amazon.dcp.settings.SettingsCache;

import org.json.JSONObject;

public class TestMAPActivity extends BaseActivity implements View.OnClickListener, ResponseListener{
  Button authButton;
  TextView statusText;
  
  private String facebookToken;
  
  @Override
  public final void onError2(int requestId, String errorMessage) { }

  @Override
  public final void onSuccess2(int requestId, JSONObject response) {
    response.toString();
  }

  /**
   * Both helpers post a Runnable through runOnUiThread, so callbacks that arrive off the UI thread
   * can call them. On the UI thread the Runnable runs at once.
   */
  final void updateAuthButtonText() {
    this.runOnUiThread(new AuthButtonUpdater(this));
  }

  final void showStatus(final String status) {
    runOnUiThread(new TokenTextUpdater(this, status));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    switch (requestCode) {
      case 1:
        if (resultCode == RESULT_OK) {
            // The token comes from the EXTRA_FACEBOOK_TOKEN extra. Both tasks start only on
            // RESULT_OK, so a cancelled result leaves facebookToken null.
            facebookToken = intent.getStringExtra("EXTRA_FACEBOOK_TOKEN");
            new SocialNetworkTask(this, this, RequestType.CONNECTION_STATUS, 1).execute();
            new SocialNetworkTask(this, this, RequestType.GET_FRIENDS, 1).execute();
        }
    }
    
  }
  
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.authenticate:
        // Authentication
        if (BaseApplication.hasAccount()) {
          AuthHelper.deregisterAccount(new DeregisterCallback(this));
        } else {
          AuthHelper.signInWithUI(this, new AuthCallback(this));
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.test_activity_map);
    // The result arrives later in onActivityResult, so facebookToken is still null when onCreate
    // finishes.
    startActivityForResult(new Intent(this, FacebookWebViewActivity.class), 1);
    
    SettingsCache.setContext(this);
    authButton = (Button) findViewById(R.id.authenticate);
    authButton.setOnClickListener(this);
    statusText = (TextView) findViewById(R.id.status);
    // authButton and statusText must be assigned before these two calls, because the posted
    // Runnables read them and run at once on the UI thread.
    updateAuthButtonText();
    showStatus(BaseApplication.getInstance().getAccount());
    new StringBuilder("mFacebookAccessToken: ").append(facebookToken);
    
 }
}
