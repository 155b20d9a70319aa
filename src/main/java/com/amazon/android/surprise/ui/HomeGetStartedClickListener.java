/*
 * Handles the home screen's get-started click. It logs a clickstream event and then opens the
 * fragment's card picker, so the event is recorded before the navigation.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

import com.amazon.android.surprise.analytics.MetricsHelper;

final class HomeGetStartedClickListener implements View.OnClickListener {

    final HomeFragment fragment;


    HomeGetStartedClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MetricsHelper.recordClickstreamRef("gc_su_hs_gs_bc",
                "HomeScreen",
                "pageTouch");

        fragment.openCardPicker();
    }
}
