/*
 * Turns an EPUB book into screen pages. loadChapter reads one chapter's HTML and flattens it into
 * items: type 0 paragraphs, type 1 images and type 2 headings. computeNextPage and computePrevPage
 * break those items into lines with paint.breakText and linesPerPage. A page is bounded by
 * pageStart and pageEnd, each a segment index into items plus an offset into that segment, where
 * an image counts as length 1. turnNext lays out forward from pageEnd, and turnPrevious walks back
 * from pageStart and then lays out forward again; both load the neighbouring chapter when they
 * cross a chapter boundary. setFileName has to run first, because it opens the book and fills
 * chapters, which most other methods index.
 */
package com.jaltelio.QDReader.paging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.paging.epub.ChapterItem2;
import com.jaltelio.QDReader.paging.epub.ChapterLoader;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EpubPageLoader extends BasePager
{
    private Vector pageLines;//当前页显示的行
    private Vector nextPageLines;//下一页显示的行
    /**
     * The remainder of the page laid out before this one; getText drops this many leading
     * characters.
     */
    private String previousRemainder;
    /**
     * Start of the text cut off at the page end, set by computeNextPage.
     */
    private String remainder;
    private int chapterIndex;//当前章节
    private ChapterLoader chapterLoader;
    /**
     * Items of the loaded chapter in reading order; a position's segmentIndex indexes this list,
     * and loadChapter replaces it.
     */
    private ArrayList items;//section items
    /**
     * Scratch length of the segment being laid out, shared by the layout and turn methods and
     * always set through itemLength before it is tested.
     */
    private int segmentLength;// 当前段落长度
    Position pageStart;// 当前页第一行的起始位置
    Position pageEnd;// 当前页最后一行的终止位置
    private String encoding;
    /**
     * Chapter entries from the book's navigation points, read as ChapterItem2; filled by
     * setFileName.
     */
    public ArrayList chapters;

    private Item getItem(int i)
    {
        // Returns null for an index at or past the end, which the layout loops treat as the
        // chapter's end.
        if(items.size() > i)
            return (Item)items.get(i);
        else
            return null;
    }

    /**
     * Lays out up to linesPerPage lines into nextPageLines, starting at pageEnd, and returns the
     * position just after the last line placed. Callers copy that position into pageEnd. At the
     * chapter's end, segmentIndex comes back equal to items.size().
     */
    private Position computeNextPage()
    {
        previousRemainder = remainder;
        nextPageLines = new Vector();
        Position position = pageEnd.copy();
        Item item = getItem(position.segmentIndex);//section item
        segmentLength = itemLength(item);
        String s;
        for(s = ""; nextPageLines.size() < linesPerPage && position.segmentIndex < items.size();)
        {
            // A segment is used up once offset reaches its length, e.g. offset 1 for an image.
            if(position.offset >= segmentLength)//跳到下一段落
            {
                position.segmentIndex++;
                item = getItem(position.segmentIndex);
                if(item == null)
                    break;
                position.offset = 0;
                segmentLength = itemLength(item);
            }
            if(item.type == 1)//image
            {
                // An image takes the image item plus blank placeholders, e.g. a count of 4 gives
                // the image and 3 empty items. A count of 0 means the image could not be loaded,
                // so it adds no line and is skipped.
                int count = imageLineCount(item.extra);//通过大小计算是否占多行
                if(count > 0)
                {
                    //为图片预留一行
                    nextPageLines.add(item);
                }
                for(int i = 1; i < count; i++)
                    nextPageLines.add(new Item(0, "", ""));//空行占位

                // Offset 1 equals itemLength of an image, so the next pass moves on to the
                // following segment.
                position.offset = 1;
                continue;
            }

            s = item.text.substring(position.offset);
            if(s.length() == 0)
                nextPageLines.add(item);
            int charNum;
            Item lineItem;
            while(s.length() > 0)
            {
                // With measureForwards true, breakText gives how many leading characters fit in
                // maxWidth; each such run becomes one line that keeps the segment's type and
                // extra.
                charNum = paint.breakText(s, true, maxWidth, null);
                lineItem = new Item(item.type, s.substring(0, charNum), item.extra);
                nextPageLines.add(lineItem);
                s = s.substring(charNum);
                // Breaking out here leaves s holding the part of the segment that was not placed.
                if(nextPageLines.size() >= linesPerPage)
                    break;
            }

            // Offset now points at the first character not placed, e.g. a 100-character paragraph
            // of which 60 fit gives offset 60, so the next page continues there.
            position.offset = item.text.length() - s.length();
        }

        remainder = s;
        // The remainder stops after the first fullwidth comma, ideographic full stop, fullwidth
        // colon, question mark or exclamation mark, or is all of s if none occurs. The text
        // getText returns therefore runs on to the end of the clause that is cut at the page
        // break.
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if(c == '\uFF0C' || c == '\u3002' || c == '\uFF1A' || c == '\uFF1F' || c == '\uFF01')
            {
                remainder = s.substring(0, i + 1);
                break;
            }
        }

        return position;
    }

    /**
     * Decodes an image from the book, scaled down to be narrower than the text area. Returns null
     * if the stream cannot be opened or decoding throws.
     */
    private Bitmap loadImage(String s)
    {
        try {
            InputStream input = chapterLoader.openStream(s);
            if(input != null)
            {
                android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
                // This first pass decodes only the size, so no pixels are allocated. It consumes
                // the stream, which is why the stream is opened again below.
                options.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
                input.close();
                int scaleFactor = 1;
                int imageWidth = options.outWidth;
                int pageWidth = this.pageWidth - textX;
                // The width is halved until it fits, e.g. width 1000 with 400 available goes to
                // 500 and then 250, giving inSampleSize 4.
                while (imageWidth >= pageWidth) {
                    imageWidth /= 2;
                    scaleFactor *= 2;
                }

                options = new android.graphics.BitmapFactory.Options();
                options.inSampleSize = scaleFactor;
                input = chapterLoader.openStream(s);

                bitmap = BitmapFactory.decodeStream(input, null, options);
                input.close();
                return bitmap;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Finds where the page ending at pageStart begins. It steps back one segment at a time and
     * lays each segment out from its own start, so the line breaks match forward layout. It
     * prepends those lines and stops once linesPerPage lines are gathered or the chapter's start
     * is reached.
     */
    private Position computePrevPage()
    {
        Vector vector = new Vector();
        Position position = pageStart.copy();
        Item item = getItem(position.segmentIndex);
        segmentLength = itemLength(item);
        while(vector.size() < linesPerPage && (position.segmentIndex > 0 || position.offset > 0))
        {
            Vector minorVector = new Vector();
            // At a segment's start, step into the previous segment and put offset at its end: 1
            // for an image, the text length otherwise.
            if(position.offset <= 0)
            {
                position.segmentIndex--;

                item = getItem(position.segmentIndex);//previous segment
                if(item == null) break;
                segmentLength = itemLength(item);

                if(item.type == 1)
                    position.offset = 1;
                else
                    position.offset = segmentLength;

            }
            if(item.type == 1)//是图片
            {
                int i = imageLineCount(item.extra);
                if(i > 0)
                    minorVector.add(item);
                for(int j = 1; j < i; j++)
                    minorVector.add(new Item(0, "1", ""));//占位

                position.offset = 0;
            } else
            {
                // Only the text before offset is laid out; each line moves offset back, so it
                // reaches 0 at the segment's start.
                String s = item.text.substring(0, position.offset);
                if(s.length() == 0)
                    minorVector.add(item);
                int charNum;
                Item lineItem;
                while (s.length() > 0) {
                    charNum = paint.breakText(s, true, maxWidth, null);
                    lineItem = new Item(item.type, s.substring(0, charNum), item.extra);
                    minorVector.add(lineItem);
                    s = s.substring(charNum);
                    position.offset -= charNum;
                }
            }
            // The whole segment's lines are prepended, which can overshoot linesPerPage.
            vector.addAll(0, minorVector);
        }

        // Surplus lines are dropped from the top and offset moves forward by their length. For
        // example, 25 gathered lines on a 20-line page drop 5 lines of the earliest segment, so
        // the page starts part way through it.
        for(; vector.size() > linesPerPage;)
        {
            position.offset += ((Item)vector.get(0)).text.length();
            vector.remove(0);
        }

        return position;
    }

    /**
     * An image needs its decoded height divided by the line pitch, plus one line, e.g. 100 pixels
     * at lineHeight 20 and lineSpacing 1.5 gives 100 / 30 + 1 = 4. If loading fails, the null
     * bitmap throws, the exception is caught, and 0 is returned.
     */
    private int imageLineCount(String s)
    {
        Bitmap bitmap = null;
        try {
            bitmap = loadImage(s);
            int[] dimens = new int[2];
            dimens[0] = bitmap.getWidth();
            dimens[1] = bitmap.getHeight();
            return dimens[1] / (int)(lineHeight * lineSpacing) + 1;
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            if(bitmap != null)
                bitmap.recycle();
        }
        return 0;
    }

    /**
     * The length positions count in: 0 for a missing item, 1 for an image, otherwise the text
     * length.
     */
    private static int itemLength(Item item)
    {
        if(item == null)
            return 0;
        if(item.type == 1)
            return 1;
        else
            return item.text.length();
    }

    /**
     * Reads one chapter and replaces items with its segments. Returns false, leaving items as they
     * were, if the text cannot be read.
     */
    private boolean loadChapter(int index)
    {
        ChapterItem2 chapter = (ChapterItem2)chapters.get(index);
        String text;//章节文本

        try
        {
            text = chapterLoader.readText(chapter.src);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }

        HtmlSanitizer htmlSanitizer = new HtmlSanitizer();
        ArrayList itemList = new ArrayList();
        // Only the body's content is kept when a body element is found; otherwise the whole text
        // is used.
        Matcher m = Pattern.compile("<body[^>]*?>([\\s\\S]+)</body>").matcher(text);
        if(m.find())
            text = m.toMatchResult().group(1);

        // Each img tag becomes its own [[src]] line, so it survives the tag stripping below as an
        // image marker.
        text = text.replaceAll("<img[^>]*?src=['\"]?([^\\s'\"]*)[^>]*?>", "\n[[$1]]\n");
        // Inline tags are removed without a break, so their text stays inside its paragraph.
        text = text.replaceAll("<[/]?i(\\s[^>]*)?>|<[/]?em(\\s[^>]*)?>|<[/]?span(\\s[^>]*)?>|<[/]?font(\\s[^>]*)?>|<[/]?pre(\\s[^>]*)?>|<[/]?b(\\s[^>]*)?>|<[/]?strong(\\s[^>]*)?>|<[/]?a(\\s[^>]*)?>", "");
        // Every other tag becomes a line break, and then runs of breaks collapse into one.
        text = text.replaceAll("<[^>]*?>", "\n");
        text = text.replaceAll("[\r\n]{2,}", "\n");

        String[] lines = text.split("\n");
        String[] tokens = lines;
        for(int k = 0; k < tokens.length; k++)
        {
            String line = tokens[k];
            // Blank lines are dropped, so every item is a non-empty paragraph, image or heading.
            if(line.trim().length() != 0)//非空行
            {
                Item item = new Item();
                if(line.trim().matches("\\[\\[([\\s\\S]+?)\\]\\]"))//img
                {
                    item.type = 1;
                    item.extra = line.trim().replaceAll("\\[\\[([\\s\\S]+?)\\]\\]", "$1");
                    // The src is relative to the chapter file, which is relative to the OPF folder.
                    if(chapter.src.lastIndexOf('/') >= 0)
                        item.extra = chapter.src.substring(0, chapter.src.lastIndexOf('/') + 1) + item.extra;
                    item.text = "";
                } else
                if(line.trim().matches("\\(\\(([\\s\\S]+?)\\)\\(([\\s\\S]+?)\\)\\)"))//head
                {
                    // A line of the form ((a)(b)) becomes a heading with b as its text and a as
                    // extra.
                    item.type = 2;
                    item.text = line.trim().replaceAll("\\(\\(([\\s\\S]+?)\\)\\(([\\s\\S]+?)\\)\\)", "$2");
                    item.extra = line.trim().replaceAll("\\(\\(([\\s\\S]+?)\\)\\(([\\s\\S]+?)\\)\\)", "$1");
                } else
                {
                    item.text = ("    " + line.trim());//每段前面增加4个空格
                }
                itemList.add(item);
            }
        }
        items = itemList;
        return true;
    }

    public EpubPageLoader(int linePerPage,
                          int viewLeft,
                          int viewTop,
                          int viewWidth,
                          int viewHeight,
                          BookRecord book,
                          TextReadActivity act)
    {
        super(linePerPage, viewLeft, viewTop, viewWidth, viewHeight, book, act);

        // Both positions start at segment 0, offset 0 of chapter 0; chapters stays null until
        // setFileName.
        pageLines = new Vector();
        nextPageLines = new Vector();
        previousRemainder = "";
        remainder = "";
        chapterIndex = 0;
        segmentLength = 0;
        pageStart = new Position(this, 0, 0);
        pageEnd = new Position(this, 0, 0);
        encoding = "GB2312";
        items = new ArrayList();
    }

    @Override
    public final float getProgress()
    {
        // Whole chapters read plus this chapter's share. For example, chapter 3 of 10 at segment
        // 50 of 200 gives 0.3 + 0.1 * 0.25 = 0.325. A chapter with no items divides by 1.
        if(chapters == null || chapters.size() == 0)
            return 0.0F;
        else
            return (float)chapterIndex / (float)chapters.size() + 1.0F /(float)chapters.size()*((float)pageStart.segmentIndex/(float)(items.size()>0 ? items.size() : 1));
    }

    @Override
    public final int getCurrentPage()
    {
        // The chapter index serves as the page number.
        return chapterIndex;
    }

    @Override
    public final int[] getPosition()
    {
        // Chapter, segment and offset of the page's first line, in the order jumpTo and
        // setPosition take them.
        return (new int[]{
            chapterIndex, pageStart.segmentIndex, pageStart.offset
        });
    }

    @Override
    public final String getChapterName()
    {
        return null;
    }

    @Override
    public final String[] getChapterTitles()
    {
        // Titles follow chapter order, so an index here matches setCurrentPage.
        String[] tocList = new String[chapters.size()];
        for(int i = 0; i < chapters.size(); i++)
            tocList[i] = ((ChapterItem2)chapters.get(i)).text;

        return tocList;
    }

    @Override
    public final String getText()
    {
        StringBuffer strBuffer = new StringBuffer();
        for(int i = 0; i < pageLines.size(); i++)
            strBuffer.append(((Item)pageLines.get(i)).text);

        // Joins the page's lines, appends the clause that runs over the page end, and drops the
        // clause the previous page already included. After turnNext, the text therefore follows on
        // from the previous page's without repeating it.
        return strBuffer.append(remainder).substring(previousRemainder.length());
    }

    @Override
    public final void setCurrentPage(int index)
    {
        if(!loadChapter(index))
            return;

        // Both positions go to the chapter's start, so turnNext, which begins each page at
        // pageEnd, lays out the first page.
        chapterIndex = index;
        pageStart.segmentIndex = 0;
        pageEnd.segmentIndex = 0;
        pageStart.offset = 0;
        pageEnd.offset = 0;
        remainder = "";

        try {
            turnNext();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void jumpTo(int chap, int segment, int offset)
    {
        if(!loadChapter(chap))
            return;

        // Works like setCurrentPage but starts at a given segment and offset, such as the values
        // getPosition returns.
        chapterIndex = chap;
        pageStart.segmentIndex = segment;
        pageEnd.segmentIndex = segment;
        pageStart.offset = offset;
        pageEnd.offset = offset;
        remainder = "";

        try {
            turnNext();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final boolean turnNext()
    {
        // After a page reaches the chapter end, pageEnd sits one past the last segment. getItem
        // then gives null and the length is 0, so the offset test below passes.
        segmentLength = itemLength(getItem(pageEnd.segmentIndex));

        // At the end of any chapter but the last, the next chapter is loaded and both positions
        // restart at its beginning.
        if(chapterIndex < chapters.size() - 1 && pageEnd.segmentIndex >= items.size() - 1 &&
           pageEnd.offset >= segmentLength)
        {
            //到达当前章节末尾,跳章
            int toChapter = chapterIndex + 1;
            if (toChapter >= 0)
            {
                if(!loadChapter(toChapter))
                   return false;

                chapterIndex = toChapter;
                pageStart.segmentIndex = 0;
                pageEnd.segmentIndex = 0;
                pageStart.offset = 0;
                pageEnd.offset = 0;
            }
        }

        // Past the last segment of the last chapter, nothing is laid out; the current page stays
        // and isLastPage is set.
        if(chapterIndex >= chapters.size() - 1 && pageEnd.segmentIndex >= items.size())
        {
            //读到这本书的末尾啦
            isLastPage = true;
            return true;
        } else
        {
            isLastPage = false;
            pageLines = new Vector();
            pageStart.segmentIndex = pageEnd.segmentIndex;
            pageStart.offset = pageEnd.offset;
            pageEnd = computeNextPage().copy();
            pageLines = nextPageLines;//显示下一页
            return true;
        }
    }

    @Override
    public final void setProgress(float percent)
    {
        // The inverse of getProgress: e.g. 0.55 over 10 chapters gives chapter 5 at its middle;
        // 1.0 stays on the last chapter.
        int index = Math.min(chapters.size() - 1, (int)(percent * (float)chapters.size()));
        if(!loadChapter(index))
            return;

        chapterIndex = index;
        // The fraction left over inside the chapter picks the segment, clamped to the chapter just
        // loaded. For example, 0.55 over 10 chapters leaves 0.5, which is segment 100 of 200.
        pageStart.segmentIndex = Math.max(0, Math.min(items.size() - 1, (int)((percent * (float)chapters.size() - (float)index) * (float)items.size())));
        pageEnd.segmentIndex = pageStart.segmentIndex;
        pageStart.offset = 0;
        pageEnd.offset = 0;
        remainder = "";

        try {
            turnNext();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void setPosition(int index, int segment, int offset)
    {
        // This only sets the position. No chapter is loaded and nothing is laid out; drawTo lays out
        // the page when pageLines is empty.
        chapterIndex = index;
        pageStart.segmentIndex = segment;
        pageEnd.segmentIndex = segment;
        pageStart.offset = offset;
        pageEnd.offset = offset;
    }

    @Override
    public final void drawTo(Canvas c)
    {
        // A page is laid out from pageEnd only when none is ready, e.g. after setPosition;
        // pageStart is not moved here.
        if(pageLines.size() == 0)
        {
            pageEnd = computeNextPage().copy();
            pageLines = nextPageLines;//显示下一页
        }

        if(pageLines.size() > 0)
        {
            //draw background
            if (backBitmap == null)
                c.drawColor(backgroundColor);
            else if(!backBitmap.isRecycled())
                c.drawBitmap(backBitmap, 0.0F, 0.0F, null);

            //draw text lines
            int y = textTop;
            for(Iterator iterator = pageLines.iterator(); iterator.hasNext();)
            {
                Item item = (Item)iterator.next();
                // y advances before each line is drawn, so it is that line's baseline.
                y = (int)(y + lineHeight * lineSpacing);
                // The converted text is written back into the line item itself.
                if (convertEnabled) item.text = converter.convert(item.text);
                if(item.type == 1)
                {
                    Bitmap bitmap = null;
                    try
                    {
                        // The image is decoded again on every draw and recycled afterwards. It is
                        // drawn at its decoded size, with its top one lineHeight above the
                        // baseline.
                        bitmap = loadImage(item.extra);
                        int[] dimens = new int[2];
                        dimens[0] = bitmap.getWidth();
                        dimens[1] = bitmap.getHeight();
                        c.drawBitmap(bitmap, null, new Rect(textX, y - lineHeight, textX + dimens[0], (y - lineHeight) + dimens[1]), null);
                    }
                    catch(Exception exception) {
                        exception.printStackTrace();
                    }
                    finally
                    {
                        if(bitmap != null)
                            bitmap.recycle();
                    }
                } else if(item.type == 2)
                {//head
                    c.drawText(item.text, textX, y, titlePaint);
                } else if (item.text != null) {
                    c.drawText(item.text,textX,y,paint);
                }
            }

        }
        // The overlay is drawn even when the page has no lines.
        drawOverlay(c);
    }

    @Override
    public final void setFileName(String path)
    {
        try
        {
            // Opens the book and reads its chapter list; if this throws, the method returns before
            // any chapter is loaded.
            chapterLoader = new ChapterLoader(path);
            chapters = chapterLoader.getNavPoints();
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Loads whichever chapter chapterIndex already holds, e.g. one set by setPosition.
        loadChapter(chapterIndex);

        // The stored record takes its title and author from the EPUB, and the cover is extracted
        // only when the recorded cover file does not exist.
        BookRecord book = activity.getDataAccess().getBookByPath(path);
        if(book != null)
        {
            book.bookName = chapterLoader.title;
            book.author = chapterLoader.author;
            File f = new File(book.cover);
            if(!f.exists())
                try
                {
                    // The cover gets a new file in the cover folder, named by the current time; if
                    // copying throws, the cover path is cleared.
                    book.cover = activity.app.getHelper().getCoverDir() + System.currentTimeMillis() + ".jpg";
                    InputStream is = chapterLoader.getCoverStream();
                    if(is != null)
                    {
                        File file = new File(book.cover);
                        FileOutputStream fo = new FileOutputStream(file);
                        byte buff[] = new byte[8192];
                        int count;

                        try
                        {
                            // read returns -1 at the end of the stream, and both streams are
                            // closed even if copying throws.
                            while((count = is.read(buff)) >= 0)//read cover to cache
                                fo.write(buff, 0, count);
                        }
                        finally
                        {
                            is.close();
                            fo.close();
                        }
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                    book.cover = "";
                }

            activity.getDataAccess().updateBook(book);
        }
    }

    @Override
    public final boolean turnPrevious()
    {
        segmentLength = itemLength(getItem(pageStart.segmentIndex));
        // At a chapter's start, the previous chapter is loaded and both positions go to the end of
        // its last segment, which is offset 1 if that segment is an image.
        if(chapterIndex >= 0 && pageStart.segmentIndex <= 0 && pageStart.offset <= 0)
        {
            int toChapter = chapterIndex - 1;
            if(toChapter >= 0)
            {
                if(!loadChapter(toChapter))
                    return false;

                chapterIndex = toChapter;
                pageStart.segmentIndex = items.size() - 1;
                pageEnd.segmentIndex = pageStart.segmentIndex;
                segmentLength = itemLength(getItem(pageStart.segmentIndex));
                pageStart.offset = segmentLength;
                pageEnd.offset = pageStart.offset;
            }
        }

        // At the start of the first chapter nothing changes and isFirstPage is set.
        if(pageStart.segmentIndex <= 0 && pageStart.offset <= 0 && chapterIndex <= 0)
        {
            isFirstPage = true;
            return true;
        } else
        {
            isFirstPage = false;
            pageLines = new Vector();
            // The previous page's start is found first. The page is then laid out forward from
            // there with remainder cleared, so its lines and pageEnd match what turnNext would
            // give from that start.
            pageStart = computePrevPage().copy();
            pageEnd = pageStart.copy();
            remainder = "";
            pageEnd = computeNextPage().copy();
            pageLines = nextPageLines;//显示下一页
            return true;
        }
    }

    @Override
    public final String getBookmarkText(){
        // A page with no laid-out lines, e.g. a chapter holding no text, gives an empty text.
        if(pageLines.size() == 0)
            return "";
        // A page that starts with an image gives an empty text, because image items hold empty
        // text.
        return ((Item)pageLines.get(0)).text;
    }
}
