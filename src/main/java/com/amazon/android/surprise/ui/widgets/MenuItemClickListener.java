/*
 * Turns a menu item tap into a deferred navigation: it makes this item's MenuNavigation the tray's
 * listener, then closes the tray.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
  final MenuTray menu;
  private TrayListener navigation;

  public MenuItemClickListener (final MenuTray menu, final MenuSection section, final Class targetActivity) {
    this.menu = menu;
    this.navigation = new MenuNavigation (this, menu, section, targetActivity);
  }

  @Override
  public final void onClick(final View view) {
    // This must come before closeTray so that the listener is in place when the close slide
    // finishes.
    menu.trayView.setListener(navigation);
    menu.closeTray();
  }

}
