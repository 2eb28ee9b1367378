package com.jaltelio.QDReader.model;

/**
 * One row of the local file browser. type: 0 up one level, 1 folder, 2 txt, 3 umd, 4 epub,
 * 5 chm. sizeText is set for files only, e.g. "1.5k".
 */
public final class LocalFileItem {
	public String name;
	public String path;
	public int type;
	public String sizeText;
}
