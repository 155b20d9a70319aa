package com.amazon.android.surprise.ui;

/**
 * Enum for the picker state.
 */
enum PickerState {

    /**
     * Album selection state.
     */
    ALBUMS,

    /**
     * Photo selection state.
     */
    ITEMS;
}
