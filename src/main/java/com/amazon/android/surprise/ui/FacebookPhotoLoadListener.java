package com.amazon.android.surprise.ui;

/**
 * Holds the adapter that created it; adds no behaviour to its base class here.
 */
final class FacebookPhotoLoadListener
        extends com.c.a.b.a.m {

    final FacebookPhotoAdapter adapter;


    FacebookPhotoLoadListener(FacebookPhotoAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
