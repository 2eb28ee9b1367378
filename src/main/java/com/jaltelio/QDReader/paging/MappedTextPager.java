/*
 * Pages a plain text file through a read-only memory map, turning byte ranges into screen lines
 * with the paint's breakText. readBytesAfter and readBytesBefore find byte ranges bounded by line
 * feeds for the detected encoding. readNextPage fills newLines forward from pageStartOffset and
 * returns where the next page begins, while readPrevPage walks back from currentOffset to find the
 * previous page's start. setFileName must run before paging, since it sets encoding, fileLength
 * and buffer. Chapter starts come from the data access layer's txt chapter list, kept in
 * progressList and fetched again while it is null or empty.
 */
package com.jaltelio.QDReader.paging;

import android.graphics.Canvas;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.DownloadProgress;
import com.jaltelio.QDReader.support.BookListAdapter;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class MappedTextPager extends BasePager {

	private File file = null; 
	
    private MappedByteBuffer buffer = null;
    /**
     * File size cast to int in setFileName; every offset here is an int byte index into buffer.
     */
    private int fileLength = 0;
    /**
     * Byte offset where the shown page begins; read by getProgress, getPosition and
     * getCurrentPage.
     */
    private int currentOffset = 0;
    /**
     * Byte offset where the next forward read starts, which after turnNext is just past the shown
     * page.
     */
    private int pageStartOffset = 0;
    
    /**
     * Lines currently drawn; newLines is what readNextPage builds and is then handed over to this
     * field.
     */
    private Vector lines;
    private Vector newLines;
    private String encoding;
    private String previousText;
    private String pendingText;
    
    /**
     * DownloadProgress entries whose totalBytes is each chapter's starting byte offset, in file
     * order.
     */
    ArrayList progressList = null;
   
    public MappedTextPager(int pagemode,int createtime,int textHeight,int textWidth,int pageLines,BookRecord record,TextReadActivity readActivity) {
		super(pagemode, createtime, textHeight, textWidth, pageLines, record, readActivity);
		file = null;
        buffer = null;
        fileLength = 0;
        currentOffset = 0;
        pageStartOffset = 0;
        
        encoding = null;
        previousText = "";
        pendingText = "";
        lines = new Vector();
        newLines = new Vector();
        progressList = null;
	}
    
    // Reads from startPosition up to and including the next line feed, scanning at most about 10 KB.
    private byte[] readBytesAfter(int startPosition){
        byte[] bytesRead = new byte[0];

        byte currentByte = -1;
        byte nextByte = -1;
        if (buffer != null && encoding != null){

            int pos = startPosition;

            // UTF-16 is scanned in two-byte code units so a line feed matches as a whole unit (0A
            // 00 in little-endian, 00 0A in big-endian); pos < fileLength - 1 keeps both bytes
            // inside the file.
            if (encoding.equals("UTF-16LE")) {
                while (pos < (fileLength - 1) && (pos - startPosition) <= 10240){
                    currentByte = buffer.get(pos++);
                    nextByte = buffer.get(pos++);
                    if (currentByte == (byte) 0x0A &&  nextByte == (byte) 0x00){
                        break;   
                    }
                }
            } else if (encoding.equals("UTF-16BE")) {
                while (pos < (fileLength - 1) && (pos - startPosition) <= 10240){
                    currentByte = buffer.get(pos++);
                    nextByte = buffer.get(pos++);
                    if (currentByte == 0x00 && nextByte == 0x0A ){
                        break;   
                    }
                }
            } else {
                while (pos < fileLength && (pos - startPosition) <= 10240){
                    currentByte = buffer.get(pos++);
                    if (currentByte == (byte) 0x0A){
                        break;   
                    }
                }
            }

            // The range includes the line feed when one was found; otherwise it stops at the end
            // of the file or just past the 10240-byte limit, so a long paragraph comes back in
            // chunks. Example: single-byte text "ab\ncd" from 0 gives 3 bytes.
            int nReadLength = pos - startPosition;
            bytesRead = new byte[nReadLength];
            for (int i=0; i <nReadLength;++i) {
                bytesRead[i] = buffer.get(i + startPosition); 
            }

        }

        return bytesRead;
    }
                
    /**
     * Builds up to linesPerPage wrapped lines from pageStartOffset and returns the offset just
     * past the last text that fitted.
     */
    private int readNextPage(){
        // The last page's leftover fragment starts this page, and getText removes that many
        // characters from the front.
        previousText = this.pendingText;
        
        byte[] bytesRead;
        String text = "";
        int fileOffset = pageStartOffset;
        
        // A new vector is created so that the vector now held in lines is left unchanged.
        newLines = new Vector();
        
        while (newLines.size() < linesPerPage && fileOffset < fileLength){
            bytesRead = readBytesAfter(fileOffset);

            fileOffset += bytesRead.length;
            try {
                // If the encoding is unsupported, text keeps its value from the previous pass.
                text = new String(bytesRead, encoding);
            }catch (UnsupportedEncodingException ex){
                ex.printStackTrace();
            }
            String seperator = "";
            // The stripped terminator is remembered so that its bytes can be counted back when the
            // offset is rewound below.
            if (text.indexOf("\r\n") != -1) {
                text = text.replaceAll("\r\n", "");
                seperator = "\r\n";
            } else if (text.indexOf("\n") != -1) {
                text = text.replaceAll("\n", "");
                seperator = "\n";
            }
            // A blank line still adds an empty entry, so it takes up a row on the page.
            if (text.length() == 0){
                newLines.add(text);
            }
            int breakSize = 0;
            while (text.length() > 0){
                breakSize = paint.breakText(
                    text, 
                    true,
                    maxWidth, 
                    null);

                newLines.add((String) text.substring(0, breakSize));
                text = text.substring(breakSize);
                if (newLines.size() >= linesPerPage){
                    break;
                }
            }

            // Text that did not fit is read again as the start of the next page.
            if (text.length() != 0){
                try {
                    // Rewinds by the byte length of the unshown remainder plus its terminator, so
                    // the next page starts at the first unshown character. Example: in UTF-8, a
                    // remainder "ab" ending in "\n" rewinds 3 bytes.
                    fileOffset -= String.valueOf(text + seperator).getBytes(encoding).length;
                } catch (UnsupportedEncodingException ex){
                    ex.printStackTrace();
                }
            }
        }

        // Remainder of the last paragraph that did not fit; it is empty when everything fitted.
        pendingText = text;
        
        // Keep the leftover only up to its first full-width punctuation mark.
        for (int i = 0; i < pendingText.length();i++) {
        	char c = pendingText.charAt(i);
        	if (c == '，' || c == '。' || c == '：' || c == '？' || c == '！'  ) {
        		pendingText = pendingText.substring(0, i+1);
        		break;
        	}  
        }
        
        return fileOffset;
    }

    /**
     * Walks back one line at a time, wrapping each line, until there are at least linesPerPage
     * rows or the start of the file is reached, then drops rows from the front until exactly
     * linesPerPage remain.
     */
    private int readPrevPage(){
        if (currentOffset < 0){
            currentOffset = 0;
        }
        Vector chkLines = new Vector();
        byte bytesRead[];
        String text = "";
        int fileOffset = currentOffset;

        while (chkLines.size() < linesPerPage && fileOffset > 0) { 

            Vector paraLines = new Vector();
            bytesRead = readBytesBefore(fileOffset);

            fileOffset -= bytesRead.length;
            try {
                text = new String(bytesRead, encoding);
            } catch (UnsupportedEncodingException ex){
                ex.printStackTrace();
            }
            String seperator = "";
            if (text.indexOf("\r\n") != -1) {
                seperator = "\r\n";
            } else if (text.indexOf("\n") != -1) {
                seperator = "\n";
            }
            // All terminators are removed for wrapping, and separator puts one back on the last
            // row at 247 so that row's byte length matches the file.
            text = text.replaceAll("\r\n", "").replaceAll("\n","");
            if (text.length() == 0){
                paraLines.add(text);
            }
            int breakSize = 0;
            while (text.length() > 0){
                breakSize = paint.breakText(
                    text, 
                    true, 
                    maxWidth, 
                    null);

                paraLines.add((String) text.substring(0, breakSize));
                text = text.substring(breakSize);
            }	

            paraLines.set(paraLines.size() - 1, (String) paraLines.lastElement() + seperator);
            // Rows are prepended because lines are read from the end backwards.
            chkLines.addAll(0, paraLines);
        }

        while (chkLines.size() > linesPerPage){
            try {
                // Each dropped row moves the start forward by its byte length. Example: with 12
                // rows and linesPerPage 10, the bytes of the first two rows are skipped.
                fileOffset += ((String)chkLines.get(0)).getBytes(encoding).length;
                chkLines.remove(0);
            } catch (UnsupportedEncodingException ex){
                ex.printStackTrace();
            }
        }

        return fileOffset;
    }

    // Reads backwards from endPosition to the start of the line before it, scanning at most about 10 KB.
    private byte[] readBytesBefore(int endPosition){
        byte[] bytesRead = new byte[0];
        if (buffer != null && encoding != null){

            int pos = endPosition;

            // The first code unit before endPosition is skipped when it is a line feed, so the
            // line ending there keeps its own terminator; pos += 2 then steps past the earlier
            // terminator to the line's first byte.
            if (encoding.equals("UTF-16LE")){
                pos -= 2;
                while (pos > 0 && (endPosition - 2 - pos) <= 10240){
                    byte currentByte = buffer.get(pos);
                    byte nextByte = buffer.get(pos + 1);
                    if (currentByte == (byte) 0x0A &&  nextByte == (byte)  0x00 && pos != endPosition - 2){
                        pos += 2;
                        break;		  	
                    }
                    pos--;
                }
            } else if (encoding.equals("UTF-16BE")){
                pos -= 2;
                while (pos > 0  && (endPosition - 2 - pos) <= 10240){
                    byte currentByte = buffer.get(pos);
                    byte nextByte = buffer.get(pos + 1);
                    if (currentByte == (byte) 0x00 &&  nextByte == 0x0A && pos != endPosition - 2){
                        pos += 2;
                        break;		  	
                    }
                    pos--;		  
                }
            } else {
                // Example: for "ab\ncd\n" with endPosition 6, the line feed at 5 is skipped, the
                // one at 2 is found, pos becomes 3, and "cd\n" is returned.
                pos -= 1;
                while (pos > 0 && (endPosition - 1 - pos) <= 10240){
                    byte currentByte = buffer.get(pos);
                    if (currentByte == (byte) 0x0A && pos != endPosition - 1){
                        pos++;
                        break;
                    }
                    pos--;
                }
            }

            // When endPosition is 0 the start moves before 0 and the loop never runs, so clamping
            // gives an empty range.
            if (pos < 0){
                pos = 0;
            }

            int nReadLength = endPosition - pos;
            bytesRead = new byte[nReadLength];
            for (int i = 0; i < nReadLength; ++i) {
                bytesRead[i] = buffer.get(pos+i); 
            }		
        }

        return bytesRead;
    }

	@Override
	public  final float getProgress() {
		// Fraction of the file's bytes before the shown page; a zero-length file gives NaN.
		return (float) (currentOffset*1.0/fileLength); 
	}
	
	@Override
	public final int getCurrentPage(){
		
		if (progressList == null || progressList.size() == 0) {
		   progressList = activity.getDataAccess().getTxtChapters(book.bookId);
		}
		// Chapter i covers bytes from its totalBytes up to the next chapter's totalBytes, and the
		// last chapter runs to fileLength. Example: starts 0, 5000 and 12000 with currentOffset
		// 7000 give 1; 0 is returned when no range matches.
		for (int i = 0; i < progressList.size(); i++) {
			int beginoffset = ((DownloadProgress)progressList.get(i)).totalBytes;
			int endoffet = fileLength;
			if (i < progressList.size() - 1) {
			   endoffet = ((DownloadProgress)progressList.get(i + 1)).totalBytes;
			}
			if (currentOffset >= beginoffset && currentOffset < endoffet) {
				return i;		
			}
		}
		return 0;
	}
	

	@Override
	public final int[]  getPosition() {
		int[] offsets = new int[2];
		// Only the first slot is set; the second stays 0.
		offsets[0] = currentOffset;
		return offsets;
	}

	@Override
	public final   String  getChapterName() {
		return null;
	}
	
	@Override
	public final String[]  getChapterTitles() {
		if (progressList == null || progressList.size() == 0) {
			   progressList = activity.getDataAccess().getTxtChapters(book.bookId);
		}
		if (progressList != null && progressList.size() > 0) {
			 String[]  chapterNames = new String[progressList.size()];
			 for (int i = 0; i < progressList.size(); ++i) {
				 DownloadProgress pg = (DownloadProgress) progressList.get(i);
				 // Titles are the fileName fields of the chapter entries.
				 chapterNames[i] = pg.fileName;
			 }			     
			 return chapterNames;
		}else {
			return new String[0];
		}

	}
	
	@Override
	public final  String getText() {
		StringBuffer pagebuffer = new StringBuffer();
		for (int i = 0; i < lines.size(); ++i) {
			String line = (String)lines.get(i);
		    pagebuffer.append(line);
		}
		pagebuffer.append(pendingText);
		// The page's rows begin with the previous page's leftover, whose first clause the previous
		// getText already ended with, so that many characters are removed. Example: after a
		// leftover of "你好，", the first 3 characters are dropped.
		pagebuffer = new StringBuffer(pagebuffer.substring(previousText.length()));
		return pagebuffer.toString();
	}

	@Override
	public final  void setCurrentPage(int offset) {
		if (progressList == null || progressList.size() == 0) {
			   progressList = activity.getDataAccess().getTxtChapters(book.bookId);
		}
		
		// The argument is used as an index into progressList, and the page jumps to that chapter's
		// starting byte.
		if (progressList != null && offset <progressList.size()) {
						int beginoffset = ((DownloadProgress)progressList.get(offset)).totalBytes;
						jumpTo(beginoffset,0,0);
		}
	}
	
	
	@Override
	public  final void jumpTo(int start, int x, int y) {
		this.pageStartOffset = start;
		this.currentOffset = start;
		// Clearing pendingText means the next read strips nothing from the front of getText.
		this.pendingText = "";
		try {
		    // Exceptions from turnNext are printed and not passed on.
		    turnNext();
		}catch(Exception ex) {
		    ex.printStackTrace();
		}
		
	}

	@Override
	public final boolean turnNext() {
		
		
		// At the end of the file only the flag is set, and lines and both offsets stay as they
		// are; true is returned either way, so callers check isLastPage.
		if ((pageStartOffset >= fileLength) ){
			this.isLastPage = true;
		}else {
			isLastPage = false;
			lines = new Vector();
			// The old next-page start becomes the shown page's start before the page after it is
			// read.
			this.currentOffset = this.pageStartOffset;
			pageStartOffset = readNextPage();
			lines = newLines;
		}
		return true;
	}
	
	
	@Override
	public final void setProgress(float progress) {
		// set page start offet
		int nGotoPosition =(int)(progress * fileLength);
		// The fraction is scaled to a byte and moved back to the start of the line holding the
		// preceding byte. Example: "ab\ncd\n" at 0.5 gives byte 3, and the page starts at 0.
		int pageStart = nGotoPosition -  readBytesBefore(nGotoPosition).length;
		this.jumpTo(pageStart, 0, 0);
	}
	
	
	@Override
	public final void setPosition(int start, int x, int y) {
		// Only stores the offsets, and lines are read on the next turnNext or drawTo.
		this.pageStartOffset = start;
		this.currentOffset = start;
	}
	

	@Override
	public final void drawTo(Canvas mCanvas) {
		// Lines are empty after setPosition or on a first draw, so the page at pageStartOffset is
		// read here; currentOffset is left as set.
		if (lines.size() == 0){
		   pageStartOffset = readNextPage();
		   lines = newLines;
		}
		if (lines.size() > 0) {
		   if (backBitmap == null) {
		   	   mCanvas.drawColor(backgroundColor);
		   } else {
		   	   if (!backBitmap.isRecycled() ) {
		   	   	   mCanvas.drawBitmap(backBitmap, 0, 0, null);
		   	   }
		   } 
		   
		   int  y =this.textTop;
	       for (Iterator it = lines.iterator(); it.hasNext();) {
		        String line = (String)it.next();
		        // y advances before each row is drawn, so the first baseline sits one scaled line
		        // height below textTop.
		        y+= lineHeight*lineSpacing;
		        if (this.convertEnabled) {
		        	// The conversion applies only to drawn text; lines, getText and the bookmark
		        	// text keep the file's text.
		        	line = this.converter.convert(line);
		        }
		        
		        mCanvas.drawText(line, this.textX, y, paint);
		   }
	    }
		
		// The overlay is drawn even when there are no lines.
		drawOverlay(mCanvas);
		
	}	
	

	
	@Override
	public final void setFileName(String fileName) throws IOException {
		
	   file = new File(fileName);
	   
	   if (this.encoding == null){
           // The encoding is detected only once, so a later file reuses the first file's encoding.
           this.encoding = BookListAdapter.detect(file);
       }
	   long longfilesize = file.length();
	   fileLength = (int) longfilesize;
       RandomAccessFile raf = new RandomAccessFile(file,"r");
       try {
           FileChannel fchannel = raf.getChannel();
           buffer = fchannel.map(FileChannel.MapMode.READ_ONLY, 0, longfilesize);
       } finally {
           // A mapping made by FileChannel.map stays usable after its file is closed.
           raf.close();
       }

  }

	@Override
	public final boolean turnPrevious() {
		// At the start of the file the method only sets the flag and returns.
		if (currentOffset <= 0) {
			currentOffset = 0;
			this.isFirstPage = true;
		}else {
			isFirstPage = false;
			lines = new Vector();
			// Finds the page start backwards, then rereads forwards so lines and pageStartOffset
			// match what turnNext would give.
			this.currentOffset = readPrevPage();
			this.pageStartOffset = this.currentOffset;
			this.pendingText = "";
			pageStartOffset = readNextPage();
			lines = newLines;
		}
		return true;
	}
	
	@Override
	public final  String  getBookmarkText() {
	    // A page with no lines, e.g. of an empty file, gives an empty text.
	    if (this.lines.size() == 0)
	        return "";
	    // The bookmark text is the first row of the shown page.
	    return  (String)this.lines.get(0);
	}
	

}
