/*
 * Base for activities shown as sheets over the previous screen: the window is transparent, it
 * slides up on opening and down on closing, and a touch outside the window closes it.
 */
package com.amazon.android.surprise.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.amazon.android.surprise.R;

public class DialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        overridePendingTransition(R.anim.slide_up_from_bottom, 0);
        setFinishAnimationIn(R.anim.slide_down_from_top);
        setFinishAnimationOut(R.anim.slide_down_from_top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The FLAG_WATCH_OUTSIDE_TOUCH set in onCreate is what delivers ACTION_OUTSIDE events
        // here; such an event finishes the activity and is consumed.
        if (MotionEvent.ACTION_OUTSIDE == (event.getActionMasked())) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
