/*
 * Single-method callback that DialogConfirmListener runs when its dialog button is clicked.
 */
package com.amazon.android.surprise.ui;

interface ActionCallback {
    void onComplete();
}
