/*
 * Click handler for the OK button of showPhoneMainMenuMark; like CoachMarkDismissListener, it
 * fades the whole overlay out with the platform fade_out animation and then sets it GONE.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

final class CoachMarkPopularDismissListener implements View.OnClickListener
{
    final CoachMarkOverlay overlay;

    
    CoachMarkPopularDismissListener(CoachMarkOverlay overlay)
    {
        this.overlay = overlay;
    }

    
    @Override
    public final void onClick(View view)
    {
        overlay.startAnimation(AnimationUtils.loadAnimation(overlay.context, android.R.anim.fade_out));
        overlay.setVisibility(View.GONE);
    }

}
