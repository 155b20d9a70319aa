/*
 * After the first global layout, moves the tablet relationship layout so its left edge sits at the
 * activity's relationX and its vertical middle at relationY, then unregisters itself.
 */
package com.amazon.android.surprise.ui;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;

final class TabletLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RelationshipPickerTabletActivity activity;

    final RelativeLayout layout;

    TabletLayoutListener(RelationshipPickerTabletActivity activity, RelativeLayout l) {
        this.activity = activity;
        layout = l;
    }

    @Override
    public final void onGlobalLayout() {
        int xyz[] = new int[2];
        layout.getLocationOnScreen(xyz);
        // Translation is measured from the laid-out position, so the current screen x is
        // subtracted from the target.
        ViewHelper.setTranslationX(layout, activity.relationX - xyz[0]);
        // Example: a layout at screen y 100, 400 tall, with relationY 500, moves down by 500 -
        // (100 + 200) = 200.
        ViewHelper.setTranslationY(layout, activity.relationY - (xyz[1] + layout.getHeight() / 2));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
