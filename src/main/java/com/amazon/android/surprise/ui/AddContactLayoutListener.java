/*
 * Runs once after the first global layout of the add-contact screen. It records the point at the
 * right edge and vertical middle of the relationship button into the activity, widens the root
 * layout to nine tenths of the screen width, and then unregisters itself so later layouts leave
 * these values alone.
 */
package com.amazon.android.surprise.ui;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amazon.android.surprise.R;
import com.dallaza.font.ScreenUtil;

final class AddContactLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    AddContactLayoutListener(AddContactActivity addContactActivity) {
        activity = addContactActivity;
    }

    final AddContactActivity activity;


    @Override
    public final void onGlobalLayout() {
        int buttonWidth = activity.relationshipButton.getWidth();
        int buttonHeight = activity.relationshipButton.getHeight();
        int xyz[] = new int[2];
        activity.relationshipButton.getLocationOnScreen(xyz);
        // Example: a button 200 wide and 80 tall at screen (40, 300) gives relationshipX 240 and
        // relationshipY 340.
        activity.relationshipX = buttonWidth + xyz[0];
        activity.relationshipY = xyz[1] + (buttonHeight / 2);
        RelativeLayout root = (RelativeLayout) activity.findViewById(R.id.root);
        // The cast needs the root's parent to be a FrameLayout, or a ClassCastException is thrown.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
        // Multiplying before dividing keeps the integer result exact: a 1080-pixel screen gives
        // 9720 / 10 = 972.
        params.width = 9 * ScreenUtil.getScreenWidth(activity) / 10;
        root.setLayoutParams(params);
        // Before API 16 the removal method has the older name; both branches remove this listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            activity.relationshipButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            activity.relationshipButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
