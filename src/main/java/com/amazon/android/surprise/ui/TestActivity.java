/*
 * Debug menu that opens one screen per button. onCreate returns without a layout while a profile
 * is pending or isConnected() is false. Otherwise it binds 17 buttons to this activity, and each
 * of them has a case in onClick that starts the matching screen.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.ui.test.TestCalendarActivity;
import com.amazon.android.surprise.ui.test.TestCardOpenAnimationActivity;
import com.amazon.android.surprise.ui.test.TestFeedActivity;
import com.amazon.android.surprise.ui.test.TestLayoutActivity;
import com.amazon.android.surprise.ui.test.TestMAPActivity;
import com.amazon.android.surprise.ui.test.TestMenuActivity;
import com.amazon.android.surprise.ui.test.TestQuickActionActivity;
import com.amazon.android.surprise.ui.test.TestRotateActivity;
import com.amazon.android.surprise.ui.test.TestScratchActivity;

public class TestActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Casts the view to Button and makes this activity its listener; an id missing from the layout
	 * gives a NullPointerException.
	 */
	private void bindButton(int buttonId) {
		Button button = (Button) findViewById(buttonId);
		button.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurpriseCache surpriseCache = SurpriseCache.getInstance();
		if (surpriseCache.isProfilePending()
				|| !isConnected()) {
			// Returning here leaves no content view and no button listeners.
			return;
		}
		setContentView(R.layout.activity_test);
		bindButton(R.id.calendarbutton);
		bindButton(R.id.doodlebutton);
		bindButton(R.id.feedbutton);
		bindButton(R.id.getstartedbutton);
		bindButton(R.id.layoutbutton);
		bindButton(R.id.mapbutton);
		bindButton(R.id.menubutton);
		bindButton(R.id.newcontactbutton);
		bindButton(R.id.newoccasionbutton);
		bindButton(R.id.occasionbutton);
		bindButton(R.id.pickcardbutton);
		bindButton(R.id.quickactionbutton);
		bindButton(R.id.rotatebutton);
		bindButton(R.id.scratchbutton);
		bindButton(R.id.splashbutton);
		bindButton(R.id.tutorialbutton);
		bindButton(R.id.cardAnimationButton);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.splashbutton:
			Intent intent = new Intent(this, SplashActivity.class);
			// Unlike the other buttons, this one adds the boolean extra TESTING to its intent.
			intent.putExtra("TESTING", true);
			startActivity(intent);
			break;

		case R.id.doodlebutton:
			startActivity(new Intent(this, AddSignatureActivity.class));
			break;

		case R.id.rotatebutton: {
			startActivity(new Intent(this, TestRotateActivity.class));
			break;
		}
		case R.id.tutorialbutton: {
			startActivity(new Intent(this, TutorialActivity.class));
			break;
		}
		case R.id.quickactionbutton: {
			startActivity(new Intent(this, TestQuickActionActivity.class));
			break;
		}
		case R.id.mapbutton: {
			startActivity(new Intent(this, TestMAPActivity.class));
			break;
		}
		case R.id.calendarbutton: {
			startActivity(new Intent(this, TestCalendarActivity.class));
			break;
		}
		case R.id.occasionbutton: {
			startActivity(new Intent(this, OccasionPickerActivity.class));
			break;
		}
		case R.id.feedbutton: {
			startActivity(new Intent(this, TestFeedActivity.class));
			break;
		}
		case R.id.menubutton: {
			startActivity(new Intent(this, TestMenuActivity.class));
			break;
		}
		case R.id.layoutbutton: {
			startActivity(new Intent(this, TestLayoutActivity.class));
			break;
		}
		case R.id.newoccasionbutton: {
			startActivity(new Intent(this, NewOccasionActivity.class));
			// Must follow startActivity to apply to that transition: the new screen slides up from
			// the bottom while the old one disappears.
			overridePendingTransition(R.anim.slide_up_from_bottom,
					R.anim.disappear);
			break;
		}
		case R.id.newcontactbutton: {
			startActivity(new Intent(this, AddContactActivity.class));
			overridePendingTransition(R.anim.slide_up_from_bottom,
					R.anim.disappear);
			break;
		}
		case R.id.getstartedbutton: {
			Intent i = new Intent(this, GetStartedActivity.class);
			startActivity(i);
			break;
		}
		case R.id.pickcardbutton: {
			Intent i = new Intent(this, CardPickerActivity.class);
			// The only screen started for a result, with request code 1; this class does not
			// override onActivityResult.
			startActivityForResult(i, 1);
			break;
		}

		case R.id.cardAnimationButton: {
			Intent i = new Intent(this, TestCardOpenAnimationActivity.class);
			startActivity(i);
			break;
		}
		case R.id.scratchbutton: {
			Intent i = new Intent(this, TestScratchActivity.class);
			startActivity(i);
			break;
		}
		}
	}
}
