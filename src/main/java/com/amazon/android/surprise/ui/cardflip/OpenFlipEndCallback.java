package com.amazon.android.surprise.ui.cardflip;

import com.b.a.b_2;

/**
 * Reports completion only after the second half has ended.
 */
final class OpenFlipEndCallback implements b_2 {

    final OpenFlipCallback parent;

    OpenFlipEndCallback(OpenFlipCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void a() {
        parent.callback.onFinished();
    }
}
