// Stands in for Universal Image Loader's ImageLoader under its short generated name (com.c.a.b.f_2):
// hands every call on to the real com.nostra13.universalimageloader.core.ImageLoader singleton.
package com.c.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class f_2 {

    private static final f_2 INSTANCE = new f_2();

    /** getInstance() */
    public static f_2 a() {
        return INSTANCE;
    }

    /** init(configuration) */
    public void a(g configuration) {
        real().init(configuration.configuration);
    }

    /** displayImage(uri, imageView, options) */
    public void a(String uri, ImageView imageView, DisplayImageOptions options) {
        real().displayImage(uri, imageView, options.options);
    }

    /** displayImage(uri, imageView, options, listener); listener may be null */
    public void a(String uri, ImageView imageView, DisplayImageOptions options, com.c.a.b.a.e listener) {
        real().displayImage(uri, imageView, options.options, wrap(listener));
    }

    /** loadImage(uri, listener) */
    public void a(String uri, com.c.a.b.a.e listener) {
        real().loadImage(uri, wrap(listener));
    }

    private static com.nostra13.universalimageloader.core.ImageLoader real() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    /** Adapts the short listener (a(View, Bitmap) done, a(String uri) failed) to UIL's listener. */
    private static ImageLoadingListener wrap(final com.c.a.b.a.e listener) {
        if (listener == null) {
            return null;
        }
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.a(view, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.a(imageUri);
            }
        };
    }
}
