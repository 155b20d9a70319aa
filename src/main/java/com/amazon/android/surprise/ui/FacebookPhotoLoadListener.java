/*
 * Image-loading listener that only stores its adapter; it overrides no callback, so every event
 * keeps SimpleImageLoadingListener's behavior.
 */
package com.amazon.android.surprise.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class FacebookPhotoLoadListener
        extends SimpleImageLoadingListener {

    final FacebookPhotoAdapter adapter;


    FacebookPhotoLoadListener(FacebookPhotoAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
