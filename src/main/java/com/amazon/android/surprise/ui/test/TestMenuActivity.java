/*
 * Sets the menu_main layout and builds a MenuTray on this activity with the test_activity_new_menu
 * layout; no field keeps the tray.
 */
package com.amazon.android.surprise.ui.test;

import android.os.Bundle;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.ui.BaseActivity;
import com.amazon.android.surprise.ui.widgets.MenuTray;

public class TestMenuActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_main);
		final MenuTray menuTray = new MenuTray(this, R.layout.test_activity_new_menu);
	}
}
