// Stands in for Universal Image Loader's DisplayImageOptions under the name some adapters import
// (com.c.a.b.DisplayImageOptions); holds the real com.nostra13...core.DisplayImageOptions.
package com.c.a.b;

public class DisplayImageOptions {

    final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.options = options;
    }
}
