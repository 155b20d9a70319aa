package com.amazon.android.surprise.ui;

import android.content.Context;

import com.amazon.android.surprise.utility.GestureTouchListener;

/**
 * Gesture listener that treats both a swipe and a tap on its view as a back press on the
 * BaseActivity. Each handler returns true to its GestureTouchListener base.
 */
final class BackPressHandler extends GestureTouchListener
{
    final BaseActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     * @param context Context
     */
    BackPressHandler(BaseActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public final boolean onSwipe()
    {
        activity.onBackPressed();
        return true;
    }

    @Override
    public final boolean onTap()
    {
        activity.onBackPressed();
        return true;
    }
}
