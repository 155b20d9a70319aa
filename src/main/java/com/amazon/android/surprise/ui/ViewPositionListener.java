/*
 * Moves a layout so its bottom centre lands on the activity's locationX and locationY, once, after
 * a global layout pass gives it a screen position and size.
 */
package com.amazon.android.surprise.ui;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;

final class ViewPositionListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final HistoryDetailsActivity activity;
    final RelativeLayout layout;

    
    ViewPositionListener(HistoryDetailsActivity activity, RelativeLayout layout)
    {
        this.activity = activity;
        this.layout = layout;
    }

    
    @Override
    public final void onGlobalLayout()
    {
        int[] location = new int[2];
        layout.getLocationOnScreen(location);
        
        // Example: a layout at x 100 that is 200 wide has its centre at 200, so locationX 500
        // gives translationX 300; Y aligns the bottom edge instead of the centre.
        ViewHelper.setTranslationX(layout, activity.locationX - (location[0] + layout.getWidth() / 2));
        ViewHelper.setTranslationY(layout, activity.locationY - (location[1] + layout.getHeight()));

        // Removing the listener stops later layout passes from shifting it again; below API 16 the
        // older removeGlobalOnLayoutListener is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        else
        {
            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
