/*
 * Lays out a side tray beneath a content view that slides sideways to reveal it. Child 0 is the
 * tray, pinned at the left and trayWidth wide. Child 1 is the content, full width, placed at x 0,
 * or at trayWidth when expanded. toggle and animateClose animate the content's translationX over
 * 300 ms with a shared TrayToggleCallback as listener. Nothing in this class assigns expanded.
 */
package com.amazon.android.surprise.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.android.surprise.BaseApplication;
import com.dallaza.font.ScreenUtil;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class TrayViewGroup extends ViewGroup {

	View                            contentView;
	boolean                         expanded;
	TrayListener                    listener;
	/**
	 * This one listener instance is added to every animator this group starts.
	 */
	private AnimatorListenerAdapter animationListener =new TrayToggleCallback(this);
	private View                    trayView;
	private int                     trayWidth;

	public TrayViewGroup(Context context) {
		super(context);
	}

	public TrayViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrayViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void animateClose() {
		if (expanded) {
			// A single target value animates from the current translationX, so content laid out at
			// trayWidth moves back over the tray by trayWidth.
			ValueAnimator objectAnimator = ObjectAnimator.ofFloat(this.contentView, "translationX", new float[]{-this.trayWidth});
			objectAnimator.addListener(this.animationListener);
			objectAnimator.setDuration(300L).start();
		}
	}

	public final void setListener(TrayListener trayListener) {
		this.listener = trayListener;
	}
	   public final void toggle()
	    {
	        if(expanded)
	            animateClose();
	        else
	        if(!expanded)
	        {
	            // Shifts content laid out at x 0 right by trayWidth, uncovering the tray.
	            ValueAnimator objectanimator = ObjectAnimator.ofFloat(contentView, "translationX", new float[]{trayWidth});
	            objectanimator.addListener(animationListener);
	            objectanimator.setDuration(300L).start();
	        }
	    }
	public final int getTrayWidth() {
		return this.trayWidth;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		this.trayView.layout(0, 0, this.trayWidth, getMeasuredHeight());
		if (this.expanded) {
			this.contentView.layout(this.trayWidth, 0, this.trayWidth + getMeasuredWidth(), getMeasuredHeight());
			return;
		}
		this.contentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Children are picked up on each measure, so onLayout and the animations need a measure
		// pass first and at least two children.
		this.trayView = getChildAt(0);
		this.contentView = getChildAt(1);
		int width = widthSize;
		int height = heightSize;
		// An unbounded dimension falls back to the screen size from ScreenUtil.
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			width = ScreenUtil.getScreenWidth(getContext());
		}
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			height = ScreenUtil.getScreenHeight(getContext());
		}
		setMeasuredDimension(width, height);
		// The tray takes 20% of the width on large screens and 40% otherwise; for example, 720 px
		// gives 144 or 288.
		if (ScreenUtil.isLargeScreen(BaseApplication.getInstance())) {
			this.trayWidth = (int) (width * 0.2F);
		} else {
			this.trayWidth = (int) (width * 0.4F);
		}
		this.trayView.measure(MeasureSpec.makeMeasureSpec(this.trayWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		this.contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

}
