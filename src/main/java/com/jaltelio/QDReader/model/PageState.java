/*
 * Holds one page's index, content, page count, time, title and summary, with version starting at
 * 1.
 */
package com.jaltelio.QDReader.model;

public final class PageState {    
    public int pageIndex;    
    public String content;
    public int pageCount;
    public long time;
    public int version = 1;
    public String title;
    public String summary;
}
