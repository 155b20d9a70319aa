// Stands in for Universal Image Loader's ImageLoader under the name some adapters import
// (com.c.a.b.ImageLoader); the same loader as f_2, handing on to the real UIL ImageLoader.
package com.c.a.b;

public class ImageLoader extends f_2 {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /** getInstance() */
    public static ImageLoader a() {
        return INSTANCE;
    }
}
