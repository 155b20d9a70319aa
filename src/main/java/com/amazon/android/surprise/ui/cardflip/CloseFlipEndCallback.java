package com.amazon.android.surprise.ui.cardflip;

import com.b.a.b_2;

/**
 * Reports completion only after the front's second half has ended.
 */
final class CloseFlipEndCallback implements b_2 {

    final CloseFlipCallback parent;

    CloseFlipEndCallback(CloseFlipCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void a() {
        parent.callback.onFinished();
    }
}
