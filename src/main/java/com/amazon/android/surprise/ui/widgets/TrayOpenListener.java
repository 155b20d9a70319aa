/*
 * Menu button handler: it logs the generic menu tag, hides the soft keyboard, toggles the tray and
 * shows the close button that TrayCloseListener hides.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.View;

import com.amazon.android.surprise.analytics.MetricsHelper;

final class TrayOpenListener implements View.OnClickListener {
  final MenuTray menu;

  TrayOpenListener(final MenuTray menu) {
    this.menu = menu;
  }

  @Override
  public final void onClick(final View view) {
    MetricsHelper.recordClickstreamRef("gc_su_mu", "Menu", "pageTouch");
    menu.hideKeyboard();
    menu.trayView.toggle();
    menu.trayCloseButton.setVisibility(View.VISIBLE);
  }
}
