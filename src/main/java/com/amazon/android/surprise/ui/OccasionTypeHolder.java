package com.amazon.android.surprise.ui;

/**
 * Holds the occasion type activity it was made for and nothing else.
 */
final class OccasionTypeHolder extends com.c.a.b.a.m {
    final OccasionTypeActivity activity;

    OccasionTypeHolder(OccasionTypeActivity activity) {
        this.activity = activity;
    }
}
