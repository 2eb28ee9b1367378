/*
 * One table-of-contents entry: its id, label text and target path.
 */
package com.jaltelio.QDReader.paging.epub;

public final class ChapterItem2 {
	public String id;
	public String text;
	public String src;
}
