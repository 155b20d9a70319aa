/*
 * Adapts a forward-only InputStream to ByteSource by counting consumed bytes, so seekTo can skip
 * ahead to an absolute position but throws for any position already passed. A parse therefore
 * works only when each seek target lies after what was already read.
 */
package com.dallaza.font;

import java.io.IOException;
import java.io.InputStream;

final class StreamSource implements ByteSource {
	final FontNameReader reader;
	private int bytesRead;
	private InputStream stream;
	
	public StreamSource(FontNameReader reader, InputStream stream) {
		this.reader = reader;
		this.stream = stream;
	}
	
	@Override
	public final int readByte() throws IOException {
		bytesRead++;
		return stream.read();
	}

	@Override
	public final int readBytes(byte[] buf) throws IOException {
		int bytes = stream.read(buf);
		bytesRead += bytes;
		return bytes;
	}

	@Override
	public final void seekTo(long pos) throws IOException {
		if(bytesRead > pos)
			throw new IOException(); // can't seek backwards in a stream.
		
		// skip may move fewer bytes than asked, and the count advances only by the bytes actually
		// skipped.
		bytesRead += stream.skip(pos - bytesRead);
	}
}
