/*
 * Swipe handler for the home screen's occasion area: a swipe records a HomeScreen metric and opens
 * the user's occasions.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;

import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.utility.GestureTouchListener;

final class HomeOccasionTouchHandler extends GestureTouchListener
{
    final HomeFragment fragment;

    
    HomeOccasionTouchHandler(HomeFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }

    
    @Override
    public final boolean onSwipe()
    {
        MetricsHelper.recordClickstreamRef("gc_su_hs_uo_tl",
                                           "HomeScreen",
                                           "pageTouch");
        // The tile index is read from the SurpriseCache timeline at swipe time, so the list opens
        // at the currently shown tile.
        fragment.openYourOccasions(SurpriseCache.getInstance().getTimeline().getCurrentTileIndex());
        return true;
    }
    
}
