/*
 * A single static method that returns a gzip-compressed copy of a whole byte array.
 */
package com.DraroRa.Identity.Common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses request bodies with gzip.
 */
public final class GZIPCompressionHelper {
    private GZIPCompressionHelper() {
    }

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // Closing finishes the gzip stream and writes its trailer. Reading the bytes before this
        // would give an incomplete stream.
        gzip.close();
        return out.toByteArray();
    }
}
