/*
 * Holds a chapter's id, name and index as public fields.
 */
package com.jaltelio.QDReader.model;

public final class ChapterLite {
    public long chapterId;
    public String chapterName;
    public int chapterIndex;
  
}
