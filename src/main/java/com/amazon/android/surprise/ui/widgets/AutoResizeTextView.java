/*
 * Refits the text whenever the text or the view size changes. It lays the text out in a
 * StaticLayout at the padded width and steps the size down by 1 px until the layout height fits.
 * maxTextSize is captured once in each constructor from the size that the attributes or style
 * produced. Every pass starts again from that value, so text can grow back after being shrunk.
 */
package com.amazon.android.surprise.ui.widgets;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text until it fits the view, never below 8sp. Each new text or size
 * starts again from the text size the view was created with.
 */
public class AutoResizeTextView extends TextView
{
	private float maxTextSize;

	public AutoResizeTextView(Context context)
	{
		super(context);
		maxTextSize = getTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Before the first layout, getWidth and getHeight are 0, so resizeText returns early and
		// onSizeChanged does the fitting later.
		resizeText(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		resizeText(w, h);
	}

	private void resizeText(int width, int height)
	{
		int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
		CharSequence text = getText();
		// Nothing to fit before the first layout (this also covers the superclass constructor).
		if (maxTextSize <= 0 || availableWidth <= 0 || availableHeight <= 0 || text == null || text.length() == 0)
			return;
		// This lower bound is in pixels for the current display. The loop stops there even if the
		// text still overflows.
		float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		while (true)
		{
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(text, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL,
					getLineSpacingMultiplier(), getLineSpacingExtra(), true);
			if (layout.getHeight() <= availableHeight || size <= minTextSize)
				break;
			// Example: starting at 40 px on a screen where 8 sp is 16 px, the loop tries 40, 39
			// and so on down to 16. A step that would go below the floor is clamped to it.
			size = Math.max(minTextSize, size - 1);
		}
		// setTextSize is skipped when the size is unchanged.
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
