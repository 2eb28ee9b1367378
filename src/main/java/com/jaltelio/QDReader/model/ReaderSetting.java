/*
 * Holds reader display settings as public fields: font name and size, brightness, line spacing,
 * left and top padding, and an update time.
 */
package com.jaltelio.QDReader.model;

public final class ReaderSetting {
    public long updateTime;
    public String fontName;
    public int fontSize;
    public float brightness;
    public int lineSpacing;
    public int paddingLeft;
    public int paddingTop;
}
