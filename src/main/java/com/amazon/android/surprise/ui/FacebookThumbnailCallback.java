/*
 * Image-loading listener that holds its album adapter but overrides nothing, so every load event
 * gets the base class's empty handling.
 */
package com.amazon.android.surprise.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class FacebookThumbnailCallback extends SimpleImageLoadingListener {

    final FacebookAlbumAdapter adapter;

    FacebookThumbnailCallback(FacebookAlbumAdapter adapter) {
        this.adapter = adapter;
    }

}
