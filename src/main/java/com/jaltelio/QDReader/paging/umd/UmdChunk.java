/*
 * Holds the byte offset and byte length that locate one data block inside the mapped book file.
 */
package com.jaltelio.QDReader.paging.umd;

public final class UmdChunk {
	
	private long offset;
	private long length;

	public UmdChunk(long offset, long length)
	{
		this.offset = offset;
		this.length = length;
	}
	
	public final long getLength() {
		return this.length;
	}

	public final long getOffset() {
		return this.offset;
	}
}
