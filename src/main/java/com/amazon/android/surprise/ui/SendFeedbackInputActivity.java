/*
 * Dialog-styled screen for typing and sending feedback. Send with non-empty text shows the loading
 * dialog and calls ServiceClient.sendFeedback; cancel finishes. onSuccess2 dismisses the dialog,
 * toasts and finishes. onError2 dismisses it and shows the error, leaving the screen and the typed
 * text in place.
 */
package com.amazon.android.surprise.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServiceClient;

import org.json.JSONObject;

public class SendFeedbackInputActivity extends DialogActivity implements View.OnClickListener,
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
    // Closes the screen on success, so the typed text is not kept.
    finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    // Closes the activity
      case R.id.cancel:
        finish();
        break;
      case R.id.send_button:
        // Blank text only shows a toast; no dialog or request is made.
        if (inputText.getText().length() > 0) {
          progressDialog = new LoadingVideoDialog(this);
          progressDialog.show();
          ServiceClient.sendFeedback(this, this, inputText.getText().toString());
        } else {
          Toast
              .makeText(this, this.getString(R.string.feedback_none_entered), Toast.LENGTH_LONG)
              .show();
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When the profile is pending or there is no connection, no layout is set and inputText stays
    // null.
    if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
      return;
    }

    setContentView(R.layout.activity_feedback_input);

    findViewById(R.id.cancel).setOnClickListener(this);
    findViewById(R.id.send_button).setOnClickListener(this);

    inputText = (TextView) findViewById(R.id.input);

  }
}
