/*
 * Overrides only measurement: when a positive ratio is set, onMeasure derives an exact height spec
 * from the width, and RelativeLayout lays out the children as usual.
 */
package com.dallaza.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose height follows its width: height = width / aspect ratio. A ratio of 0
 * (the default) leaves the measured size alone.
 */
public class AspectRelativeLayout extends RelativeLayout {

	private float aspectRatio;

	public AspectRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Width divided by height, for example 1.5 for a 3:2 frame.
	 */
	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A ratio of zero or below skips the override.
		if (aspectRatio > 0) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// The width size is used whatever the spec mode, so a width of 300 at a ratio of 1.5
			// gives an exact height of 200.
			int height = Math.round(width / aspectRatio);
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
