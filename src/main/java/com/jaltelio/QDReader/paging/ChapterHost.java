/*
 * Pages through a book one chapter at a time by turning each chapter into a byte array and
 * wrapping it into screen rows. loadChapter reads a chapter and puts its name in front as the
 * first line. VIP chapters are decrypted and stored as UTF-8, and other chapters come from the
 * database as GB2312. A chapter that cannot be shown yet is marked with a chapterLength of 1.
 * turnNext and turnPrevious move two byte offsets, charOffset for the shown page and pageStart for
 * the next page, through layoutNextPage and layoutPreviousPage. Those two walk line feeds with
 * readBytesAfter and readBytesBefore. setPosition only records a chapter and offset, a later
 * setFileName reads the content, and drawTo lays out a page when none is cached.
 */
package com.jaltelio.QDReader.paging;


import a.BookListHandler;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterLite;
import com.jaltelio.QDReader.support.ByteUtils;
import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReaderView;
import com.jaltelio.QDReader_C2851753.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;

public final class ChapterHost extends BasePager
{
    /**
     * Starts with no chapter loaded and GB2312 as the encoding; the offsets stay at zero until a
     * chapter is opened through setCurrentPage, jumpTo, setProgress or setPosition with
     * setFileName.
     */
    public ChapterHost(int top, int right, int bottom, int left, int mode, BookRecord book, TextReadActivity activity)
    {
        super(top, right, bottom, left, mode, book, activity);
        this.pageLines = new Vector();
        this.nextLines = new Vector();
        this.currentChapterIndex = 0;
        this.chapterLength = 0;
        this.charOffset = 0;
        this.pageStart = 0;
        this.encoding = "GB2312";
        this.contentBytes = null;
        this.previousRemainder = "";
        this.remainder = "";
        this.rentExpired = false;
        this.showChapterTitle = false;
        this.addBookcaseIcon = this.activity.getResources().getDrawable(R.drawable.v3_bookstore_showbook_add_bookcase);
        this.noticeSelectedIcon = this.activity.getResources().getDrawable(R.drawable.v3_lastpage_notice_selected);
        this.noticeUnselectedIcon = this.activity.getResources().getDrawable(R.drawable.v3_lastpage_notice_unselected);
    }

    // Returns the bytes of the line that ends at the given offset
    private byte[] readBytesBefore(int offset)
    {
        byte[] buf = null;
        int index = 0;
        if (this.contentBytes == null || this.encoding == null) {
            buf = new byte[0];
        } else {
            int i;
            int p;
            if (this.encoding.equals("UTF-16LE")) {
                // Scans back one byte at a time and skips the feed that sits right before offset,
                // because that feed ends the wanted line rather than the one before it.
                p = offset - 2;
                while (p > 0 &&
                    (this.contentBytes[p]!=10 || this.contentBytes[p + 1]!=0 || p == offset - 2))
                        p--;
                // The slice starts just after the earlier feed, or at byte 0 when the scan reaches
                // the start of the chapter.
                i = p > 0 ? p + 2 : p;
            } else if (this.encoding.equals("UTF-16BE")) {
                p = offset - 2;
                while (p > 0 &&
                    (this.contentBytes[p]!=0 || this.contentBytes[p + 1]!=10 || p == offset - 2))
                        p--;
                i = p > 0 ? p + 2 : p;
            } else {
                // Worked case for a single-byte encoding: bytes "ab\ncd\n" with offset 6 start p
                // at 5, skip that feed, stop at the feed at 2, and return bytes 3 to 5, that is
                // "cd\n".
                p = offset - 1;
                while (p > 0 &&
                    (this.contentBytes[p]!=10 || p == offset - 1))
                        p--;
                i = p > 0 ? p + 1 : p;
            }
            // With an offset of 0 or 1, p starts below zero and the loop never runs, so i is
            // negative; clamping it gives an empty or one-byte slice instead of a bad array size.
            if (i < 0) {
                i = 0;
            }
            buf = new byte[offset - i];
            while (index < offset - i) {
                buf[index] = this.contentBytes[i + index];
                index++;
            }
        }
        return buf;
    }

    /**
     * Fills nextLines with up to linesPerPage wrapped rows, starting at byte pageStart. It
     * returns the byte offset where the following page begins. All offsets count bytes of
     * contentBytes in the current encoding, not characters.
     */
    private int layoutNextPage()
    {
        String lastRemainder = "";
        // The leftover saved by the previous layout becomes previousRemainder, so getText can drop
        // it from the front of this page.
        this.previousRemainder = this.remainder;
        int start = this.pageStart;
        this.nextLines = new Vector();
        int overlap;
        // Each pass takes one source line, meaning the bytes up to and including its line feed.
        // The loop stops once the page has linesPerPage rows or the chapter bytes run out.
        while (nextLines.size() < this.linesPerPage && start < this.chapterLength) {
            byte[] buf = this.readBytesAfter(start);
            start+=buf.length;
            try {
                 lastRemainder = new String(buf, this.encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String lineBreak = "";
            // The line break is stripped before wrapping, but its kind is kept so it can be
            // counted when the unplaced bytes are given back.
            if (lastRemainder.indexOf("\r\n") != -1) {
                lastRemainder = lastRemainder.replaceAll("\r\n", "");
                lineBreak = "\r\n";
            } else if (lastRemainder.indexOf("\n") != -1) {
                lastRemainder = lastRemainder.replaceAll("\n", "");
                lineBreak = "\n";
            }
            // An empty source line still takes one blank row.
            if (lastRemainder.length() == 0) {
                nextLines.add(lastRemainder);
            }
            while (lastRemainder.length() > 0) {
                // breakText returns how many characters fit in maxWidth; those become one row and
                // the rest is wrapped again.
                int end = paint.breakText(lastRemainder, true, maxWidth, null);
                nextLines.add(lastRemainder.substring(0, end));
                lastRemainder = lastRemainder.substring(end);
                // Stops partway through a source line when the page is full, leaving the unplaced
                // text in lastRemainder.
                if (this.nextLines.size() >= this.linesPerPage) {
                    break;
                }
            }
            // Give back the bytes of the text that did not fit on the page
            if (lastRemainder.length() != 0){
                try {
                    // Worked case: the ASCII line "abcdef\n" moves start 7 bytes on. If only "abc"
                    // fit, the leftover "def" plus "\n" is 4 bytes, so start moves back to the
                    // byte of 'd' and the next page begins there.
                    overlap = (lastRemainder + lineBreak).getBytes(this.encoding).length;
                    start = start - overlap;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // getText drops this many leading characters on the next page so the carried-over
        // sentence is not repeated. When the leftover has no full-width comma, full stop, colon,
        // question or exclamation mark, all of it is kept.
        this.remainder = lastRemainder;

        // Keep the leftover text only up to its first punctuation mark
        int threshold = 0;
        while(threshold < lastRemainder.length()){
            char next = lastRemainder.charAt(threshold);
            if(next=='\uFF0C' || next=='\u3002' || next=='\uFF1A' || next=='\uFF1F' || next=='\uFF01'){
                ++threshold;
                this.remainder = lastRemainder.substring(0,threshold);
                break;
            }
            ++threshold;
        }

        // This value becomes pageStart, the byte where the following page begins.
        return start;
    }

    // Returns the bytes from the given offset up to and including the next line feed
    private byte[] readBytesAfter(int offset) {
        byte[] buf;
        int p;
        if (contentBytes == null || encoding == null) {
            buf = new byte[0];
        } else {
            // UTF-16 is read two bytes at a time and stops right after the pair that forms a line
            // feed. The bound of chapterLength - 1 keeps a lone trailing byte from being read as
            // half a pair.
            if (encoding.equals("UTF-16LE")) {
                p = offset;
                while (p < chapterLength - 1) {
                    byte first = contentBytes[p++];
                    byte second = contentBytes[p++];
                    if (first == 10 && second == 0) {
                        break;
                    }
                }
            } else if (encoding.equals("UTF-16BE")) {
                p = offset;
                while (p < chapterLength - 1) {
                    byte first = contentBytes[p++];
                    byte second = contentBytes[p++];
                    if (first == 0 && second == 10) {
                        break;
                    }
                }
            } else {
                // The loop body is empty: p++ runs in the test, so p ends one past the line feed,
                // or at chapterLength when the last line has no feed. For "ab\ncd\n" from offset
                // 3, p stops at 6 and the result is "cd\n".
                p = offset;
                while (p < chapterLength
                        && contentBytes[p++]!=10) {}
            }
            buf = new byte[p - offset];

            for (int i = 0; i < p - offset; i++)
                buf[i] = contentBytes[offset + i];
        }

        return buf;
    }

    /**
     * Builds the page that ends at charOffset. It wraps earlier source lines and adds them to the
     * front until it has at least linesPerPage rows, then returns the byte offset where that page
     * starts. It stops at offset 0, which gives a shorter first page.
     */
    private int layoutPreviousPage()
    {
        Vector lines;
        int offset = charOffset;
        lines = new Vector();
        while (lines.size() < linesPerPage && offset > 0) {
            Vector chunkLines = new Vector();
            byte[] chunk = readBytesBefore(offset);
            offset -= chunk.length;
            String str;
            try {
                str = new String(chunk, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                str = "";
            }
            String lineBreak = "";
            if (str.indexOf("\r\n") != -1) {
                lineBreak = "\r\n";
            } else if (str.indexOf("\n") != -1) {
                lineBreak = "\n";
            }
            str = str.replaceAll("\r\n", "").replaceAll("\n", ""); 
            if(str.length() == 0) {
            	chunkLines.add(str);
            }
            while (str.length() > 0) {
                int end = paint.breakText(str, true, maxWidth, null);
                chunkLines.add(str.substring(0, end));
                str = str.substring(end);
            }
            // The stripped line break is counted with the source line's last row.
            chunkLines.set(chunkLines.size() - 1, (String)chunkLines.lastElement() + lineBreak);
            lines.addAll(0, chunkLines);
        }
        // Extra rows are dropped from the top, and offset moves past their bytes. For example,
        // with three rows per page and one source line that wraps into five rows, the first two
        // rows are dropped.
        while (lines.size() > linesPerPage) {
            try {
                offset = offset + ((String)lines.get(0)).getBytes(encoding).length;
                lines.remove(0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return offset;
    }

    /**
     * Returns false when the index is out of range or the content cannot be read or decrypted. A
     * chapterLength of 1 marks a chapter with no text, shown as a download or purchase notice.
     * turnNext, turnPrevious and onChapterReady check for that value.
     */
    private boolean loadChapter(int chapterIdx) {
        if (activity.chapterList == null)
            return false;
        else if (activity.chapterList.size() <= chapterIdx)
            return false;
        // Both guards above use only the list size, so a negative index is not caught here;
        // turnNext and turnPrevious only call this with indexes of zero or more.
        ChapterItem item = (ChapterItem)activity.chapterList.get(chapterIdx);
        
        int showPraise = 0;


        showChapterTitle = false;
        // A title page is shown when this chapter belongs to a different unit than the chapter
        // before it, and chapterInfo holds that unit for drawTo. Chapter 0 never gets one.
        if (chapterIdx > 0 && ((ChapterItem)activity.chapterList.get(chapterIdx - 1)).unitId != item.unitId) {
            showChapterTitle = true;
            this.chapterInfo = activity.chapterDatabase.getUnit(item.unitId);
        }
        item.volume = activity.getDataAccess().getPraise(activity.book.qdBookId, item.chapterId, activity.app.getQdUserId());

        // Same rule as canBuy. When it does not hold, count is -1.
        if ((item != null) && (activity.book != null) && (activity.book.iscanPraise == 1) && (item != null) && (item.wordsCount >= 1000))
            if (item.isVip == 1) {
                if (item.isDownloaded > 0) {
                    showPraise = 1;
                    readerView.showPraiseHelp();
                }
            } else {
                showPraise = 1;
                readerView.showPraiseHelp();
            } 

        // count becomes the stored downloadCount, or 0 when no record exists, but only when the
        // praise rule above holds; otherwise it is -1.
        if (showPraise!=0) {
        	if(item.volume!=null)
        		count = item.volume.downloadCount;
        	else
        		count = 0;
        } else 
            count = -1;
        
        praiseCount = item.praiseCount;
        // A positive count adds one to the chapter's stored praiseCount.
        if (count > 0)
        	praiseCount++;
        // Asks readerView to fetch the next chapter ahead of time, so readerView must be attached
        // before any chapter is loaded. On the last chapter, postReadTask runs instead.
        if ((chapterIdx + 1 < activity.chapterList.size())) {
            ChapterItem nextItem = (ChapterItem)activity.chapterList.get(chapterIdx + 1);
            readerView.requestChapterDownload(this.book.qdBookId, nextItem);
        } else if (chapterIdx + 1 == activity.chapterList.size()) {
        	activity.postReadTask();
        }

        // A chapter that is not downloaded has no text. A free one is queued through
        // saveChapterItems, and a VIP one goes to purchase; both leave the placeholder length of
        // 1.
        if (item.isDownloaded == 0) {
            if (item.isVip == 0) {
                ArrayList iffy = new ArrayList();
                iffy.add(item);
                activity.downloadHelper.saveChapterItems(activity.book.qdBookId, iffy);
                chapterLength = 1;
            } else {
                chapterLength = 1;
                readerView.purchaseChapter(item);
                return true;
            }
        } else {
        	
            boolean ready = true;

            // Rented chapters are checked against their expiry time
            if (item.isDownloaded == 2) {
                long expireTime = activity.chapterDatabase.getVipExpiredTime(item.chapterId);
                ready = true;
                // The expiry time is checked three ways: a stored value of 0 counts as damaged,
                // then the device clock is compared with it, then the sum of the two stored time
                // settings is compared with it.
                if (expireTime == 0) {
                    activity.handler.post(new ChapterDamagedTask(this));
                    ready = false;
                } else if (System.currentTimeMillis() > expireTime) {
                    activity.handler.post(new RentExpiredTask(this));
                    ready = false;
                } else {
                    long serverTime = ByteUtils.parseTime(ContentHelper.lookup(activity.getDataAccess(), "SettingServerTime", ""));
                    long clientTime = ByteUtils.parseTime(ContentHelper.lookup(activity.getDataAccess(), "SettingClientTime", ""));
                    if (serverTime+clientTime > expireTime) {
                        activity.handler.post(new ExpiredRentalNotifier(this));
                        ready = false;
                    }
                }	
                // Any failed check sets rentExpired so that drawTo shows the expired notice
                // instead of text. The chapter then becomes a placeholder and goes to purchase.
                if (!ready) {
                    rentExpired = true;
                    chapterLength = 1;
                    readerView.purchaseChapter(item);
                    return true;
                }
                rentExpired = false;
            } 
            

            if (item.isVip == 1) {
                encoding = "UTF-8";
                String output;

                // Fills in the user id from the stored book record when it is not positive,
                // because decryptChapter takes it as an input.
                if(this.book.qdUserId <= 0){
                    BookRecord bookRecord = activity.getDataAccess().getBook(this.book.bookId);
                    this.book.qdUserId = bookRecord.qdUserId;
                }

                byte[] xyz = activity.chapterDatabase.getVipChapterContent(item.chapterId);
                // Returning false here leaves currentChapterIndex and the offsets as they were,
                // since callers only update them when this returns true.
                if(xyz == null || xyz.length == 0){
                    activity.handler.post(new EmptyContentNotifier(this));
                    return false;
                }
                
                byte[] dxyz = BookListHandler.decryptChapter(this.book.qdBookId, item.chapterId,xyz,this.book.qdUserId,activity.app.secretKey);
                if(dxyz == null){
                	activity.handler.post(new BookDamagedTask(this));
                    return false;
                }
                
                try {
                    output = new String(dxyz, encoding);
                    output = item.chapterName + "\r\n" + output;
                    output = output.replaceAll("\ue004", "");
                    // Encodes the text again as UTF-8, so every offset into this chapter counts
                    // UTF-8 bytes.
                    contentBytes = output.getBytes(encoding); 
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                chapterLength = contentBytes.length;
            } else {
                String output;
                encoding = "GB2312";
                output = activity.chapterDatabase.getChapterContent(item.chapterId);
                
                if(output == null){
                	return false;
                }
                
                output = item.chapterName + "\r\n" + output;
                // Removes div elements whose content has no nested tags before the text is
                // encoded.
                output = output.replaceAll("<div[^>]*>[^<]*</div>","");
                try {
                    contentBytes = output.getBytes(encoding);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                chapterLength = contentBytes.length;
            }
         }
        
        return true;       
    }

    @Override
    public final float getProgress()
    {
        if(activity.chapterList==null || activity.chapterList.size()==0)
        	return 0;
        
        // Setting the value to 1 avoids dividing by zero, and 1 is the same value that marks a
        // chapter with no text.
        if(this.chapterLength <= 0)
            this.chapterLength = 1;
        // Each chapter takes an equal share of the progress, and the byte offset sets the position
        // inside that share. For example, chapter 3 of 10 at byte 500 of 2000 gives 0.3 + 0.1 ×
        // 0.25 = 0.325.
        return (float)this.currentChapterIndex/(float)activity.chapterList.size() + ((float)1/(float)activity.chapterList.size())*((float)this.charOffset / (float)this.chapterLength);
    }

    @Override
    public final int getCurrentPage() {
        // Returns the chapter index; positions inside a chapter are kept only as byte offsets.
        return this.currentChapterIndex;
    }

    public final ChapterItem getCurrentChapter() {
        ChapterItem chapter = null;
        if (this.activity.chapterList != null && this.currentChapterIndex < this.activity.chapterList.size()) {
            chapter = (ChapterItem)this.activity.chapterList.get(this.currentChapterIndex);
        }
        return chapter;
    }

    @Override
    public final int[] getPosition() {
        // Returns {chapterId, byte offset of the shown page}, which is the pair setPosition
        // accepts, or {0, 0} when no chapter is at the current index.
        if (activity.chapterList == null) {
            return new int[2];
        } else if (activity.chapterList.size()<=this.currentChapterIndex)
        	return new int[2];
        else
            return new int[] {((ChapterItem)activity.chapterList.get(this.currentChapterIndex)).chapterId, charOffset};
    }

    @Override
    public final String getChapterName()
    {
        String name = null;
        if (this.activity.chapterList != null && this.currentChapterIndex < this.activity.chapterList.size()) {
            name = ((ChapterItem)this.activity.chapterList.get(this.currentChapterIndex)).chapterName;
        }
        return name;
    }

    @Override
    public final String[] getChapterTitles() {
        String[] chapters;

        if (activity.chapterList != null){
            chapters  = new String[activity.chapterList.size()];
            
            for (int i = 0; i < activity.chapterList.size(); i++){
            	ChapterItem chapterItem = (ChapterItem)activity.chapterList.get(i);
                // Names are cut with DateFormatter.truncate at 15 and given a downloaded suffix
                // only when isDownloaded is 1, so rented chapters (value 2) get the not-downloaded
                // suffix.
                chapters[i] = DateFormatter.truncate(chapterItem.chapterName,15) + (chapterItem.isDownloaded == 1 ? " (已下载)" : " (未下载)");
            }

        }else {
            chapters = new String[0];
        }

        return chapters;
    }

    @Override
    public final String getText()
    {
        String text = null;
        if(this.activity.chapterList!=null){
            int vipFlag = ((ChapterItem)this.activity.chapterList.get(this.currentChapterIndex)).isVip;
            // Joins the page rows with the text carried past the page end, then removes as many
            // leading characters as previousRemainder holds. This way a sentence split across
            // pages is returned with the page that completes it.
            StringBuffer buffer =  new StringBuffer();

            for (int i = 0; i < this.pageLines.size(); ++i)
            {
                buffer.append(pageLines.get(i));
            }
            buffer.append(remainder);

            text = buffer.substring(this.previousRemainder.length());
        }

        return text;
    }

    @Override
    public final void setCurrentPage(int chapterIndex) {
        // On success the offsets return to the start of the chapter, and turnNext lays out the
        // first page.
        if (loadChapter(chapterIndex)) {
            this.currentChapterIndex = chapterIndex;
            this.pageStart = 0;
            this.charOffset = 0;
            this.remainder = "";
            // turnNext clears showChapterTitle when charOffset is 0, so the flag is saved and
            // restored. That lets drawTo show the title page first and the following turn show the
            // first text page.
            boolean header = this.showChapterTitle;
            try {
                turnNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.showChapterTitle = header;
        }
    }

    @Override
    public final void jumpTo(int chapterIdx, int offset1, int offset2)
    {
        try {
            if (activity.chapterList == null) {
                return;
            }
            int index = 0;
            // Matches on chapterId despite the parameter name. When several items match, the last
            // one wins, and with no match the index stays 0.
            for (int j = 0; j < activity.chapterList.size(); ++j){
                if (((ChapterItem)activity.chapterList.get(j)).chapterId == chapterIdx) {
                    index = j;
                }
            }

            if (loadChapter(index)) {
                this.currentChapterIndex = index;
                // offset1 is taken as a byte offset into the chapter and becomes the start of the
                // page laid out next.
                this.charOffset = offset1;
                this.pageStart = offset1;
                this.remainder = "";

                turnNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean turnNext() {
        boolean flag = false;
        if (activity.chapterList != null) {

            // After a title page, the first turn only clears the flag and sets pageStart back to
            // 0. The first text page is then laid out again from the chapter start instead of
            // skipping it.
            if (showChapterTitle && charOffset == 0) {
                showChapterTitle = false;
                pageStart = 0;
                remainder = "";
            }
            // Moves to the next chapter once the current one has no bytes left; the last chapter
            // never moves on.
            if (currentChapterIndex < activity.chapterList.size() - 1
                    && pageStart >= chapterLength) {
                int chapterIndex = currentChapterIndex + 1;
                if (chapterIndex >= 0) {
                    boolean success = loadChapter(chapterIndex);
                    if (success) {
                        currentChapterIndex = chapterIndex;
                        charOffset = 0;
                        // A placeholder chapter gets pageStart 1. The layout below then adds no
                        // rows, and the next turn sees 1 >= chapterLength and moves on, so the
                        // notice fills exactly one page.
                        if (chapterLength == 1) {
                            pageStart = 1;
                        } else {
                            pageStart = 0;
                        } 
                    } else {
                        return false;
                    }
                }
            }
            // At the end of the last chapter the shown page stays as it is and only isLastPage is
            // set. The method returns false only when chapterList is null or loading the next
            // chapter fails.
            if (currentChapterIndex >= activity.chapterList.size() - 1 && pageStart >= chapterLength) {
                this.isLastPage = true;
                flag = true;
            } else {
                this.isLastPage = false;
                this.pageLines = new Vector();
                // The new page begins where the last layout stopped.
                this.charOffset = this.pageStart;
                this.pageStart = layoutNextPage();

                this.pageLines = this.nextLines;
                if (this.chapterLength == 1) {
                    this.charOffset = 0;
                    this.pageStart = 1;
                } 
                flag = true;
            }
        }
        return flag;
    }
    

    private Rect touchArea;
    
    /**
     * Tests the point against touchArea and returns false while touchArea is null.
     */
    public final boolean isBuyAll(PointF point) {
        if (touchArea != null)
            return touchArea.contains((int) point.x,(int) point.y);
        return false;
    }

    @Override
    public final void setProgress(float percent) {
        if (activity.chapterList != null) {
            // Uses size - 1 as the scale, unlike getProgress. For example, 11 chapters at 0.35
            // give 3.5, which is chapter 3 at half of its byte length.
            int chapterIndex = (int)((activity.chapterList.size()-1) * percent);
            if (loadChapter(chapterIndex)) {
                this.currentChapterIndex = chapterIndex;
                this.charOffset = (int)(((activity.chapterList.size()-1) * percent - chapterIndex) * (float)chapterLength);
                this.pageStart = this.charOffset;
                this.remainder = "";

                try {
                    turnNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void setPosition(int chapterId, int chapterOffset, int pageOffset)
    {
        // Only the index and both offsets change here. No chapter is loaded, and when no chapterId
        // matches, the current index is kept.
        StringBuilder lastPosition = new StringBuilder();
        lastPosition.append("position0:").append(chapterId);
        for(int i = 0; i < this.activity.chapterList.size(); ++i){
            if(((ChapterItem)activity.chapterList.get(i)).chapterId == chapterId){
                this.currentChapterIndex = i;
            }
        }
        this.pageStart = chapterOffset;
        this.charOffset = chapterOffset;
    }

    @Override
    public final void setFileName(String fileName) {
        // Chapters come from the activity's chapter list; the one at the set position is read so
        // the first drawTo can lay out its page.
        loadChapter(this.currentChapterIndex);
    }

    /**
     * Rows of the page being shown; getText and getBookmarkText read from it.
     */
    private Vector pageLines = null;
    /**
     * Output of layoutNextPage, moved into pageLines after each layout.
     */
    private Vector nextLines = null;
    private int currentChapterIndex;
    /**
     * Byte length of contentBytes, or 1 for a chapter shown as a notice instead of text.
     */
    private int chapterLength;
    /**
     * Byte offset where the shown page starts.
     */
    private int charOffset;
    /**
     * Byte offset where the next page starts, as returned by layoutNextPage.
     */
    private int pageStart;
    private String encoding;
    private byte[] contentBytes;
    /**
     * The remainder that was in effect when the current page was laid out; getText drops this many
     * leading characters.
     */
    private String previousRemainder;
    private String remainder;
    boolean rentExpired;
    boolean showChapterTitle;
    Drawable addBookcaseIcon;
    Drawable noticeSelectedIcon;
    Drawable noticeUnselectedIcon;
    ChapterLite chapterInfo = null;
    ReaderView readerView;
    
    public final void attach(ReaderView readerView2) {
    	readerView =  readerView2;
    }
    
    public final void onChapterReady(String chapterId) {
        // Reloads the current chapter after its content arrives. If it is still a placeholder, the
        // one-page notice state is kept. If it was a placeholder and now has text, pageStart goes
        // back to 0 so the next turnNext lays out from the start.
        boolean placeholder = chapterLength == 1;
        loadChapter(currentChapterIndex);
        if(chapterLength == 1){
            charOffset = 0;
            pageStart = 1;
        } else if (placeholder) {
            pageStart = 0;
        }
    }
    
    /**
     * Tests the point against centerRect, which drawTo sets back to null at the start of every
     * draw.
     */
    public final boolean isAutoDownloadTap(PointF point) {
    	if(centerRect!=null)
    		return centerRect.contains((int)point.x, (int)point.y);
    	
    	return false;
    }
    
    public final boolean  canBuy(ChapterItem chapterItem) {
    	boolean buyable = false;
    	// This is the same rule loadChapter uses to decide whether praise is shown: the book must
    	// allow praise and the chapter must have at least 1000 words. A VIP chapter also has to be
    	// downloaded.
    	if((chapterItem!=null) && (activity.book != null) && (activity.book.iscanPraise == 1) && (chapterItem!=null) && (chapterItem.wordsCount>=1000)){
    		if(chapterItem.isVip==1){
    			if(chapterItem.isDownloaded>0)
    				buyable = true;
    		}else{
    			buyable = true;
    		}
    	}
    	
        
        return buyable;
    }
    
    @Override
    public final String getBookmarkText(){
    	if (this.pageLines.size() == 0)
    		return "";
    	return (String)this.pageLines.get(0);
    }

    @Override
    public final boolean turnPrevious() {
        boolean flag = false;

        // At the start of a chapter, the previous chapter is loaded and both offsets are set to
        // its end, so layoutPreviousPage builds its last page. At chapter 0 it only sets
        // isFirstPage and changes nothing else.
        if ((this.currentChapterIndex >= 0) && (this.charOffset <= 0)) {
            int chapterIndex = this.currentChapterIndex - 1;
            if (chapterIndex >= 0) {
                boolean success = loadChapter(chapterIndex);
                if (success) {
                    this.currentChapterIndex = chapterIndex;
                    this.charOffset = this.chapterLength;
                    this.pageStart = this.chapterLength;
                } else {
                    return false;
                }
            } else {
                isFirstPage = true;
                return true;
            }
        }

        if ((this.charOffset <= 0) && (this.currentChapterIndex < 0)) {
            isFirstPage = true;
            return true;
        } else {
            isFirstPage = false;
            pageLines = new Vector();
            if(charOffset<0)
            charOffset = 0;
            // The start is found backward, then the page is laid out forward again from that
            // start. This way the rows and pageStart match what a forward turn would produce, and
            // clearing remainder means getText drops nothing from this page.
            charOffset = layoutPreviousPage();
            pageStart = charOffset;
            remainder = "";
            pageStart = layoutNextPage();
            pageLines = nextLines;
            // A placeholder chapter is put back into its single empty page state no matter what
            // the layout returned.
            if(chapterLength == 1){
                charOffset = 0;
                pageStart = 1;
            }
            return true;
        }
    }

    private Rect centerRect = null;

    @Override
    public final void drawTo(Canvas canvas)
    {
    	centerRect =  null;
    	
        // Fill background colour
        if(this.backBitmap==null){
            canvas.drawColor(backgroundColor);
        }else if(!this.backBitmap.isRecycled())
            canvas.drawBitmap(backBitmap, 0, 0, null);


        ChapterItem item = getCurrentChapter();

        // The title page is drawn only while the page is at byte 0. It shows the book name at half
        // the page height and the unit name one text height plus 5 dp below it.
        if (showChapterTitle && chapterInfo != null && charOffset == 0) {
            if ((activity.book != null) && (titlePaint != null)) {
                float w1 = titlePaint.measureText(activity.book.bookName);
                float w2 = titlePaint.measureText(chapterInfo.chapterName);
                float hh = pageHeight/2;
                canvas.drawText(activity.book.bookName, (pageWidth - w1) / 2, hh, titlePaint);
                float top = measureHeight(titlePaint)+hh+activity.dpToPx(5);
                canvas.drawText(chapterInfo.chapterName, (pageWidth - w2) / 2, top, titlePaint);
            }
        } else if ((item != null) && ((item.isDownloaded == 0) || ((item.isDownloaded == 2) && (this.rentExpired == true)))) {
            String firstString = item.chapterName;

            if (firstString == null)
                firstString = "";

            float w = titlePaint.measureText(firstString);
            float h = measureHeight(titlePaint);
            // Text height is used as a rough character width. For example, a page width of 720 and
            // a height of 40 give 18, so the first 17 characters are kept and an ellipsis is
            // added.
            if (w > pageWidth - 50) {
                int maxLength = (int)(pageWidth / h);
                firstString = firstString.substring(0, maxLength - 1) + "...";
                w = titlePaint.measureText(firstString);
            }

            String secondString = "本章节需要下载后才能阅读";

            // The download state is checked before the expired rental; when neither applies, the
            // notice asks for the chapter to be downloaded.
            if (activity.downloadHelper.checkChapterState(this.book.qdBookId, item.chapterId))
                secondString = "本章节正在下载中，请稍候...";
            else if ((item.isDownloaded == 2) && (this.rentExpired == true))
                secondString = "本章节已过期，请重新租赁后阅读";

            float w2 = paint.measureText(secondString);
            float h2 = measureHeight(paint);

            if (convertEnabled) {
                firstString = converter.convert(firstString);
                secondString = converter.convert(secondString);    
            }

            // The name and notice are centred as a block on the page, lifted by 20 dp, and the
            // notice is drawn 30 dp below the name.
            float top1 = (pageHeight - h2*lineSpacing - h*lineSpacing)/2 - activity.dpToPx(20);
            canvas.drawText(firstString, (pageWidth - w) / 2, top1, titlePaint);
            float top = activity.dpToPx(30) + top1;
            canvas.drawText(secondString, (pageWidth - w2) / 2, top, paint);
        } else {
            // Lays out a page when none is cached, for example after setFileName has loaded a
            // chapter but no turn has happened yet.
            if (this.pageLines.size() == 0) {
                this.pageStart = layoutNextPage();
                this.pageLines = this.nextLines;        
            }
            
            if (pageLines.size() > 0) {
                int y = this.textTop;
                for (Object pageLine : pageLines) {
                    String line = (String)pageLine;
                    // y moves down before each draw, so the first baseline is one line step below
                    // textTop.
                    y += this.lineHeight * this.lineSpacing;
                    if (this.convertEnabled) {
                        line = this.converter.convert(line);
                    }
                    canvas.drawText(line, this.textX, y, this.paint);
                }
            }
        }

        // The overlay is drawn last so it sits above whichever page was drawn.
        drawOverlay(canvas);
    }

}
