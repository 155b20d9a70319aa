/*
 * Handles the submit tap of the test login dialog. It hides the dialog, copies the two text fields
 * into a JSON object under the keys "username" and "password", and sends that object's text as the
 * body of a POST through a ServerRequestTask. The activity is passed to the task with the address,
 * and this listener keeps no state of its own.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.EditText;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.network.HttpMethod;
import com.amazon.android.surprise.network.ServerRequestTask;
import com.amazon.android.surprise.utility.SurpriseLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Developer test login: closes the dialog and posts the username and password as JSON to the test
 * login address. The answer reaches the splash with request code 2, where the bearer token becomes
 * the server override (or the dialog opens again).
 */
final class LoginSubmitListener implements View.OnClickListener {

    final SplashActivity activity;
    final EditText usernameText;
    final EditText passwordText;

    LoginSubmitListener(SplashActivity activity, EditText usernameText, EditText passwordText) {
        this.activity = activity;
        this.usernameText = usernameText;
        this.passwordText = passwordText;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is closed before the request starts, whatever the request's outcome.
        activity.testLoginDialog.dismiss();
        JSONObject body = new JSONObject();
        try {
            body.put("username", usernameText.getText().toString());
            body.put("password", passwordText.getText().toString());
        } catch (JSONException ex) {
            // A failed put is only logged. The request still goes out with whatever members were
            // added, at worst the text "{}".
            SurpriseLogger.logError(ex);
        }
        // Tasks built from a full URL always report request code 2.
        new ServerRequestTask(activity.getString(R.string.TEST_LOGIN_URL), activity, HttpMethod.POST)
                .execute(body.toString());
    }
}
