package com.amazon.android.surprise.ui.cardflip;

/**
 * Selects which type of animation to create.
 */
public enum CardFlipState {

    /**
     * Execute open, first half.
     */
    OPEN_TO_HALF,

    /**
     * Execute open, second half.
     */
    OPEN_TO_FULL,

    /**
     * Execute close, first half.
     */
    CLOSE_FROM_FULL,

    /**
     * Execute close, second half.
     */
    CLOSE_FROM_HALF;
}
