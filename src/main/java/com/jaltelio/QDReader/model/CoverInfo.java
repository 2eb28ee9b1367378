/*
 * Holds a cover's remote URL and local file path as public fields.
 */
package com.jaltelio.QDReader.model;

public final class CoverInfo {
    public String url;
    public String localPath;
}
