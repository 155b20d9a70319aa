/*
 * Named text size steps that FontUtility.getFontSize maps to pixel sizes.
 */
package com.dallaza.font;

public enum FontSize {
	EXTRASMALL,
	SMALL,
	MEDIUM,
	LARGE, 
	EXTRALARGE,
	HUGE;
}
