/*
 * Blocks the app while the device is offline. Every touch on the window is consumed, back returns
 * RESULT_CODE_FINISH, and retry closes with RESULT_OK only when isConnected reports a connection.
 */
package com.amazon.android.surprise.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.amazon.android.surprise.R;

public class DialogDisconnectedActivity extends DialogAlertBase implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_show_disconnected);
        Button retryButton = (Button) findViewById(R.id.retry);
        retryButton.setOnClickListener(this);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent sourceEvent) {
        // Consumes every touch the activity receives, so none reaches a superclass handler and
        // touches never close this dialog.
        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CODE_FINISH);
        finish();
    }
    
    @Override
    public void onClick(View arg0) {
        // While still offline, retry does nothing and the dialog stays open.
        if (isConnected()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
