/*
 * Feedback screen for tablets that sends typed feedback from the same screen. A send click with
 * non-empty text shows the loading dialog and calls ServiceClient.sendFeedback, with this activity
 * as the listener. onSuccess2 dismisses the dialog, toasts success and clears the input, so the
 * screen stays open. onError2 dismisses the dialog and shows the error. The rate button opens the
 * market details URI for this app's package name.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.ui.widgets.MenuTray;

import org.json.JSONObject;

public class SendFeedbackActivityTablet extends BaseActivity implements View.OnClickListener,
    ResponseListener {

  private LoadingVideoDialog progressDialog;

  private TextView inputText;

  /**
   * Handles response errors
   * 
   * <p>
   * Creates and displays an error alert dialog
   * </p>
   */
  @Override
  public final void onError2(int requestCode, String error) {
    // The null check covers a failure reported before any send click created the dialog.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }

    showError(error, requestCode);
  }

  /**
   * Handles response successes
   * 
   * <p>
   * Displays a toast message on a successful feedback sent message
   * </p>
   */
  @Override
  public final void onSuccess2(int requestCode, JSONObject response) {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    Toast.makeText(this, this.getString(R.string.feedback_successful), Toast.LENGTH_LONG).show();
    // Clearing the field leaves the screen open for another message.
    inputText.setText("");
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.send_button:
        // Empty input only shows a toast; no dialog or request is made.
        if (inputText.getText().length() > 0) {
          MetricsHelper.recordClickstreamRef("gc_su_mu_send", "SendFeedback",
              "pageTouch");
          progressDialog = new LoadingVideoDialog(this);
          progressDialog.show();
          ServiceClient.sendFeedback(this, this, inputText.getText().toString());
        } else {
          Toast
              .makeText(this, this.getString(R.string.feedback_none_entered), Toast.LENGTH_LONG)
              .show();
        }
        break;
      case R.id.feedback_rate_app_button:
        MetricsHelper.recordClickstreamRef("gc_su_mu_ru", "SendFeedback",
            "pageTouch");
        Intent i =
            new Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse("market://details?id="
                    + BaseApplication.getInstance().getPackageName()));
        startActivity(i);
        break;

    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
      return;
    }

    // menu_main is set first and MenuTray is then built with the feedback layout, before the
    // buttons and input are looked up.
    setContentView(R.layout.menu_main);
    new MenuTray(this, R.layout.activity_feedback);

    this.findViewById(R.id.feedback_rate_app_button).setOnClickListener(this);
    this.findViewById(R.id.send_button).setOnClickListener(this);

    inputText = (TextView) findViewById(R.id.input);

  }

}
