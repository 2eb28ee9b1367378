package com.jaltelio.QDReader.paging;

/**
 * One laid-out row of an EPUB page: type 0 is text, 1 an image (extra holds its src), 2 a heading
 * (extra holds its anchor).
 */
public final class Item {
    public int type;
    public String text;
    public String extra;

    public Item() {
    }

    public Item(int type, String text, String extra) {
        this.type = type;
        this.text = text;
        this.extra = extra;
    }
}
