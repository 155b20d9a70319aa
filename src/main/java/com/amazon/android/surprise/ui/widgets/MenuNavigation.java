/*
 * Runs after a menu tap once the tray has closed. If the tapped section differs from the shared
 * current section, it stores the new section, logs a clickstream tag for that section and replaces
 * the current activity with the target one.
 */
package com.amazon.android.surprise.ui.widgets;

import android.content.Intent;

import com.amazon.android.surprise.analytics.MetricsHelper;

final class MenuNavigation implements TrayListener {
  
  final MenuItemClickListener clickListener;
  final MenuTray menu;
  final MenuSection section;
  final Class targetActivity;

  MenuNavigation(final MenuItemClickListener clickListener, final MenuTray menu, final MenuSection section, final Class targetActivity) {
    this.clickListener = clickListener;
    this.menu = menu;
    this.section = section;
    this.targetActivity = targetActivity;
  }

  @Override
  public final void onTrayToggled() {
    // Tapping the section already shown does nothing at all: nothing is logged and the current
    // screen stays open.
    if (section != MenuTray.getCurrentSection()) {
      // Changing active buttons for menu
      MenuTray.setCurrentSection(section);
      // Record which menu item was touched
      MetricsHelper.recordClickstreamRef(
          section == MenuSection.HOME ? "gc_su_mu_hs" :
          section == MenuSection.OCCASIONS ? "gc_su_mu_ti" :
          section == MenuSection.SURPRISES ? "gc_su_mu_ys" :
          section == MenuSection.FNF ? "gc_su_mu_ff" :
          section == MenuSection.SETTINGS ? "gc_su_mu_se" : 
          section == MenuSection.TUTORIAL ? "gc_su_mu_tu" :
          section == MenuSection.TNC ? "gc_su_mu_ab" : 
          section == MenuSection.FEEDBACK ? "gc_su_mu_sf" :
          "gc_su_mu", "Menu", "pageTouch");
      // Start new activity
      final Intent intent = new Intent(clickListener.menu.activity, targetActivity);
      clickListener.menu.activity.startActivity(intent);
      // The old activity is finished, so navigation replaces the screen instead of stacking it.
      // The static section set above lets the new screen's MenuTray highlight the tapped entry.
      clickListener.menu.activity.finish();
    }
  }
}
