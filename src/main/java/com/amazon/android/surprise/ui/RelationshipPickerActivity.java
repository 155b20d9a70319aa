/*
 * Shows the profile's relationship names for one gender in a list and returns the tapped name to
 * the caller as the RELATIONSHIP extra with RESULT_OK. onCreate fills the list, and a row click
 * passes its position to returnRelationship.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.GenderAdapter;
import com.amazon.android.surprise.cache.SurpriseCache;

public class RelationshipPickerActivity extends BaseActivity {
	private ListView genderList;
	private int genderOption;
	String[] relationships;

	// return the selected relationship to the caller
	final void returnRelationship(int position) {
		Bundle bundle = new Bundle();
		// Indexes the same array the adapter was built from, so a row position maps to the name
		// shown in that row.
		bundle.putString("RELATIONSHIP", relationships[position]);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
			return;
		} 
		
		if (!getIntent().getBooleanExtra("EXTRA_ANIMATE_DISABLED", false)) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		setFinishAnimationIn(R.anim.slide_in_left);
		setFinishAnimationOut(R.anim.slide_out_right);

		// View for the top section
		setContentView(R.layout.activity_gender);
		Bundle extras = getIntent().getExtras();
		// GENDER_OPTIONS chooses the source: 0 takes the male relationship keys and 1 the female
		// ones. The names appear in the key set's iteration order.
		this.genderOption = extras.getInt("GENDER_OPTIONS", 0);
		View cancel = this.findViewById(R.id.cancel);
		cancel.setOnClickListener(new RelationshipBackListener(this));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(
				R.string.addcontact_select_relationship));

		switch (genderOption) {
		case 0:
			relationships = SurpriseCache.getInstance().getProfile().getMaleRelationshipTypes()
					.keySet().toArray(new String[0]);
			break;
		case 1:
			relationships = SurpriseCache.getInstance().getProfile().getFemaleRelationshipTypes()
					.keySet().toArray(new String[0]);
		}

		GenderAdapter adapter = new GenderAdapter(this, relationships,
				R.layout.activity_gender_row, false);

		genderList = (ListView) this.findViewById(R.id.gender_list);
		genderList.setAdapter(adapter);

		genderList.setOnItemClickListener(new RelationshipItemClickListener(this));
	}
}
