/*
 * Reads a font's full name from its 'name' table, starting at the source's current position, which
 * must be the start of the font. readFamilyName parses the offset table and table directory
 * sequentially through the ByteSource, seeks to the 'name' table, buffers it, and scans its
 * 12-byte records for the first Macintosh name ID 4 whose bytes fit in the buffer. It returns null
 * when the version is not accepted, no record matches, or any read fails.
 */
package com.dallaza.font;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

final class FontNameReader {
	// Largest 'name' table span addressable through its 16-bit count, string offset,
	// record offsets and lengths.
	private static final int MAX_NAME_TABLE_SPAN = 6 + (0xFFFF * 12) + 0xFFFF + 0xFFFF;

	private ByteSource source;

	public FontNameReader(RandomAccessFile stream) {
		this.source = new FileSource(this, stream);
	}

	public FontNameReader(InputStream stream) {
		this.source = new StreamSource(this, stream);
	}

	/**
	 * Decodes an unsigned big-endian 16-bit value from the buffer; bytes 0x01, 0x02 give 258.
	 */
	private static int readShort(byte[] data, int offset) {
		int first = data[offset] & 0xFF;
		int second = data[offset + 1] & 0xFF;
		
		int retn = first << 8 | second;
		return retn;
	}
	
	private int readUnsignedByte() throws IOException { return (source.readByte() & 0xFF); }
	/**
	 * Big-endian, like every integer in the font file.
	 */
	private int readUnsignedShort() throws IOException { return ((readUnsignedByte() << 8) | (readUnsignedByte())); }
	private int readInt() throws IOException { return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte(); }

	public final String readFamilyName() {
		String familyName = null;

		try {
			int version = this.readInt();
			// Any other sfnt version skips parsing and leaves the result null.
			if(version == 0x00010000 || version == 0x74727565) {
				int numTables = readUnsignedShort();
				// These fields are read only to advance past the offset table to the directory.
				int searchRange = readUnsignedShort();
				int entrySelector = readUnsignedShort();
				int rangeShift = readUnsignedShort();

				for(int i=0; i<numTables; i++) {
					int tag = readInt();
					// The checksum is read only to step over it; each directory entry is 16 bytes.
					int checkSum = readInt();
					int offset = readInt();
					int length = readInt();
					if(tag == 0x6e616d65) { // 'name'
						if(length < 6)
							throw new IOException();
						// Capping the buffer keeps a corrupt length field from allocating more
						// than the records can address; a length of 100 allocates exactly 100
						// bytes.
						byte[] data = new byte[Math.min(length, MAX_NAME_TABLE_SPAN)];
						// With a stream source this only works if the table lies past the
						// directory bytes already consumed.
						source.seekTo(offset);
						int bytesRead = source.readBytes(data);
						// A short read, such as from a truncated file, aborts the parse with null.
						if(bytesRead != data.length)
							throw new IOException();

						int count = readShort(data, 2);
						int stringOffset = readShort(data, 4);
						for(int j=0; j<count; j++) {
							int base = 6 + (j * 12);
							// Stops when the record count claims more records than the buffer
							// holds.
							if(base + 12 > data.length)
								break;
							int platformID = readShort(data, base);
							int nameID = readShort(data, base + 6);
							// Full font name (name ID 4) on the Macintosh platform (ID 1).
							if(nameID == 4 && platformID == 1) {
								int size = readShort(data, base + 8);
								// Record offsets are relative to the string area, so stringOffset
								// 0x46 plus a record offset 0x10 gives index 86 in the table
								// buffer.
								int namePtr = readShort(data, base + 10) + stringOffset;
								// A string running past the buffer is skipped and the scan
								// continues; a matching one is decoded with the platform default
								// charset.
								if(namePtr >= 0 && namePtr + size <= data.length)
									return new String(data, namePtr, size);
							}
						}
					}
				}
			}
		} catch (FileNotFoundException e1) {
		} catch (IOException e1) {
		}

		return familyName;
	}
}
