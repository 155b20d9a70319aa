/*
 * Button handler for a dialog shown by FacebookWebViewActivity: any button dismisses the dialog
 * and then finishes the activity.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

final class WebViewDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    final FacebookWebViewActivity activity;

    
    WebViewDialogClickListener(FacebookWebViewActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
    }

}
