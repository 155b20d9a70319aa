/*
 * Shows a title and message, passed as the TITLE and MESSAGE extras, with a single close button
 * that returns RESULT_OK. The static show method builds that intent and starts it either plainly
 * or for a result.
 */
package com.amazon.android.surprise.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.android.surprise.R;

public class DialogAlertActivity extends DialogAlertBase implements View.OnClickListener {
    private String title;
    private String message;
    
    /**
     * Passes the title and message as extras. With forResult, the caller gets request code
     * RESULT_ID_EXIT_APP and RESULT_OK when the button closes the alert.
     */
    public static void show(Activity parent, String title, String message, boolean forResult) {
        Intent alert = new Intent(parent, DialogAlertActivity.class);
        alert.putExtra("TITLE", title);
        alert.putExtra("MESSAGE", message);   
        if (forResult){
            parent.startActivityForResult(alert, RESULT_ID_EXIT_APP);
        } else
            parent.startActivity(alert);
    }
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        
        // Without extras, both fields stay null, so both text views are given null text.
        Bundle bundle = getIntent().getExtras();    
        if (null != bundle) {
            title = bundle.getString("TITLE");
            message = bundle.getString("MESSAGE");
        }
        TextView titleView = (TextView)findViewById(R.id.title);
        titleView.setText(title);
        TextView messageView = (TextView)findViewById(R.id.message);
        messageView.setText(message);
        Button button = (Button)findViewById(android.R.id.closeButton);
        button.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View arg0) {
        // RESULT_OK is set even when the alert was started without a result request; in that case
        // Android ignores it.
        setResult(RESULT_OK);
        finish();        
    }
}
