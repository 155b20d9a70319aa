/*
 * Click handler for the add-contact screen's done control: it sets RESULT_OK only when the
 * activity's contactChanged flag is true, then hides the soft keyboard and finishes the activity.
 */
package com.amazon.android.surprise.ui;

import android.app.Activity;
import android.view.View;

final class AddContactDoneListener implements View.OnClickListener
{
    final AddContactActivity activity;

    
    AddContactDoneListener(AddContactActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void onClick(View view)
    {
        if(activity.contactChanged)
        {
            activity.setResult(Activity.RESULT_OK);            
        }
        
        activity.hideSoftKeyboard(null);
        activity.finish();
    }

}
