// Stands in for Universal Image Loader's DisplayImageOptions.Builder under its short generated
// name (com.c.a.b.e_2); hands each option on to the real builder.
package com.c.a.b;

public class e_2 {

    private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
            new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

    /** resetViewBeforeLoading(true) */
    public e_2 a() {
        builder.resetViewBeforeLoading(true);
        return this;
    }

    /** cacheInMemory(true) (older no-argument form) */
    public e_2 b() {
        builder.cacheInMemory(true);
        return this;
    }

    /** cacheInMemory(true) */
    public e_2 c() {
        builder.cacheInMemory(true);
        return this;
    }

    /** cacheOnDisk(true) (older no-argument form) */
    public e_2 d() {
        builder.cacheOnDisk(true);
        return this;
    }

    /** cacheOnDisk(true) */
    public e_2 e() {
        builder.cacheOnDisk(true);
        return this;
    }

    /** build() */
    public d_2 f() {
        return new d_2(builder.build());
    }
}
