/*
 * Scratch screen that shows DialogAlertActivity with a fixed title and message on the first
 * onResume in the process.
 */
package com.amazon.android.surprise.ui.test;

import android.os.Bundle;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.ui.BaseActivity;
import com.amazon.android.surprise.ui.DialogAlertActivity;

/**
 * used for scratching for random tests
 */
public class TestScratchActivity extends BaseActivity {
  /**
   * The count is static, so it lives as long as the process; later resumes and new instances of
   * this activity find it above 0 and show no dialog.
   */
  static int resumeCount = 0;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.test_activity_scratch);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // test DialogAlertActivity
    if (resumeCount++ == 0) {
      DialogAlertActivity.show(this, "Error Title", "Error Message", false);
    }
  }
}
