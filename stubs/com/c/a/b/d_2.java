// Stands in for Universal Image Loader's DisplayImageOptions under its short generated name
// (com.c.a.b.d_2); built by e_2, usable wherever DisplayImageOptions is expected.
package com.c.a.b;

public class d_2 extends DisplayImageOptions {

    d_2(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        super(options);
    }
}
