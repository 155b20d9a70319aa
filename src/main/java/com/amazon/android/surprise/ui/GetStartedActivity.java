/*
 * Offers two starting actions in a full-screen dialog. One button opens the occasion picker in
 * wizard mode and the other opens the add-contact screen; either way this dialog finishes, so Back
 * does not return to it.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;

public class GetStartedActivity extends DialogActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {

		switch(v.getId()) {
		case R.id.getstarted_send:

			Intent intent = new Intent(this, OccasionPickerActivity.class);
			intent.putExtra("WIZARDMODE", true);
			startActivity(intent);

			finish();

			break;

		case R.id.getstarted_add:

			Intent addContactIntent = new Intent(this, AddContactActivity.class);
			startActivity(addContactIntent);

			finish();

			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!SurpriseCache.getInstance().isProfilePending() && isConnected()) {

			setContentView(R.layout.activity_get_started);

			// Stretches the dialog window to the full screen once its content is set.
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			((Button)findViewById(R.id.getstarted_send)).setOnClickListener(this);
			((Button)findViewById(R.id.getstarted_add)).setOnClickListener(this);

		}

	}

}
