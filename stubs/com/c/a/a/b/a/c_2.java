// Stands in for a Universal Image Loader memory cache under its short generated name
// (com.c.a.a.b.a.c_2, package cache.memory.impl): the real WeakMemoryCache.
package com.c.a.a.b.a;

public class c_2 extends com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache {
}
