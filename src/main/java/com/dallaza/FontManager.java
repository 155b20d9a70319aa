/*
 * Lazily builds one shared instance whose constructor initializes FontUtility; later calls ignore
 * their Context and return that instance.
 */
package com.dallaza;

import android.content.Context;

import com.dallaza.font.FontUtility;

public final class FontManager {
	private static FontManager instance;
	
	private FontManager(Context context) {
		FontUtility.initialize(context);
	}
	
	public static FontManager getInstance(Context context) {
		if(instance == null) {
			instance = new FontManager(context);
		}
		
		return instance;
	}
}
