/*
 * Shows a list of gender choices and passes a relationship choice back to the activity that
 * started it. onCreate builds the screen only when no profile is pending and the device is
 * connected, then hands this activity to the listener objects for the list and the cancel button.
 * When a child activity started with request code 1 returns RESULT_OK, onActivityResult copies its
 * RELATIONSHIP string, adds the ordinal of relationshipType, sets both as this activity's own
 * result and finishes.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.GenderAdapter;
import com.amazon.android.surprise.cache.SurpriseCache;

public class GenderPickerActivity extends BaseActivity {
    private ListView genderListView;
    /**
     * Starts as UNKNOWN. Its ordinal, not the enum, goes into the result bundle, so reordering the
     * Gender constants changes the numbers callers receive.
     */
    Gender relationshipType = Gender.UNKNOWN;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A canceled child result falls through, so this activity stays open and sets no result of
        // its own.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Pass the picked relationship back to the caller
                    if (resultCode == RESULT_OK) {
                        String gender = data.getStringExtra("RELATIONSHIP");

                        Bundle bundle = new Bundle();
                        bundle.putString("RELATIONSHIP", gender);
                        bundle.putInt("RELATIONSHIP_TYPE", relationshipType.ordinal());

                        Intent resultIntent = new Intent();
                        resultIntent.putExtras(bundle);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!SurpriseCache.getInstance().isProfilePending() && isConnected()) {
            // Callers can pass EXTRA_ANIMATE_DISABLED as true to skip the slide-in; the reverse
            // slide used on finish is configured either way.
            if (!getIntent().getBooleanExtra("EXTRA_ANIMATE_DISABLED", false)) {
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            setFinishAnimationIn(R.anim.slide_in_left);
            setFinishAnimationOut(R.anim.slide_out_right);
            setContentView(R.layout.activity_gender);

            findViewById(R.id.cancel).setOnClickListener(new GenderPickerBackListener(this));

            String[] items = {"Male","Female", "", "", "", "", "", "", ""};

            GenderAdapter genderListAdapter = new GenderAdapter(this, items, R.layout.activity_gender_row, true);


            genderListView = (ListView) findViewById(R.id.gender_list);
            genderListView.setAdapter(genderListAdapter);

            genderListView.setOnItemClickListener(new GenderItemClickListener(this));
        }
    }
}
