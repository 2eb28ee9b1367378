/*
 * Abstract base for readers that lay book text out in pages and paint them on a Canvas. The
 * constructor sizes the text area from the page size and fixed paddings, builds the paints, and
 * reads the font and line-spacing settings through ContentHelper to derive linesPerPage.
 * drawOverlay paints the footer: progress and clock, the header title, a battery gauge and an
 * optional praise icon with its count. Subclasses supply paging, text and position. setLineHeight
 * chains getPosition, setPosition and turnNext to lay the page out again.
 */
package com.jaltelio.QDReader.paging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.support.MappingConverter;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.DataFormatException;

public abstract class BasePager {

    protected TextReadActivity activity;

    protected int pageWidth; // 整个内容区域的宽度
    protected int pageHeight; // 整个内容区域的高度

    protected Paint paint; // 普通内容画笔
    protected Paint titlePaint; // 章节标题画笔
    protected Paint linkPaint; // 超链接画笔
    protected Paint infoPaint;

    protected int textSize = 26; // 内容文字大小

    protected int textColor = Color.BLACK; // 内容文字颜色

    protected int backgroundColor = 0xFFFF9E85; // 整个内容后台

    protected float lineSpacing = 1.5f; // 文字行间距比例。如16px文字的行间距为1.2f，那么行高为19.2px

    protected float maxWidth; // 内容文字的区域宽度

    protected float textHeight; // 内容文字的区域高度

    public int paddingHorizontal = 15; // 左右固定边距

    public int paddingVertical = 20; // 上下固定边距

    /**
     * Whole rows of height textSize * lineSpacing that fit in textHeight, with any remainder
     * dropped.
     */
    protected int linesPerPage;

    /**
     * Left edge of the text rows, the top above the first baseline, and one row's height before
     * the spacing ratio is applied.
     */
    protected int textX;
    protected int textTop;
    protected int lineHeight;

    public boolean isLastPage;

    public boolean isFirstPage;

    /**
     * Charge percentage, expected from 0 to 100; drawOverlay scales the gauge fill from it.
     */
    public int batteryLevel;
    public boolean convertEnabled = false;

    public Bitmap backBitmap = null;

    public BookRecord book;

    public int pageSpacing;

    MappingConverter converter;

    Drawable praiseIcon;
    Drawable praiseIconPressed;

    /**
     * -1 hides the praise icon, 0 shows the plain icon, and any positive value shows the pressed
     * one; praiseCount is printed beside it in both shown cases.
     */
    public int count = -1;
    public int praiseCount = 0;

    /**
     * Descent minus ascent; ascent is negative, so this is the full height of one line in the
     * paint's font.
     */
    public static float measureHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public BasePager(int width, int height, int textSize, int textColor, int backgroundColor,
            BookRecord chapter, TextReadActivity context) {
        activity = context;
        pageWidth = width;
        pageHeight = height;

        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setTextSize(textSize * 1.2f);
        titlePaint.setColor(textColor);

        linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linkPaint.setTextAlign(Paint.Align.LEFT);
        linkPaint.setTextSize(textSize);
        linkPaint.setUnderlineText(true);
        linkPaint.setColor(Color.BLUE);

        infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoPaint.setTextAlign(Paint.Align.LEFT);
        infoPaint.setTextSize(activity.dpToPx(18f));
        infoPaint.setColor(Color.WHITE);

        // For a 480x800 page, maxWidth is 450 and textHeight is 760.
        maxWidth = pageWidth - paddingHorizontal * 2;
        textHeight = pageHeight - paddingVertical * 2;
        textX = paddingHorizontal;
        textTop = paddingVertical;
        lineHeight = textSize;

        book = chapter;

        // An empty setting keeps the default typeface. If the file cannot be loaded, the error is
        // printed and the default stays. Only paint and linkPaint get the custom face.
        String ttf = ContentHelper.lookup(activity.getDataAccess(), "SettingFont", "");
        if (ttf != null && ttf.length() > 0) {
            try {
                Typeface typeface = Typeface.createFromFile(ttf);
                paint.setTypeface(typeface);
                linkPaint.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The stored level defaults to 3, which gives a spacing of 1.6. Integer.valueOf throws
        // NumberFormatException if the stored text is not an integer.
        String value = ContentHelper.lookup(activity.getDataAccess(), "SettingLineHeight", "3");
        lineSpacing = lineHeightFor(Integer.valueOf(value));

        // With textHeight 760, textSize 26 and spacing 1.6, each row is 41.6px, so 760 / 41.6 =
        // 18.27 gives 18 lines.
        linesPerPage = (int) (textHeight / (textSize * lineSpacing));

        praiseIcon = activity.getResources().getDrawable(R.drawable.praise);
        praiseIconPressed = activity.getResources().getDrawable(R.drawable.praise_pressed);
    }

    protected final void drawOverlay(Canvas canvas) {
        // Every footer item shares a baseline 5dp above the page bottom.
        int paddingsize = activity.dpToPx(5f);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String sTime = format.format(new Date());
        DecimalFormat df = new DecimalFormat("#0.0"); // 保留一位小数，不足时以0补足
        // A progress of 0.4567 is formatted as "45.7%".
        String sPercent = df.format(getProgress() * 100) + "%";
        String tip = sPercent + " " + sTime;

        Paint p = new Paint();
        // Copying keeps the content typeface and colour while the size change leaves the content
        // paint alone.
        p.set(paint);
        p.setTextSize(activity.dpToPx(11f));
        int timeWidth = (int) p.measureText(tip) + 1;
        // The tip ends 30px left of the right padding, which leaves room for the 20px-wide battery
        // drawn at the far right.
        canvas.drawText(tip, pageWidth - paddingHorizontal - timeWidth - 30, pageHeight
                - paddingsize, p);

        String chapterTitle = book.bookName;
        // The subclass header text, when non-empty, replaces the book name.
        if (getChapterName() != null && getChapterName().length() > 0) {
            chapterTitle = getChapterName();
        }
        // The title may take up to half the page width, less 30dp, so it stays clear of the
        // centred praise icon.
        int maxTitleLength = pageWidth / 2 - activity.dpToPx(30f);
        int titleLength = (int) p.measureText(chapterTitle);

        if (titleLength > maxTitleLength) {
            // 计算大概长度的文字
            int maxLength = (int) (maxTitleLength / measureHeight(p));
            canvas.drawText(chapterTitle.substring(0, maxLength) + "...", paddingHorizontal,
                    pageHeight - paddingsize, p);
        } else
            canvas.drawText(chapterTitle, paddingHorizontal, pageHeight - paddingsize, p);

        Paint pBatteryValue = new Paint();
        pBatteryValue.setColor(textColor);
        // The battery body is 20px wide and 13px tall, and its bottom sits on the footer baseline.
        int batteryLeft = pageWidth - paddingHorizontal - 20;
        int batteryTop = pageHeight - paddingsize - 13;
        // 电池外框轮廓
        float[] arrBattery =
                new float[] { batteryLeft + 2, batteryTop, batteryLeft + 20, batteryTop,
                        batteryLeft + 20, batteryTop, batteryLeft + 20, batteryTop + 13,
                        batteryLeft + 20, batteryTop + (13 - 1), batteryLeft + 2,
                        batteryTop + (13 - 1), batteryLeft + 2, batteryTop + (13 - 1),
                        batteryLeft + 2, batteryTop + 8, batteryLeft + 2, batteryTop + 8,
                        batteryLeft + 0, batteryTop + 8, batteryLeft + 0, batteryTop + 8,
                        batteryLeft + 0, batteryTop + 4, batteryLeft + 0, batteryTop + 4,
                        batteryLeft + 3, batteryTop + 4, batteryLeft + 2, batteryTop + 4,
                        batteryLeft + 2, batteryTop + 0 };

        canvas.drawLines(arrBattery, pBatteryValue);

        // 按电量填充电池内部
        canvas.drawRect((20 - 3 - 2) - batteryLevel * 1.0f * (20 - 3 - 2) / 100 + (batteryLeft + 4),
                batteryTop + 2, batteryLeft + 19, batteryTop + (13 - 2), pBatteryValue);

        if (count >= 0) {
            // The icon is 16dp wide, starts 10dp left of centre, and runs from 20dp to 4dp above
            // the page bottom.
            int imageLeft = pageWidth / 2 - activity.dpToPx(10f);
            int imageTop = pageHeight - activity.dpToPx(20f);
            int imageRight = activity.dpToPx(16f) + imageLeft;
            int imageBottom = pageHeight - activity.dpToPx(4f);
            Rect rectImage = new Rect(imageLeft, imageTop, imageRight, imageBottom);
            if (count == 0) {
                praiseIcon.setBounds(rectImage);
                praiseIcon.draw(canvas);
            } else if (count > 0) {
                praiseIconPressed.setBounds(rectImage);
                praiseIconPressed.draw(canvas);
            }

            // The count is printed 5dp right of the icon, on the footer baseline.
            canvas.drawText(String.valueOf(praiseCount),
                    activity.dpToPx(5f) + imageRight, pageHeight - paddingsize, p);
        }
    }

    public abstract void drawTo(Canvas canvas);

    public abstract String getChapterName();

    public abstract float getProgress();

    public abstract String[] getChapterTitles();

    public abstract String getText();

    public abstract String getBookmarkText();

    public abstract void setFileName(String fileName) throws IOException, DataFormatException;

    public abstract boolean turnNext() throws DataFormatException;

    public abstract boolean turnPrevious() throws DataFormatException;

    public abstract int getCurrentPage();

    public abstract void setCurrentPage(int page);

    public abstract void setProgress(float percent);

    public abstract void setPosition(int chapter, int segment, int offset);

    public abstract void jumpTo(int chapter, int segment, int offset);

    /**
     * setLineHeight reads entries 0 and 1 as chapter and segment. A third entry, the offset, is
     * optional.
     */
    public abstract int[] getPosition();

    /**
     * Only paint and linkPaint are resized. linesPerPage is recomputed, but the current page is
     * not laid out again here, unlike setLineHeight.
     */
    public final void setFontSize(int textSize) {
        this.textSize = textSize;
        this.lineHeight = textSize;
        this.paint.setTextSize(textSize);
        this.linkPaint.setTextSize(textSize);
        linesPerPage = (int) (textHeight / (textSize * lineSpacing));
    }

    public final void setTextColor(int color) {
        textColor = color;
        paint.setColor(textColor);
        titlePaint.setColor(textColor);
    }

    /**
     * Only stores the colour; nothing here redraws.
     */
    public final void setBackColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * The page is laid out again from its start, as a font size change does, so its lines fit the
     * new spacing at once.
     */
    public final void setLineHeight(float spacing) {
        lineSpacing = spacing;
        linesPerPage = (int) (textHeight / (textSize * lineSpacing));
        int[] position = getPosition();
        // When getPosition returns only chapter and segment, the offset falls back to 0.
        setPosition(position[0], position[1], position.length > 2 ? position[2] : 0);
        try {
            // turnNext builds the page from the reset position. If it fails, the error is printed
            // and the position set above remains.
            turnNext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isLastPage() {
        return isLastPage;
    }

    public final boolean isFirstPage() {
        return isFirstPage;
    }

    /**
     * The converter is built on first enable and kept after disabling, so switching back on reuses
     * it.
     */
    public final void setSmoothScroll(boolean enabled) {
        this.convertEnabled = enabled;
        if (this.convertEnabled && converter == null) {
            converter = new MappingConverter(activity);
        }
    }

    /**
     * Levels 0 to 10 map to 1.0 + 0.2 * level (level 7 gives 2.4). Any other value, including a
     * negative one, falls back to 1.6, the same as level 3.
     */
    public static float lineHeightFor(int level) {
        float lineSpacing = 1.6f; // 普通
        if (level == 0) {
            lineSpacing = 1.0f;// 1.0
        } else if (level == 1) {
            lineSpacing = 1.2f;// 1.2
        } else if (level == 2) {
            lineSpacing = 1.4f;// 1.4
        } else if (level == 3) {
            lineSpacing = 1.6f; // 1.6
        } else if (level == 4) {
            lineSpacing = 1.8f;// 1.8
        } else if (level == 5) {
            lineSpacing = 2.0f;// 2.0
        } else if (level == 6) {
            lineSpacing = 2.2f;// 2.2
        } else if (level == 7) {
            lineSpacing = 2.4f;// 2.4
        } else if (level == 8) {
            lineSpacing = 2.6f;// 2.6
        } else if (level == 9) {
            lineSpacing = 2.8f;// 2.8
        } else if (level == 10) {
            lineSpacing = 3.0f;// 3.0
        }

        return lineSpacing;
    }
}
