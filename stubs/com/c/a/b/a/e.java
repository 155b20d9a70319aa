// Stands in for Universal Image Loader's ImageLoadingListener under its short generated name
// (com.c.a.b.a.e); f_2 calls it from the real UIL listener callbacks.
package com.c.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface e {

    /** onLoadingComplete: the view the image went to (null for loadImage) and the bitmap */
    void a(View view, Bitmap loadedImage);

    /** onLoadingFailed: the image address that failed */
    void a(String imageUri);
}
