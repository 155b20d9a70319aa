package com.amazon.android.surprise.ui.widgets;

import android.os.Build;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.animation.AnimatorProxy;

// Flips the tray state when a slide ends and runs the pending listener once the tray has closed
final class TrayToggleCallback extends AnimatorListenerAdapter {
  final TrayViewGroup tray;

  TrayToggleCallback(final TrayViewGroup tray) {
    this.tray = tray;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // The listener runs only when an expanded tray closes, and expanded is already false by then.
    // Opening only sets the flag.
    if (tray.expanded) {
      tray.expanded = false;
      if (tray.listener != null) {
        tray.listener.onTrayToggled();
      }
    } else {
      tray.expanded = true;
    }
    // Translation is reset to zero and layout requested, so the settled position comes from layout
    // rather than the slide offset. setTranslationX needs API 11.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      AnimatorProxy.wrap(tray.contentView).setTranslationX(0.0F);
    } else {
      tray.contentView.setTranslationX(0.0F);
    }
    tray.requestLayout();
  }
}
