/*
 * Runs the YourOccasionsActivity screen unchanged except that, once the parent's onCreate has
 * built the layout, the tray button is made invisible if it exists.
 */
package com.amazon.android.surprise.ui.test;

import android.os.Bundle;
import android.view.View;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.ui.YourOccasionsActivity;

public class TestLayoutActivity extends YourOccasionsActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Hide tray
    View tray = findViewById(R.id.tray_button);
    if (null != tray) {
      tray.setVisibility(View.INVISIBLE);
    }
  }
}
