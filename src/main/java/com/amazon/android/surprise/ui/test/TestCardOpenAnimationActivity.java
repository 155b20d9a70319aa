/*
 * Shows a single card view whose clicks are handled by CardOpenClickListener. The package-visible
 * isOpen flag starts false and records whether the card is currently open.
 */
package com.amazon.android.surprise.ui.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.amazon.android.surprise.R;

public class TestCardOpenAnimationActivity extends FragmentActivity {
  private View cardView;

  boolean isOpen;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.card_pick_item);
    cardView = findViewById(R.id.card);
    cardView.setOnClickListener(new CardOpenClickListener(this));
  }
}
