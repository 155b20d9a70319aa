// Stands in for Universal Image Loader's SimpleImageLoadingListener under its short generated
// name (com.c.a.b.a.m): a listener that does nothing unless a subclass overrides a callback.
package com.c.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public class m implements e {

    @Override
    public void a(View view, Bitmap loadedImage) {
    }

    @Override
    public void a(String imageUri) {
    }
}
