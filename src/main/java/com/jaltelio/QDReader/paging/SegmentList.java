package com.jaltelio.QDReader.paging;

import android.graphics.Canvas;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.paging.umd.BookContent;
import com.jaltelio.QDReader.paging.umd.UmdChunk;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.DataFormatException;

public final class SegmentList extends BasePager {
	private BookContent content = null;
	private byte[] data;
	private Cursor pageStart = new Cursor(this, 0, 0);
	private Cursor pageEnd = new Cursor(this, 0, 0);
	private int loadedSegment = 0;
	private Vector lines = new Vector();
	private Vector pendingLines = new Vector();
	private String previousTail = "";
	private String tail = "";
	private byte[] chapterData;
	private int chapterIndex = 0;

	/**
	 * Lays out one page from pageEnd and returns the position just after its last shown character.
	 * The lines go to pendingLines; text that did not fit is stepped back over, so the next page
	 * starts on it.
	 */
	private Cursor buildNextPage() throws DataFormatException {
		// The tail from the page before is saved so getText can strip the part that page
		// already reported.
		this.previousTail = this.tail;
		String text = "";
		this.pendingLines = new Vector();
		Cursor cursor = this.pageEnd.copy();

		while (this.pendingLines.size() < super.linesPerPage
				&& cursor.segmentIndex < this.content.chunks.size()) {
			byte[] paragraph = this.readForward(cursor);

			int breakBytes;
			try {
				text = new String(paragraph, "unicode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// A stripped "\r\n" is two UTF-16 code units (4 bytes); "\n" or U+2029 is 2 bytes.
			// They are counted back in when the cursor is stepped back.
			if (text.indexOf("\r\n") != -1) {
				breakBytes = 4;
				text = text.replaceAll("\r\n", "");
			} else if (text.indexOf("\n") != -1) {
				breakBytes = 2;
				text = text.replaceAll("\n", "");
			} else {
				breakBytes = 0;
			}

			if (text.indexOf("\u2029") != -1) {
				breakBytes = 2;
				text = text.replace("\u2029", "");
			}

			// An empty paragraph still takes one blank line.
			if (text.length() == 0) {
				this.pendingLines.add(text);
			}

			while (text.length() > 0) {
				int count = super.paint.breakText(text, true,
						super.maxWidth, null);
				this.pendingLines.add(text.substring(0, count));
				text = text.substring(count);
				if (this.pendingLines.size() >= super.linesPerPage) {
					break;
				}
			}

			if (text.length() != 0) {
				// step the cursor back over the text that did not fit on the page
				try {
					// Encoding with this charset adds a two-byte byte-order mark, hence the minus
					// 2. Example: a leftover "abc" gives 8 bytes, minus 2 is 6, plus a 2-byte
					// break, so the cursor steps back 8.
					breakBytes += text.getBytes("unicode").length - 2;
					int newOffset = cursor.offset - breakBytes;
					if (newOffset < 0) {
						--cursor.segmentIndex;
						// The char constant is 32768, the segment size. The step back goes past
						// the start of this segment into the end of the previous one.
						cursor.offset = '耀' + cursor.offset - breakBytes;
						continue;
					}

					cursor.offset -= breakBytes;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		// The tail runs through the first mark found below, or is the whole leftover if there is
		// none. getText appends it, so the page text ends at a sentence break.
		this.tail = text;

		// cut the tail after the first full-width punctuation mark
		for (int i = 0; i < text.length(); ++i) {
			char ch = text.charAt(i);
			if (ch == 65292 || ch == 12290 || ch == 65306
					|| ch == 65311 || ch == 65281) {
				this.tail = text.substring(0, i + 1);
				break;
			}
		}

		return cursor;
	}

	/**
	 * Walks back whole paragraphs until at least linesPerPage lines are gathered, then trims from the
	 * front. Returns where the earlier page starts.
	 */
	private Cursor buildPrevPage()
			throws DataFormatException {
		Vector pageLines = new Vector();
		String text = "";
		Cursor cursor = this.pageStart.copy();

		Vector pageBreaks = new Vector();
		while (pageLines.size() < super.linesPerPage && cursor.segmentIndex >= 0
				&& cursor.offset >= 0) {
			Vector paragraphLines = new Vector();
			byte[] paragraph = this.readBackward(cursor);

			try {
				text = new String(paragraph, "unicode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			text = text.replaceAll("\r\n", "").replaceAll("\n", "")
					.replaceAll("\u2029", "");
			// stripped terminator bytes, charged to the paragraph's last line
			int breakBytes = paragraph.length - text.length() * 2;
			if (text.length() == 0) {
				paragraphLines.add(text);
			}

			while (text.length() > 0) {
				int count = super.paint.breakText(text, true,
						super.maxWidth, null);
				paragraphLines.add(text.substring(0, count));
				text = text.substring(count);
			}

			// Paragraphs are read last-first, so each one is put in front of the lines already
			// gathered.
			Vector paragraphBreaks = new Vector();
			for (int i = 1; i < paragraphLines.size(); ++i) {
				paragraphBreaks.add(Integer.valueOf(0));
			}
			paragraphBreaks.add(Integer.valueOf(breakBytes));
			pageLines.addAll(0, paragraphLines);
			pageBreaks.addAll(0, paragraphBreaks);
		}

		// drop surplus leading lines and move the cursor past them
		while (pageLines.size() > super.linesPerPage) {
			try {
				// Moves forward by the dropped line's byte length, less the byte-order mark, plus
				// the terminator it ended.
				String line = (String) pageLines.get(0);
				int newOffset = cursor.offset + ((Integer) pageBreaks.get(0)).intValue()
						+ (line.length() == 0 ? 0 : line.getBytes("unicode").length - 2);
				if (newOffset >= this.data.length) {
					++cursor.segmentIndex;
					cursor.offset = newOffset - '耀';
				} else {
					cursor.offset = newOffset;
				}

				pageLines.remove(0);
				pageBreaks.remove(0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return cursor;
	}

	/**
	 * Reads two-byte big-endian units from the cursor through the next newline or U+2029, which is
	 * included. A paragraph may run into the next segment. The cursor is left after the
	 * terminator.
	 */
	private byte[] readForward(Cursor cursor)
			throws DataFormatException {
		if (this.loadedSegment != cursor.segmentIndex) {
			this.data = this.content.getChapter(cursor.segmentIndex);
			this.loadedSegment = cursor.segmentIndex;
		}

		// a cursor left at the end of a segment moves on to the next one
		if (cursor.offset >= this.data.length - 1
				&& cursor.segmentIndex + 1 < this.content.chunks.size()) {
			++cursor.segmentIndex;
			this.data = this.content.getChapter(cursor.segmentIndex);
			this.loadedSegment = cursor.segmentIndex;
			cursor.offset = 0;
		}

		int start = cursor.offset;
		ArrayList parts = new ArrayList();

		while (cursor.offset < this.data.length - 1) {
			byte second;
			byte first = this.data[cursor.offset++];
			second = this.data[cursor.offset++];
			short value = (new BigInteger(new byte[] { first, second }))
					.shortValue();
			// paragraph separator (U+2029) or newline ends the paragraph
			if (value == 8233 || first == 0 && second == 10) {
				byte[] piece = new byte[cursor.offset - start];

				for (int i = 0; i < piece.length; ++i) {
					piece[i] = this.data[start + i];
				}

				parts.add(piece);
				break;
			}

			if (cursor.offset >= this.data.length - 1) {
				byte[] piece = new byte[cursor.offset - start];

				for (int i = 0; i < piece.length; ++i) {
					piece[i] = this.data[start + i];
				}

				parts.add(piece);
				if (cursor.segmentIndex + 1 < this.content.chunks.size()) {
					++cursor.segmentIndex;
					this.data = this.content.getChapter(cursor.segmentIndex);
					this.loadedSegment = cursor.segmentIndex;
					cursor.offset = 0;
					start = 0;
				}
			}
		}

		for (int i = 0; i < parts.size(); ++i) {
			parts.get(i);
		}

		ArrayList merged = new ArrayList();

		for (int i = 0; i < parts.size(); ++i) {
			byte[] piece = (byte[]) parts.get(i);

			for (int j = 0; j < piece.length; ++j) {
				merged.add(Byte.valueOf(piece[j]));
			}
		}

		byte[] result = new byte[merged.size()];

		for (int i = 0; i < result.length; ++i) {
			result[i] = ((Byte) merged.get(i)).byteValue();
		}

		return result;
	}

	private byte[] readBackward(Cursor cursor)
			throws DataFormatException {
		if (this.loadedSegment != cursor.segmentIndex) {
			this.data = this.content.getChapter(cursor.segmentIndex);
			this.loadedSegment = cursor.segmentIndex;
		}

		// a cursor left at the start of a segment moves back to the end of the one before
		if (cursor.offset <= 0 && cursor.segmentIndex > 0) {
			--cursor.segmentIndex;
			this.data = this.content.getChapter(cursor.segmentIndex);
			this.loadedSegment = cursor.segmentIndex;
			cursor.offset = this.data.length;
		}

		int end = cursor.offset;
		int segment = cursor.segmentIndex;
		// Starts on the unit just before the cursor. If that is the terminator of the paragraph
		// before, it is skipped, so it does not end the scan at once.
		cursor.offset = end - 2;
		ArrayList parts = new ArrayList();

		while (cursor.offset > 0) {
			byte first = this.data[cursor.offset];
			byte second = this.data[cursor.offset + 1];
			short value = (new BigInteger(new byte[] { first, second }))
					.shortValue();
			if (first == 0 && second == 10 || value == 8233) {
				if (cursor.offset != end - 2 || cursor.segmentIndex != segment) {
					// Steps past the earlier terminator, so the paragraph starts after it.
					cursor.offset += 2;
					break;
				}
			}

			--cursor.offset;
			if (cursor.offset <= 0) {
				byte[] piece = new byte[end - cursor.offset];

				int i;
				for (i = 0; i < piece.length; ++i) {
					piece[i] = this.data[cursor.offset + i];
				}

				parts.add(piece);
				--cursor.segmentIndex;
				this.data = this.content.getChapter(cursor.segmentIndex);
				this.loadedSegment = cursor.segmentIndex;
				cursor.offset = this.data.length - 2;
				end = this.data.length;
			}
		}

		if (cursor.offset < 0) {
			cursor.offset = 0;
		}

		if (end < 0) {
			end = 0;
		}

		if (cursor.segmentIndex < 0) {
			cursor.segmentIndex = 0;
		}

		byte[] lastPiece = new byte[end - cursor.offset];

		for (int i = 0; i < lastPiece.length; ++i) {
			lastPiece[i] = this.data[cursor.offset + i];
		}

		parts.add(lastPiece);

		for (int i = 0; i < parts.size(); ++i) {
			parts.get(i);
		}

		ArrayList merged = new ArrayList();

		// Pieces were gathered from the last segment back, so they are joined in reverse.
		for (int i = parts.size() - 1; i >= 0; --i) {
			byte[] piece = (byte[]) parts.get(i);

			for (int j = 0; j < piece.length; ++j) {
				merged.add(Byte.valueOf(piece[j]));
			}
		}

		byte[] result = new byte[merged.size()];

		for (int i = 0; i < result.length; ++i) {
			result[i] = ((Byte) merged.get(i)).byteValue();
		}

		return result;
	}

	public SegmentList(int first, int second, int third, int fourth, int fifth,
			BookRecord record, TextReadActivity activity) {
		super(first, second, third, fourth, fifth, record, activity);
	}

	@Override
	public final float getProgress() {
		return this.pageEnd != null && this.content != null
				? (float) ((this.pageEnd.offset + this.pageEnd.segmentIndex * 32768 * 1.0) / this.content.blockCount)
				: 0.0F;
	}

	/**
	 * Returns the last chapter whose start is at or before pageStart. Returns -1 if pageStart is
	 * before the first chapter, and 0 with no offsets. The offsets are read as ascending.
	 */
	@Override
	public final int getCurrentPage() {
		int result = 0;
		if (this.content != null && this.content.chapterOffsets != null) {
			int segmentBase = this.pageStart.segmentIndex * '耀';
			int position = segmentBase + this.pageStart.offset;

			for (int i = 0; i < this.content.chapterOffsets.length; ++i) {
				if (position < this.content.chapterOffsets[i]) {
					return i - 1;
				}

				if (i == this.content.chapterOffsets.length - 1
						&& position >= this.content.chapterOffsets[i]) {
					return i;
				}
			}

			return result;
		} else {
			return result;
		}
	}

	@Override
	public final int[] getPosition() {
		return new int[] { this.pageStart.segmentIndex, this.pageStart.offset };
	}

	@Override
	public final String getChapterName() {
		int index = this.getCurrentPage();
		return index >= 0 && index < this.content.chapters.size() ? (String) this.content.chapters.get(index)
				: null;
	}

	@Override
	public final String[] getChapterTitles() {
		String[] names;
		if (this.content != null && this.content.chapters != null) {
			names = new String[this.content.chapters.size()];

			for (int i = 0; i < this.content.chapters.size(); ++i) {
				names[i] = (String) this.content.chapters.get(i);
			}

			return names;
		} else {
			names = new String[0];
			return names;
		}
	}

	@Override
	public final String getText() {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < this.lines.size(); ++i) {
			buffer.append((String) this.lines.get(i));
		}

		return buffer.append(this.tail).substring(this.previousTail.length());
	}

	@Override
	public final void setCurrentPage(int chapter) {
		int segment = 0;
		int target = this.content.chapterOffsets[chapter];

		int offsetInSegment;
		int segmentStart;
		// split the absolute offset into a 32768-byte segment and an offset inside it
		for (segmentStart = 0; target > segmentStart; segmentStart = segmentStart + 32768) {
			++segment;
		}

		if (segmentStart == 0) {
			offsetInSegment = target - segmentStart;
		} else {
			segmentStart -= '耀';
			offsetInSegment = target - segmentStart;
			--segment;
		}

		Cursor cursor = new Cursor(this, segment,
				offsetInSegment);
		this.pageStart = cursor.copy();
		this.pageEnd = cursor.copy();
		this.tail = "";

		try {
			this.turnNext();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void jumpTo(int segment, int offset, int unused) {
		Cursor cursor = new Cursor(this, segment,
				offset);
		this.pageStart = cursor.copy();
		this.pageEnd = cursor.copy();
		this.tail = "";

		try {
			this.turnNext();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final boolean turnNext() throws DataFormatException {
		// Always returns true; the end of the book is reported only through isLastPage.
		if (this.pageEnd.segmentIndex >= this.content.chunks.size() - 1
				&& this.pageEnd.offset >= this.data.length) {
			super.isLastPage = true;
		} else {
			super.isLastPage = false;
			this.lines = new Vector();
			this.pageStart = this.pageEnd.copy();
			this.pageEnd = this.buildNextPage();
			this.lines = this.pendingLines;
		}

		return true;
	}

	@Override
	public final void setProgress(float fraction) {
		// Example: fraction 0.5 with 4 chunks of 32768 gives segment 2, offset 0.
		float scaled = fraction * (float) this.content.chunks.size();
		int segment = (int) scaled;
		if (segment >= this.content.chunks.size()) {
			segment = this.content.chunks.size() - 1;
		}
		int offset = (int) ((float) ((UmdChunk) this.content.chunks.get(segment))
				.getLength() * (scaled - segment));
		// keep the offset on a two-byte character boundary
		if (offset % 2 == 1) {
			--offset;
		}

		this.jumpTo(segment, offset, 0);
	}

	@Override
	public final void setPosition(int segment, int offset, int unused) {
		this.pageStart.segmentIndex = segment;
		this.pageStart.offset = offset;
		this.pageEnd = this.pageStart.copy();
	}

	@Override
	public final void drawTo(Canvas canvas) {
		// Lays out the first page on demand; pageStart is left as it is.
		if (this.lines.size() == 0) {
			try {
				this.pageEnd = this.buildNextPage();
				this.lines = this.pendingLines;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (this.lines.size() > 0) {
			if (super.backBitmap == null) {
				canvas.drawColor(super.backgroundColor);
			} else if (!super.backBitmap.isRecycled()) {
				canvas.drawBitmap(super.backBitmap, 0.0F, 0.0F, null);
			}

			int y = super.textTop;

			for (String line : (Vector<String>) this.lines) {
				// y moves down before each line, so the first baseline sits one line step below
				// textTop.
				y = (int) (y + super.lineHeight * super.lineSpacing);
				if (super.convertEnabled) {
					line = super.converter.convert(line);
				}

				canvas.drawText(line, super.textX, y, super.paint);
			}
		}

		super.drawOverlay(canvas);
	}

	@Override
	public final void setFileName(String path) throws DataFormatException {
		this.content = new BookContent(path);
		// Parsing maps the file, records the content blocks and chapter titles, and stores the
		// title, author and cover in the book record.
		BookRecord record = this.content.parseBook(super.activity);
		if (record != null) {
			super.book = record;
		}
		this.chapterData = this.content.getChapter(this.chapterIndex);
		// data and loadedSegment must match pageStart, or readForward would lay out from the wrong
		// segment's bytes.
		this.loadedSegment = this.pageStart.segmentIndex;
		this.data = this.content.getChapter(this.pageStart.segmentIndex);
	}

	@Override
	public final boolean turnPrevious() throws DataFormatException {
		if (this.pageStart.segmentIndex <= 0) {
			this.pageStart.segmentIndex = 0;
		}

		if (this.pageStart.offset <= 0) {
			this.pageStart.offset = 0;
		}

		if (this.pageStart.segmentIndex == 0 && this.pageStart.offset == 0) {
			super.isFirstPage = true;
		} else {
			super.isFirstPage = false;
			this.lines = new Vector();
			// After walking back, the page is laid out forward from its new start, so its line
			// breaks match forward paging.
			this.pageStart = this.buildPrevPage();
			this.pageEnd = this.pageStart.copy();
			this.tail = "";
			this.pageEnd = this.buildNextPage();
			this.lines = this.pendingLines;
		}

		return true;
	}

	@Override
	public final String getBookmarkText() {
		return (String) this.lines.get(0);
	}
}
