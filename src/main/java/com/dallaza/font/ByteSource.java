/*
 * Positioned byte input that FontNameReader parses fonts through.
 */
package com.dallaza.font;

import java.io.IOException;

interface ByteSource {
	public void seekTo(long pos) throws IOException;
	public int readByte() throws IOException;
	public int readBytes(byte[] buf) throws IOException;
}
