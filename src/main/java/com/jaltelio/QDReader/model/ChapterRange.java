/*
 * Holds the start and end chapter ids and names of a chapter span as public fields.
 */
package com.jaltelio.QDReader.model;

public final class ChapterRange {
    public long   startId;
    public long endId;
    public String startName;
    public String endName;
}
