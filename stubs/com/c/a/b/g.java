// Stands in for Universal Image Loader's ImageLoaderConfiguration under its short generated name
// (com.c.a.b.g); holds the real configuration that h builds.
package com.c.a.b;

public class g {

    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

    g(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
