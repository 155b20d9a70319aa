package com.amazon.android.surprise.ui;

/**
 * Adds no behaviour of its own; it only keeps the adapter.
 */
final class FacebookThumbnailCallback extends com.c.a.b.a.m {

    final FacebookAlbumAdapter adapter;

    FacebookThumbnailCallback(FacebookAlbumAdapter adapter) {
        this.adapter = adapter;
    }

}
