/*
 * Feedback menu for phones. One button opens SendFeedbackInputActivity to type feedback; the other
 * opens a market details URI built from this app's package name. Each click first records a
 * clickstream ref.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.ui.widgets.MenuTray;
import com.dallaza.widgets.L4Button;

public class SendFeedbackActivityPhone extends BaseActivity implements View.OnClickListener {

  private L4Button rateAppButton;
  private L4Button giveFeedbackButton;

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.feedback_give_feedback_button:
        MetricsHelper.recordClickstreamRef("gc_su_mu_send", "SendFeedback",
            "pageTouch");
        Intent feedbackIntent =
            new Intent(this, SendFeedbackInputActivity.class);
        startActivity(feedbackIntent);
        break;
      case R.id.feedback_rate_app_button:
        MetricsHelper.recordClickstreamRef("gc_su_mu_ru", "SendFeedback",
            "pageTouch");
        Intent i =
            new Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse("market://details?id="
                    + BaseApplication.getInstance().getPackageName()));
        startActivity(i);
        break;
    }


  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When the profile is pending or there is no connection, no layout is set and both button
    // fields stay null.
    if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
      return;
    }

    // menu_main is set first and MenuTray is then built with the feedback layout; the buttons are
    // looked up only after that.
    setContentView(R.layout.menu_main);
    new MenuTray(this, R.layout.activity_feedback);

    rateAppButton = (L4Button) findViewById(R.id.feedback_rate_app_button);
    rateAppButton.setOnClickListener(this);

    giveFeedbackButton = (L4Button) findViewById(R.id.feedback_give_feedback_button);
    giveFeedbackButton.setOnClickListener(this);
  }

}
