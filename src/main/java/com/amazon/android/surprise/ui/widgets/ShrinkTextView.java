/*
 * EditText that can draw its text rotated about the view centre. Once enableShrink is called, each
 * measure pass that finds the last line ellipsized lowers the text size by one pixel. Text changes
 * request a new layout, so the check runs again for the new text.
 */
package com.amazon.android.surprise.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

// / EditText widget that will shrink text to fit the width of the view. Can
// also rotate text.
public class ShrinkTextView extends EditText
{

	private boolean m_shrinkToFit;
	private int m_rotationDegrees;

	public ShrinkTextView(Context context)
	{
		super(context);
	}

	public ShrinkTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ShrinkTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public final void enableShrink()
	{
		m_shrinkToFit = true;
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public final void setTextRotation(int rotationDegrees)
	{
		m_rotationDegrees = rotationDegrees;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		// Only positive angles rotate; zero and negative values draw unrotated.
		if (m_rotationDegrees > 0)
		{
			canvas.save();

			float py = getHeight() / 2.0F;
			float px = getWidth() / 2.0F;
			canvas.rotate(m_rotationDegrees, px, py);

			super.onDraw(canvas);

			canvas.restore();
		}
		else
		{
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (m_shrinkToFit)
		{
			Layout layout = getLayout();
			if (layout != null)
			{
				int lines = layout.getLineCount();
				if (lines > 0)
				{
					int ellipsisCount = layout.getEllipsisCount(lines - 1);
					if (ellipsisCount > 0)
					{
						// Shrinks by 1 px and measures again. setTextSize also requests layout, so
						// later passes keep shrinking until the last line shows no ellipsis.
						setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1.0f);
						super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					}
				}
			}
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{

		if (m_shrinkToFit)
		{
			// The resulting onMeasure rechecks the new text for ellipsis.
			requestLayout();
		}

		super.onTextChanged(text, start, lengthBefore, lengthAfter);

	}

}
