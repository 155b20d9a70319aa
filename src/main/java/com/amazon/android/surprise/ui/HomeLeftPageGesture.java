/*
 * Handles gestures on one home screen tile. A swipe logs a clickstream event and opens the
 * occasions view at the timeline's current tile index. A tap passes the fragment's slot1Tile to
 * its tile-click handler. Both handlers return true, marking the gesture as handled.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;

import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.utility.GestureTouchListener;

/**
 * Handles touch gestures on the home screen's first tile.
 */
final class HomeLeftPageGesture extends GestureTouchListener {
    final HomeFragment fragment;

    HomeLeftPageGesture(HomeFragment frag, Context context) {
        super(context);
        this.fragment = frag;
    }

    @Override
    public final boolean onSwipe() {
        MetricsHelper.recordClickstreamRef("gc_su_hs_uo_tl",
                "HomeScreen",
                "pageTouch");

        // The index comes from the shared SurpriseCache timeline when the swipe happens, so it
        // does not depend on which tile was swiped.
        fragment.openYourOccasions(SurpriseCache.getInstance().getTimeline().getCurrentTileIndex());
        return true;
    }

    @Override
    public final boolean onTap() {
        fragment.onTileClicked(fragment.slot1Tile);
        return true;
    }
}
