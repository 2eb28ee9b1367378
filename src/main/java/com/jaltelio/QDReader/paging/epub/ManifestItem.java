/*
 * One manifest entry from the package file: id, href and media type.
 */
package com.jaltelio.QDReader.paging.epub;

public final class ManifestItem {
	public String id;
	public String href;
	public String mediaType;
}
