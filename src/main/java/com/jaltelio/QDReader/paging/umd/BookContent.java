/*
 * Parses a tagged binary e-book file through a read-only memory map and serves its decompressed
 * text blocks. parseBook checks a fixed signature, then walks records that start with '#' (0x23),
 * each of which may be followed by '$' (36) data blocks that parseBlock reads according to the
 * preceding record's command. Metadata goes into the shared UmdHeader, text block locations into
 * chunks, titles into chapters and offsets into chapterOffsets; all multi-byte numbers are
 * little-endian. getChapter reads from the same buffer and chunk list, so parseBook must run
 * first, and both move the buffer's shared position.
 */
package com.jaltelio.QDReader.paging.umd;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class BookContent {
	private String filePath;
	private File bookFile = null;
	/**
	 * Created on the first parseBook call; every read helper advances its position.
	 */
	private MappedByteBuffer byteBuffer = null;
	UmdHeader header;
	/**
	 * UmdChunk entries (offset and length of still-compressed blocks) in the order met; getChapter
	 * indexes into this list.
	 */
	public ArrayList chunks;
	public ArrayList chapters;
	public int[] chapterOffsets;
	public int blockCount;
	/**
	 * Id read from the latest 0x81 to 0x84 header record; title blocks compare their flag against
	 * it.
	 */
	private long currentBlockId;

	/**
	 * Reads two bytes as a little-endian value by reversing them into BigInteger's big-endian
	 * form: bytes 01 00 become 00 01, giving 1.
	 */
	private short readShort() {
		short s = 0;
		byte[] data = new byte[2];
		byteBuffer.get(data);

		byte[] reverse = new byte[data.length];
		for (int i = 0; i < reverse.length; ++i) {
			reverse[i] = data[reverse.length - i - 1];
		}
		BigInteger bigInteger = new BigInteger(reverse);
		s = (short) bigInteger.shortValue();

		return s;
	}

	private int readInt() {
		int value = 0;

		byte[] data = new byte[4];
		byteBuffer.get(data);

		byte[] reverse = new byte[data.length];
		for (int i = 0; i < reverse.length; ++i) {
			reverse[i] = data[reverse.length - i - 1];
		}
		BigInteger bigInteger = new BigInteger(reverse);
		value = bigInteger.intValue();

		return value;
	}

	/**
	 * Like readInt but widened to long without sign: bytes FF FF FF FF give int -1, and shifting
	 * left then unsigned right by 32 clears the sign-extended upper half, leaving 4294967295.
	 */
	private long readUnsignedInt() {
		long value = 0;

		byte[] data = new byte[4];
		byteBuffer.get(data);

		byte[] reverse = new byte[data.length];
		for (int i = 0; i < reverse.length; ++i) {
			reverse[i] = data[reverse.length - i - 1];
		}
		BigInteger bigInteger = new BigInteger(reverse);
		value = bigInteger.intValue();

		if (value < 0) {
			value = value << 32;
			value = value >>> 32;
		}

		return value;
	}

	/**
	 * Reads length bytes of two-byte text stored low byte first; a negative length or one past the
	 * buffer end is rejected by checkedLength.
	 */
	private String readString(byte length) {

		String value = null;
		byte[] stringBuf = new byte[checkedLength(length)];
		byteBuffer.get(stringBuf);

		// 交换一下字节意思就好了...
		stringBuf = swapBytePairs(stringBuf);

		try {
			// Decoded only after the swap, so each two-byte unit is in high-byte-first order.
			value = new String(stringBuf, "UNICODE");
			// 段落分隔符换成换行
			value = value.replace("\u2029", "\n");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Handles one '$' data block: command is the preceding '#' record's command (possibly
	 * remapped), flag is the block's first 4-byte value, and length excludes the 9 bytes of marker
	 * and two values already read. Most cases consume or skip the block body so the caller's next
	 * read lands on the following marker.
	 */
	private void parseBlock(short command, long flag, long length)
			throws UnsupportedEncodingException {
		switch (command) {
		case 0x81:
			byteBuffer.position(byteBuffer.position() + checkedLength(length));
			break;

		case 0x82: // Cover Page
			byte[] temp = new byte[checkedLength(length)];
			this.byteBuffer.get(temp);

			header.coverBytes = temp;
			break;

		case 0x83:// Chapter Offset
			// The body is a list of 4-byte little-endian ints, so a 20-byte body gives 5 offsets.
			int[] offset = new int[checkedLength(length) / 4];
			int count = 0;
			while (offset.length > count) {
				offset[count] = readInt();
				count++;
			}

			chapterOffsets = offset;
			break;

		case 0x84:// Chapter Title
			// A block whose flag differs from the id of the 0x84 record is treated as compressed
			// text: only its position and length are kept, and the body is skipped.
			if (this.currentBlockId != flag) {
				checkedLength(length);
				this.chunks.add(new UmdChunk(this.byteBuffer.position(),
						length));

				this.byteBuffer.position((int) this.byteBuffer.position()
						+ (int) length);
				return;
			}

			byte[] chapterTitles = new byte[checkedLength(length)];
			byteBuffer.get(chapterTitles);
			int index = 0;
			// Titles are packed as a length byte followed by that many bytes; for the body 04 a b
			// c d the loop reads one 4-byte, two-character title and ends with index at 5.
			while (index < chapterTitles.length) {
				int len = chapterTitles[index];
				// Rejects a length running past the body, which would otherwise index beyond the
				// array.
				if (len < 0 || len > chapterTitles.length - index - 1) {
					throw new IllegalArgumentException("umd文件格式错误");
				}
				byte[] chapterTitle = new byte[len];
				++index;
				for (int j = 0; j < len; ++j) {
					chapterTitle[j] = chapterTitles[j + index];
				}

				chapterTitle = swapBytePairs(chapterTitle);
				this.chapters.add(new String(chapterTitle, "UNICODE"));
				index = index + len;
			}
			break;

		case 0x0e:
			checkedLength(length);
			// Blocks under command 0x0e are recorded as text only when the header's encoding byte
			// is 2; otherwise they are skipped.
			if (2 == header.encoding) {
				this.chunks.add(new UmdChunk(this.byteBuffer.position(),
						length));
			}

			this.byteBuffer.position((int) this.byteBuffer.position()
					+ (int) length);
			break;
		case 0x0f:
			break;
		default:
			this.byteBuffer.position((int) this.byteBuffer.position()
					+ checkedLength(length));

			break;
		}
	}

	/**
	 * Guards every length taken from the file: it must be non-negative and fit in what is left of
	 * the buffer, which also keeps the int cast exact, since remaining() is an int.
	 */
	private int checkedLength(long length) {
		if (length < 0 || length > byteBuffer.remaining()) {
			throw new IllegalArgumentException("umd文件格式错误");
		}
		return (int) length;
	}

	/**
	 * Swaps each adjacent byte pair in place and returns the same array; an odd trailing byte
	 * stays put, so {1,2,3} becomes {2,1,3}.
	 */
	private static byte[] swapBytePairs(byte[] toSwap) {
		int x = 0;
		int lenght = toSwap.length;
		while (x + 1 < lenght) {
			byte temp = toSwap[x];
			toSwap[x] = toSwap[x + 1];
			toSwap[x + 1] = temp;
			x += 2;
		}

		return toSwap;
	}

	/**
	 * Only records the path; the file is opened and mapped in parseBook.
	 */
	public BookContent(String file) {
		super();

		this.filePath = file;

		this.header = new UmdHeader();
		this.chunks = new ArrayList();
		this.chapters = new ArrayList();
	}

	/**
	 * Fills the header, chunk, title and offset state, then updates the stored record for this
	 * path; returns null when no record exists and rethrows any failure unchecked.
	 */
	public final BookRecord parseBook(BaseActivity activity) {

		try {
			if (byteBuffer == null) {
				bookFile = new File(filePath);
				long len = bookFile.length();
				fileSize = (int) len;
				// A mapping stays valid after its file and channel are closed, so closing here
				// does not affect later reads.
				RandomAccessFile r = new RandomAccessFile(bookFile, "r");
				try {
					FileChannel fc = r.getChannel();
					byteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0L, len);
				} finally {
					r.close();
				}
			}
			// The first 4 bytes must equal the fixed signature, or parsing stops.
			long tmpl = readUnsignedInt();
			if (3734674313L != tmpl) {
				throw new Exception("umd文件格式错误\n");
			}

			byte mark = byteBuffer.get();
			// Each pass handles one '#' record and then any '$' blocks after it; the loop ends at
			// buffer end or when a byte other than '#' turns up.
			while (true) {
				if ((byteBuffer.position() >= byteBuffer.limit())
						|| (0x23 != mark)) {
					break;
				}
				short command = readShort();
				// Skips one byte; the next byte is the record's total length, and subtracting 5
				// for marker, command, skipped byte and length byte leaves the payload size, so
				// 0x15 gives 16 bytes.
				byteBuffer.get();
				byte dataLength = (byte) (byteBuffer.get() - 5);
				switch (command) {
				case 0x0001:
					this.header.encoding = byteBuffer.get();
					this.header.flags = readShort();
					break;
				case 0x0002:
					this.header.title = readString(dataLength);
					break;
				case 0x0003:
					this.header.author = readString(dataLength);
					break;
				case 0x0004:
					this.header.cover = readString(dataLength);
					break;
				case 0x0005:
					this.header.category = readString(dataLength);
					break;
				case 0x0006:
					this.header.publisher = readString(dataLength);
					break;
				case 0x0007:
					this.header.date = readString(dataLength);
					break;
				case 0x0008:
					this.header.description = readString(dataLength);
					break;
				case 0x0009:
					this.header.subject = readString(dataLength);
					break;
				case 0x000a:
					this.header.totalBlocks = readInt();
					break;
				case 0x000b:
					this.blockCount = readInt();
					break;
				case 0x000c:
					byteBuffer.position(byteBuffer.position() + 4);
					break;
				case 0x000e:
					byteBuffer.position(byteBuffer.position() + 1);
					break;
				case 0x000f:
					byteBuffer.position(byteBuffer.position() + 1);
					break;
				case 0x0081:
				case 0x0083:
				case 0x0084:
					// These commands carry the id that the flags of later '$' blocks are compared
					// against.
					this.currentBlockId = readUnsignedInt();
					break;
				case 0x0082:
					byteBuffer.position(byteBuffer.position() + 1);
					this.currentBlockId = readUnsignedInt();
					break;
				default:
					// Unknown records are skipped by payload size; a length byte below 5 gives a
					// negative size, which throws.
					byteBuffer.position(byteBuffer.position() + checkedLength(dataLength));
				}

				if (0 == byteBuffer.remaining()) {
					break;
				}

				// The byte after a record decides whether data blocks follow.
				mark = byteBuffer.get();
				// 0xf1 和 0x0a 后面的数据块按章节标题处理
				if (0x00f1 == command || 0x000a == command) {
					command = 132;
				}
				// Each '$' block starts with a flag and a total length; 9 is removed for the
				// marker and the two 4-byte values.
				while (36 == mark) {
					parseBlock(command, readUnsignedInt(),
							(readUnsignedInt() - 9L));
					if (0 == byteBuffer.remaining()) {
						break;
					}

					mark = byteBuffer.get();
				}

			}

			// 取得Record记录，并设置值
			BookRecord book = activity.getDataAccess()
					.getBookByPath(filePath);
			// Updates only an existing record; a cover file is written only if the recorded cover
			// path does not exist and the book supplied cover bytes, named from the current time
			// in milliseconds.
			if (book != null) {
				book.bookName = header.title;
				book.author = header.author;
				if (!new File(book.cover).exists()
						&& header.coverBytes != null) {
					book.cover = String.valueOf(activity
							.app.getHelper()
							.getCoverDir())
							+ System.currentTimeMillis() + ".jpg";
					File coverFile = new File(book.cover);
					FileOutputStream stream = new FileOutputStream(coverFile);
					try {
						stream.write(header.coverBytes);
					} finally {
						stream.close();
					}
				}

				activity.getDataAccess().updateBook(book);
			}
			return book;
		} catch (Throwable thrown) {
			// sneakyThrow never returns; the throw keyword only gives the compiler an exit without
			// a value.
			throw sneakyThrow(thrown);
		}
	}

	private int fileSize = 0;

	/**
	 * The index selects an entry in chunks, and out of range yields an empty array. The block is
	 * read from the mapped buffer, moving its position, inflated in a single call into a
	 * 32768-byte buffer so at most that many bytes come back, then pair-swapped into
	 * high-byte-first text.
	 */
	public final byte[] getChapter(int chapter) throws DataFormatException {
		if (chapter >= 0 && chapter < this.chunks.size()) {
			UmdChunk chunk = (UmdChunk) this.chunks.get(chapter);
			byte[] filedata = new byte[(int) chunk.getLength()];
			this.byteBuffer.position((int) chunk.getOffset());
			this.byteBuffer.get(filedata, 0, (int) chunk.getLength());

			Inflater decompresser = new Inflater();
			decompresser.setInput(filedata);
			byte result[] = new byte[32768];
			int resultLength = decompresser.inflate(result);
			byte decrypted[] = new byte[resultLength];
			System.arraycopy(result, 0, decrypted, 0, resultLength);

			decrypted = swapBytePairs(decrypted);
			return decrypted;
		} else {
			return new byte[0];
		}
	}

	// 不声明受检异常而直接抛出
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged.
		throw (T) thrown;
	}
}
