/*
 * Close button handler: it slides the tray closed and hides the close button, which
 * TrayOpenListener shows again when the tray opens.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.View;

final class TrayCloseListener implements View.OnClickListener {
  final MenuTray menu;

  TrayCloseListener(final MenuTray menu) {
    this.menu = menu;
  }

  @Override
  public final void onClick(final View view) {
    menu.trayView.animateClose();
    menu.trayCloseButton.setVisibility(View.INVISIBLE);
  }
}
