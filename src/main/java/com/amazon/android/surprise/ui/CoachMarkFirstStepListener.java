/*
 * Click handler for the Next button of showPopularOccasionsMark; it moves the same overlay on to
 * its next step by calling showMainMenuMark.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class CoachMarkFirstStepListener implements View.OnClickListener
{
    final CoachMarkOverlay overlay;

    
    CoachMarkFirstStepListener(CoachMarkOverlay overlay)
    {
        this.overlay = overlay;
    }

    
    @Override
    public final void onClick(View view)
    {
        CoachMarkOverlay.showMainMenuMark(overlay);
    }

}
