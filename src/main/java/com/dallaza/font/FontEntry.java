/*
 * Pairs a Typeface with a numeric id and display name; entries order by name alone, and compareTo
 * throws ClassCastException for any argument that is not a FontEntry.
 */
package com.dallaza.font;

import android.graphics.Typeface;

public final class FontEntry implements Comparable<Object> {
	private String name;
	private int fontId;
	private Typeface typeface;
	
	public FontEntry(int fontId, Typeface typeface, String name) {
		this.fontId = fontId;
		this.typeface = typeface;
		this.name = name;
	}
	
	public final Typeface getTypeface() { return typeface; }

	@Override
	public final int compareTo(Object another) {
		return name.compareTo(((FontEntry)another).name);
	}
}
