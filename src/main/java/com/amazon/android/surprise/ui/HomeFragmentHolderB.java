/*
 * Image-loading listener that holds a HomeFragment and overrides no callback, so each one stays
 * empty as inherited.
 */
package com.amazon.android.surprise.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class HomeFragmentHolderB extends SimpleImageLoadingListener {
    final HomeFragment fragment;

    HomeFragmentHolderB(HomeFragment f) {
        fragment = f;
    }
}
