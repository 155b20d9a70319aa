/*
 * Click handler for the Next button of showUpcomingOccasionsMark; it moves the same overlay on by
 * calling showPhoneMainMenuMark.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class CoachMarkSecondStepListener implements View.OnClickListener
{
    final CoachMarkOverlay overlay;

    
    CoachMarkSecondStepListener(CoachMarkOverlay overlay)
    {
        this.overlay = overlay;
    }

    
    @Override
    public final void onClick(View view)
    {
        CoachMarkOverlay.showPhoneMainMenuMark(overlay);
    }

}
