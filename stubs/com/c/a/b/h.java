// Stands in for Universal Image Loader's ImageLoaderConfiguration.Builder under its short
// generated name (com.c.a.b.h); hands each option on to the real builder.
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class h {

    private final ImageLoaderConfiguration.Builder builder;

    public h(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    /** threadPriority(Thread.NORM_PRIORITY - 2) */
    public h a() {
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        return this;
    }

    /** denyCacheImageMultipleSizesInMemory() */
    public h b() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    /** tasksProcessingOrder(QueueProcessingType.LIFO) */
    public h c() {
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        return this;
    }

    /** memoryCache(cache) */
    public h a(MemoryCache cache) {
        builder.memoryCache(cache);
        return this;
    }

    /** diskCacheFileNameGenerator(generator) */
    public h a(FileNameGenerator generator) {
        builder.diskCacheFileNameGenerator(generator);
        return this;
    }

    /** build() */
    public g d() {
        return new g(builder.build());
    }
}
