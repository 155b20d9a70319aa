/*
 * Adapts a RandomAccessFile to ByteSource, so seeks may jump to any position, including backwards,
 * and reads pass straight through to the file, returning -1 at its end.
 */
package com.dallaza.font;

import java.io.IOException;
import java.io.RandomAccessFile;

final class FileSource implements ByteSource {
	final FontNameReader reader;
	private RandomAccessFile file;
	
	public FileSource(FontNameReader reader, RandomAccessFile file) {
		this.reader = reader;
		this.file = file;
	}
	
	@Override
	public final int readByte() throws IOException {
		return file.read();
	}

	@Override
	public final int readBytes(byte[] buf) throws IOException {
		return file.read(buf);
	}

	@Override
	public final void seekTo(long pos) throws IOException {
		file.seek(pos);
	}
}
