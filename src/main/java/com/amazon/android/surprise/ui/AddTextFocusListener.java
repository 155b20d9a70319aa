/*
 * Click handler that moves input focus to the activity's textInput field, so a tap on the attached
 * view puts the cursor in that field.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class AddTextFocusListener implements View.OnClickListener
{
    final AddTextActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    AddTextFocusListener(AddTextActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.textInput.requestFocus();
    }
}
