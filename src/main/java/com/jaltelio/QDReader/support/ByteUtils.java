package com.jaltelio.QDReader.support;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.model.ChapterItem;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * Byte and time helpers for chapter content.
 *
 * A VIP chapter body as the server sends it: 8 bytes big-endian expiry time in milliseconds (0 when
 * the chapter is bought, not rented), then the encrypted content.
 *
 * A chapter batch: repeated records of int ChapterId, int IsVip, long ExpiredTime, int length and
 * length bytes of content (UTF-8 text for free chapters, encrypted bytes for VIP ones).
 */
public final class ByteUtils {

    public static long bytesToLong(byte[] data) {
        long value = 0;
        if (data == null)
            return 0;
        for (int i = 0; i < 8 && i < data.length; i++) {
            value = (value << 8) | (data[i] & 0xff);
        }
        return value;
    }

    public static byte[] longToBytes(long value) {
        byte[] data = new byte[8];
        for (int i = 7; i >= 0; i--) {
            data[i] = (byte) (value & 0xff);
            value >>= 8;
        }
        return data;
    }

    /**
     * Stores one VIP chapter body and marks the chapter downloaded: 2 when it carries an expiry
     * (rented), 1 otherwise.
     */
    public static void saveVipChapter(ChapterItem chapter, byte[] buffer, ChapterDatabase db) {
        if (chapter == null || buffer == null || buffer.length <= 8 || db == null)
            return;
        byte[] expired = new byte[8];
        System.arraycopy(buffer, 0, expired, 0, 8);
        byte[] content = new byte[buffer.length - 8];
        System.arraycopy(buffer, 8, content, 0, content.length);
        long expiredTime = bytesToLong(expired);
        db.saveVipChapterContent(chapter.chapterId, content, expired);
        chapter.isDownloaded = expiredTime > 0 ? 2 : 1;
        chapter.expiredTime = expiredTime;
        db.updateChapterDownload(chapter.chapterId, chapter.isDownloaded, expiredTime);
    }

    /**
     * Stores every chapter of a batch body. A truncated record ends the batch; the records before
     * it stay saved.
     */
    public static void saveChapterBatch(byte[] buffer, ChapterDatabase db) {
        if (buffer == null || db == null)
            return;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));
        try {
            while (in.available() > 0) {
                int chapterId = in.readInt();
                int isVip = in.readInt();
                long expiredTime = in.readLong();
                int length = in.readInt();
                if (length < 0 || length > in.available())
                    break;
                byte[] content = new byte[length];
                in.readFully(content);
                if (isVip == 0) {
                    db.saveChapterContent(chapterId, new String(content, "UTF-8"));
                    db.updateChapterDownload(chapterId, 1, 0);
                } else {
                    db.saveVipChapterContent(chapterId, content, longToBytes(expiredTime));
                    db.updateChapterDownload(chapterId, expiredTime > 0 ? 2 : 1, expiredTime);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Milliseconds as text: time less base. parseTime reads it back.
     */
    public static String formatTime(long time, long base) {
        return String.valueOf(time - base);
    }

    /**
     * Reads a time in milliseconds, or a server time "yyyy-MM-dd HH:mm:ss". Empty or unreadable
     * text gives 0.
     */
    public static long parseTime(String text) {
        if (text == null)
            return 0;
        text = text.trim();
        if (text.length() == 0)
            return 0;
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
