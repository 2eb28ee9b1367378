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

    TextReadActivity mContext;

    protected int mPageWidth; // 整个内容区域的宽度
    protected int mPageHeight; // 整个内容区域的高度

    protected Paint mTextPaint; // 普通内容画笔
    protected Paint mTitlePaint; // 章节标题画笔
    protected Paint mLinkPaint; // 超链接画笔
    protected Paint mInfoPaint;

    protected int mTextSize = 26; // 内容文字大小

    protected int mTextColor = Color.BLACK; // 内容文字颜色

    protected int mBackgroundColor = 0xFFFF9E85; // 整个内容后台

    protected float mLineSpacing = 1.5f; // 文字行间距比例。如16px文字的行间距为1.2f，那么行高为19.2px

    protected float mTextWidth; // 内容文字的区域宽度

    protected float mTextHeight; // 内容文字的区域高度

    public int mPaddingHorizontal = 15; // 左右固定边距

    public int mPaddingVertical = 20; // 上下固定边距

    protected int mLinesPerPage;

    protected boolean mEndOfBook;

    protected boolean mStartOfBook;

    public int batteryLevel;
    public boolean mappingEnabled = false;

    public Bitmap bitmap = null;

    public BookRecord book;

    MappingConverter converter;

    Drawable mDrawableHazy;
    Drawable mDrawableHazyPressed;

    public int praiseState = -1;
    public int praiseCount = 0;

    /**
     * Ascent to descent only, without extra leading.
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public BasePager(int width, int height, int textSize, int textColor, int backgroundColor,
            BookRecord chapter, TextReadActivity context) {
        mContext = context;
        mPageWidth = width;
        mPageHeight = height;

        mTextSize = textSize;
        mTextColor = textColor;
        mBackgroundColor = backgroundColor;

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);

        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setTextAlign(Paint.Align.LEFT);
        mTitlePaint.setTextSize(mTextSize * 1.2f);
        mTitlePaint.setColor(mTextColor);

        mLinkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinkPaint.setTextAlign(Paint.Align.LEFT);
        mLinkPaint.setTextSize(mTextSize);
        mLinkPaint.setUnderlineText(true);
        mLinkPaint.setColor(Color.BLUE);

        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setTextAlign(Paint.Align.LEFT);
        mInfoPaint.setTextSize(mContext.dpToPx(18f));
        mInfoPaint.setColor(Color.WHITE);

        // Uses the padding values the fields hold at construction time. Assigning the public
        // padding fields later does not recompute these sizes or the line count.
        mTextWidth = mPageWidth - mPaddingHorizontal * 2;
        mTextHeight = mPageHeight - mPaddingVertical * 2;

        book = chapter;

        // An empty setting keeps the default typeface. If the file cannot be loaded, the exception
        // is swallowed and the default stays. Only body and link text get the custom font; the
        // title and info paints never do.
        String ttf = ContentHelper.lookup(mContext.getDataAccess(), "SettingFont", "");
        if (ttf != null && ttf.length() > 0) {
            try {
                Typeface typeface = Typeface.createFromFile(ttf);
                mTextPaint.setTypeface(typeface);
                mLinkPaint.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Level 3 (1.6) when unset. A stored value that is not an integer makes Integer.valueOf
        // throw from the constructor.
        String value = ContentHelper.lookup(mContext.getDataAccess(), "SettingLineHeight", "3");
        mLineSpacing = getLineSpacingForLevel(Integer.valueOf(value));

        // Whole lines that fit, truncated: a 800px text area with size 26 and spacing 1.6 gives
        // 800 / 41.6 = 19.2, so 19 lines.
        mLinesPerPage = (int) (mTextHeight / (mTextSize * mLineSpacing));

        mDrawableHazy = mContext.getResources().getDrawable(R.drawable.praise);
        mDrawableHazyPressed = mContext.getResources().getDrawable(R.drawable.praise_pressed);
    }

    protected final void drawFooter(Canvas canvas) {
        int paddingsize = mContext.dpToPx(5f);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String sTime = format.format(new Date());
        DecimalFormat df = new DecimalFormat("#0.0"); // 保留一位小数，不足时以0补足
        // Read percent is scaled by 100 and shown with one decimal, so 0.4567 becomes "45.7%".
        String sPercent = df.format(getReadPercent() * 100) + "%";
        String tip = sPercent + " " + sTime;

        Paint p = new Paint();
        p.set(mTextPaint);
        p.setTextSize(mContext.dpToPx(11f));
        int timeWidth = (int) p.measureText(tip) + 1;
        // Right-aligned so the text ends 30px left of the right padding, leaving 10px of space
        // before the 20px battery icon.
        canvas.drawText(tip, mPageWidth - mPaddingHorizontal - timeWidth - 30, mPageHeight
                - paddingsize, p);

        String chapterTitle = book.lastReadChapter;
        // The subclass header text, when non-empty, replaces the last-read chapter name.
        if (getHeaderText() != null && getHeaderText().length() > 0) {
            chapterTitle = getHeaderText();
        }
        int maxTitleLength = mPageWidth / 2 - mContext.dpToPx(30f);
        int titleLength = (int) p.measureText(chapterTitle);

        // Character count is estimated by treating every glyph as a square one font height wide. A
        // 300px limit at a 30px font height keeps 10 characters before the ellipsis.
        if (titleLength > maxTitleLength) {
            // 计算大概长度的文字
            int maxLength = (int) (maxTitleLength / getFontHeight(p));
            canvas.drawText(chapterTitle.substring(0, maxLength) + "...", mPaddingHorizontal,
                    mPageHeight - paddingsize, p);
        } else
            canvas.drawText(chapterTitle, mPaddingHorizontal, mPageHeight - paddingsize, p);

        Paint pBatteryValue = new Paint();
        pBatteryValue.setColor(mTextColor);
        // The battery is drawn in raw pixels, not dp: a 20x13 outline with the terminal nub on its
        // left edge, between y+4 and y+8. The fill keeps its right edge at x+19 and moves its left
        // edge from x+19 at level 0 to x+4 at level 100. At level 40 it spans x+13 to x+19, 6px
        // wide.
        int batteryLeft = mPageWidth - mPaddingHorizontal - 20;
        int batteryTop = mPageHeight - paddingsize - 13;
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

        // A negative state hides the icon and count. 0 draws the normal icon and any positive
        // value draws the pressed one. The icon is 16dp wide and starts 10dp left of the page
        // centre.
        if (praiseState >= 0) {
            int imageLeft = mPageWidth / 2 - mContext.dpToPx(10f);
            int imageTop = mPageHeight - mContext.dpToPx(20f);
            int imageRight = mContext.dpToPx(16f) + imageLeft;
            int imageBottom = mPageHeight - mContext.dpToPx(4f);
            Rect rectImage = new Rect(imageLeft, imageTop, imageRight, imageBottom);
            if (praiseState == 0) {
                mDrawableHazy.setBounds(rectImage);
                mDrawableHazy.draw(canvas);
            } else if (praiseState > 0) {
                mDrawableHazyPressed.setBounds(rectImage);
                mDrawableHazyPressed.draw(canvas);
            }

            canvas.drawText(String.valueOf(praiseCount),
                    mContext.dpToPx(5f) + imageRight, mPageHeight - paddingsize, p);
        }
    }

    public abstract void onTouch(int x, int y, int action);

    public abstract void setScale(float scale);

    public abstract void drawPage(Canvas canvas);

    public abstract String getHeaderText();

    public abstract String getFooterText();

    public abstract float getReadPercent();

    public abstract String[] getPageLines();

    public abstract String getChapterTitle();

    public abstract void loadChapter(String text) throws IOException, DataFormatException;

    public abstract boolean prepareContent() throws DataFormatException;

    public abstract boolean moveToNextPage() throws DataFormatException;

    public abstract int getPageIndex();

    public abstract void goToPage(int page);

    public abstract void goToPosition(int chapter, int page, int paragraph);

    public abstract int[] getPageOffsets();

    /**
     * Only body and link paints follow the new size; the title paint keeps the size set in the
     * constructor.
     */
    public final void setTextSize(int textSize) {
        mTextSize = textSize;
        this.mTextPaint.setTextSize(mTextSize);
        this.mLinkPaint.setTextSize(mTextSize);
        mLinesPerPage = (int) (mTextHeight / (mTextSize * mLineSpacing));
    }

    /**
     * Link text stays blue regardless of this color.
     */
    public final void setTextColor(int color) {
        mTextColor = color;
        mTextPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
    }

    public final void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public final void setLineSpacing(float spacing) {
        mLineSpacing = spacing;
        mLinesPerPage = (int) (mTextHeight / (mTextSize * mLineSpacing));
    }

    public final boolean isEndOfBook() {
        return mEndOfBook;
    }

    public final boolean isStartOfBook() {
        return mStartOfBook;
    }

    /**
     * The converter is created once on first enable and kept when mapping is later disabled.
     */
    public final void setMappingEnabled(boolean enabled) {
        this.mappingEnabled = enabled;
        if (this.mappingEnabled && converter == null) {
            converter = new MappingConverter(mContext);
        }
    }

    /**
     * Levels 0 to 10 map to 1.0 + 0.2 * level. Any other level falls back to 1.6, the same as
     * level 3.
     */
    public static float getLineSpacingForLevel(int level) {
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
