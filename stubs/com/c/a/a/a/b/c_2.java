// Stands in for a Universal Image Loader disk-cache file-name generator under its short generated
// name (com.c.a.a.a.b.c_2, package cache.disc.naming): the real Md5FileNameGenerator.
package com.c.a.a.a.b;

public class c_2 extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
