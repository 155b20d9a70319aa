/*
 * Enum with two constants, ALBUMS and ITEMS, and no fields or methods.
 */
package com.amazon.android.surprise.ui;

enum PickerTab {

    ALBUMS,
    ITEMS;
}
