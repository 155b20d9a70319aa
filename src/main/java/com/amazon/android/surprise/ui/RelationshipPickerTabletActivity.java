/*
 * A tablet popup for choosing a relationship, with female and male title tabs over one list.
 * onCreate sizes the popup from the screen size and starts on the female list. Tapping a title
 * swaps the list, restyles both titles and records the gender. A row click returns the name
 * together with that gender, and tapping the root view goes back.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.GenderAdapter;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.dallaza.font.FontUtility;
import com.dallaza.font.ScreenUtil;

public class RelationshipPickerTabletActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Read from the RELATAION_X and RELATAION_Y extras in onCreate. A zero in either one ends the
	 * activity.
	 */
	int relationX;
	int relationY;
	Gender relationshipType;
	private ListView relationshipList;
	private String[] femaleRelationships;
	private String[] maleRelationships;
	private TextView femaleTitle;
	private TextView maleTitle;

	// return the selected relationship and its gender to the caller
	final void returnRelationship(String relationship) {
		Bundle bundle = new Bundle();
		bundle.putString("RELATIONSHIP", relationship);
		// The gender is sent as its enum ordinal, so the caller must decode it against the same
		// Gender declaration order.
		bundle.putInt("RELATIONSHIP_TYPE", relationshipType.ordinal());
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void showRelationships(String[] relationships) {
		GenderAdapter adapter = new GenderAdapter(this, relationships,
				R.layout.relationship_row, false);
		// Each call installs a new adapter and a new click listener bound to the given array. Row
		// clicks therefore resolve against the list currently shown.
		relationshipList = (ListView) this.findViewById(R.id.relationship_list);
		relationshipList
				.setOnItemClickListener(new RelationshipTabletItemClickListener(this,
						relationships));
		relationshipList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root:
			onBackPressed();
			break;
		// The default branch handles any other registered view, which here is the female title.
		// Its place before the male case does not matter, since a switch only goes to default when
		// no case matches.
		default:
			showRelationships(femaleRelationships);
			femaleTitle.setTextColor(getResources().getColor(
					R.color.surprise_orange));
			FontUtility.setFontFamily(femaleTitle, "bold");
			maleTitle.setTextColor(getResources().getColor(
					android.R.color.darker_gray));
			FontUtility.setFontFamily(maleTitle, "regular");
			relationshipType = Gender.FEMALE;
			break;
		case R.id.male_title:
			showRelationships(maleRelationships);
			maleTitle.setTextColor(getResources().getColor(
					R.color.surprise_orange));
			FontUtility.setFontFamily(maleTitle, "bold");
			femaleTitle.setTextColor(getResources().getColor(
					android.R.color.darker_gray));
			FontUtility.setFontFamily(femaleTitle, "regular");
			relationshipType = Gender.MALE;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
			return;
		} 
		
		// Control popup x/y
		setContentView(R.layout.activity_relationship_picker);
		Bundle extras = getIntent().getExtras();
		this.relationX = extras.getInt("RELATAION_X", 0);
		this.relationY = extras.getInt("RELATAION_Y", 0);

		// A zero in either coordinate, including a missing extra, shows an error toast and
		// finishes the activity.
		if (this.relationX == 0 || this.relationY == 0) {
			Toast.makeText(this, "Error in coordinate.", Toast.LENGTH_SHORT)
					.show();
			this.finish();
		}
		int x = ScreenUtil.getScreenWidth(this);
		int y = ScreenUtil.getScreenHeight(this);

		RelativeLayout popupContainer = (RelativeLayout) this
				.findViewById(R.id.popup);
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) popupContainer
				.getLayoutParams();
		// The popup is 23% of the screen width and 60% of its height, using integer division. On a
		// 1280 by 800 screen that is 294 by 480 pixels.
		params.width = (x * 23) / 100;
		params.height = (y * 6) / 10;
		popupContainer.setLayoutParams(params);
		ViewTreeObserver vto = popupContainer.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new TabletLayoutListener(this,
				popupContainer));
		findViewById(R.id.root).setOnClickListener(this);

		this.femaleRelationships = SurpriseCache.getInstance().getProfile()
				.getFemaleRelationshipTypes().keySet().toArray(new String[0]);

		showRelationships(this.femaleRelationships);

		femaleTitle = (TextView) this.findViewById(R.id.female_title);
		femaleTitle.setOnClickListener(this);
		femaleTitle.setTextColor(getResources().getColor(
				R.color.surprise_orange));
		FontUtility.setFontFamily(femaleTitle, "bold");

		this.maleRelationships = SurpriseCache.getInstance().getProfile()
				.getMaleRelationshipTypes().keySet().toArray(new String[0]);

		maleTitle = (TextView) this.findViewById(R.id.male_title);
		maleTitle.setOnClickListener(this);

		// Matches the female list shown above, so a click before any tab change returns FEMALE.
		relationshipType = Gender.FEMALE;
	}
}
