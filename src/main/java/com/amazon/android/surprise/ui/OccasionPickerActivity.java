/*
 * Shows the cached occasion categories in a grid, a two-way grid on tablet-sized screens and a
 * plain GridView otherwise, and passes the chosen catalog id on. One helper continues a flow by
 * opening RecipientPickerActivity with the incoming extras plus CATALOGID. The other returns the
 * id to the caller under ActivityResult, which NewOccasionActivity reads for its request 1.
 * WIZARDMODE from the extras is passed to the adapter.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.OccasionBarAdapter;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.twowaygrid.ui.TwoWayGridView;

/**
 * Lets the user pick an occasion type.
 */
public class OccasionPickerActivity extends BaseActivity {

    /**
     * Read from the WIZARDMODE extra; it is false when the activity starts without extras.
     */
    boolean wizardMode;

    // Continues the flow with the recipient picker for the chosen occasion.
    static void continueToRecipientPicker(final OccasionPickerActivity activity, final String catalogId) {
        MetricsHelper.recordClickstreamRef(MetricsHelper.formatString(catalogId, "gc_su_co_%s"), "ChooseOccasion",
                "pageTouch");
        final Intent intent = new Intent(activity, RecipientPickerActivity.class);
        // The incoming extras are reused, so everything the caller passed travels on to the
        // recipient picker together with the new CATALOGID.
        final Bundle extras = activity.getIntent().getExtras();
        extras.putString("CATALOGID", catalogId);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    // Returns the chosen occasion to the calling activity.
    static void returnSelectedOccasion(final OccasionPickerActivity activity, final String catalogId) {
        MetricsHelper.recordClickstreamRef(MetricsHelper.formatString(catalogId, "gc_su_co_%s"), "ChooseOccasion",
                "pageTouch");
        // The starting intent is sent back as the result, so the caller gets its own extras back
        // along with ActivityResult.
        final Intent intent = activity.getIntent();
        intent.putExtra("ActivityResult", catalogId);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }
        setFlowShellContentView(R.layout.activity_occasions, getString(R.string.occasion_choose_title));



        final Bundle b = getIntent().getExtras();
        if (b != null) {
            wizardMode = b.getBoolean("WIZARDMODE");
        }

        // Without cached categories there is nothing to show, so an error with code 24 appears and
        // no grid is set up.
        if (SurpriseCache.getInstance().getCategories() == null) {
            showError("", false,
                    24);
            return;
        }

        if (isTabletSizedScreen()) {

            final TwoWayGridView gv = (TwoWayGridView) findViewById(R.id.gridview);
            gv.a(new OccasionBarAdapter(this, SurpriseCache.getInstance()
                    .getCategories(), wizardMode));
            gv.a(new OccasionPickerItemListener(this));

        } else {
            final GridView gv = (GridView) findViewById(R.id.gridview);
            gv.setAdapter(new OccasionBarAdapter(this, SurpriseCache
                    .getInstance().getCategories(), wizardMode));
            gv.setOnItemClickListener(new OccasionPickerItemClickListener(this));

        }

    }

}
