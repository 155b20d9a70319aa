/*
 * No-argument callback that TrayViewGroup keeps through setListener.
 */
package com.amazon.android.surprise.ui.widgets;

public interface TrayListener {

	public abstract void onTrayToggled();
}
