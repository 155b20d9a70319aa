/*
 * Click handler that hands saving to the static AddTextActivity.finishWithText, passing its parent
 * activity as the only argument.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class AddTextSaveListener implements View.OnClickListener
{
    final AddTextActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
	AddTextSaveListener(AddTextActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
        AddTextActivity.finishWithText(activity);
	}
}
