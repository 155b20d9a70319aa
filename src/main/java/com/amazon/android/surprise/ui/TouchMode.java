package com.amazon.android.surprise.ui;

/**
 * Which touch gesture is in progress; exactly one applies.
 */
enum TouchMode {

    NONE, // no gesture
    DRAG, // one finger drag
    ZOOM  // pinch zoom
}
