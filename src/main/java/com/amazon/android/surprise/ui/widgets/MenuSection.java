/*
 * These are the menu entries; MenuTray keeps one of them as the shared current section.
 */
package com.amazon.android.surprise.ui.widgets;

public enum MenuSection {
  OCCASIONS,
  SURPRISES,
  FNF,
  SETTINGS,
  TUTORIAL,
  FEEDBACK,
  TNC,
  HOME;
}
