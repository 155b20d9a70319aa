/*
 * TextView whose only constructor, the XML one, hands its attributes to FontUtility once the base
 * TextView has applied them.
 */
package com.dallaza.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dallaza.font.FontUtility;

/**
 * TextView that applies the fontFamily and fontSize attributes through FontUtility.
 */
public class L4TextView extends TextView {

	public L4TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontUtility.applyTextAttributes(context, this, attrs);
	}
}
