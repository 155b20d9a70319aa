package com.amazon.android.surprise.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Holds the occasion type activity it was made for and nothing else.
 */
final class OccasionTypeHolder extends SimpleImageLoadingListener {
    final OccasionTypeActivity activity;

    OccasionTypeHolder(OccasionTypeActivity activity) {
        this.activity = activity;
    }
}
