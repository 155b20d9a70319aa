/*
 * Button whose only constructor, the XML one, passes its attributes to FontUtility once the base
 * Button has applied them.
 */
package com.dallaza.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.dallaza.font.FontUtility;

/**
 * Button that applies the fontFamily and fontSize attributes through FontUtility.
 */
public class L4Button extends Button {

	public L4Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontUtility.applyTextAttributes(context, this, attrs);
	}
}
