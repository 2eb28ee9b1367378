package com.jaltelio.QDReader.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.support.ByteUtils;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A book's own chapter database as the reader and the download service open it. */
@RunWith(AppTestRunner.class)
public class ChapterDatabaseTest {

	@After
	public void closeDatabases() {
		ChapterDatabase.closeAll();
	}

	private static ChapterDatabase open(int bookId) {
		return ChapterDatabase.getInstance((BaseApplication) RuntimeEnvironment.getApplication(), bookId, 7L);
	}

	private static ChapterItem chapter(int id, String name, int vip, String volume) {
		ChapterItem item = new ChapterItem();
		item.chapterId = id;
		item.chapterName = name;
		item.isVip = vip;
		item.volumeCode = volume;
		return item;
	}

	@Test
	public void chaptersAndTheirTextsAreSavedAndReadBack() {
		ChapterDatabase db = open(101);
		ArrayList list = new ArrayList();
		list.add(chapter(12, "Two", 0, "1"));
		list.add(chapter(11, "One", 0, "1"));
		db.replaceChapters(list);
		db.saveChapterContent(11, "The first chapter.");

		ArrayList read = db.getChapters();
		assertEquals(2, read.size());
		assertEquals("One", ((ChapterItem) read.get(0)).chapterName);
		assertEquals("The first chapter.", db.getChapterContent(11));
		assertNull(db.getChapterContent(12));
	}

	@Test
	public void vipContentKeepsItsExpiryAndMarksTheChapterRented() {
		ChapterDatabase db = open(102);
		ChapterItem vip = chapter(21, "Paid", 1, "2");
		db.saveChapter(vip);
		long expiry = System.currentTimeMillis() + 3600000L;
		byte[] body = new byte[] { 9, 8, 7 };
		byte[] buffer = new byte[11];
		System.arraycopy(ByteUtils.longToBytes(expiry), 0, buffer, 0, 8);
		System.arraycopy(body, 0, buffer, 8, 3);
		ByteUtils.saveVipChapter(vip, buffer, db);

		assertArrayEquals(body, db.getVipChapterContent(21));
		assertEquals(expiry, db.getVipExpiredTime(21));
		assertEquals(2, db.getChapter(21).isDownloaded);
		assertEquals(expiry, db.getNextExpiredTime());
	}

	@Test
	public void aBatchBodyStoresEachRecordUntilATruncatedOne() throws Exception {
		ChapterDatabase db = open(104);
		ArrayList list = new ArrayList();
		list.add(chapter(31, "Free", 0, "1"));
		list.add(chapter(32, "Paid", 1, "1"));
		db.replaceChapters(list);
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
		byte[] text = "自由".getBytes("UTF-8");
		out.writeInt(31); out.writeInt(0); out.writeLong(0); out.writeInt(text.length); out.write(text);
		out.writeInt(32); out.writeInt(1); out.writeLong(0); out.writeInt(50); out.write(new byte[] { 1, 2 });
		ByteUtils.saveChapterBatch(bytes.toByteArray(), db);

		assertEquals("自由", db.getChapterContent(31));
		assertEquals(1, db.getChapter(31).isDownloaded);
		assertNull(db.getVipChapterContent(32));
		assertEquals(0, db.getChapter(32).isDownloaded);
	}

	@Test
	public void rules_oneInstancePerBookFreeBeforeVipAndReopenAfterRemove() {
		ChapterDatabase db = open(103);
		assertSame(db, open(103));
		ArrayList list = new ArrayList();
		list.add(chapter(1, "Vip", 1, "1"));
		list.add(chapter(2, "Free", 0, "2"));
		db.replaceChapters(list);
		assertEquals("Free", ((ChapterItem) db.getChapters().get(0)).chapterName);
		assertEquals(0L, db.getVipExpiredTime(1));

		ChapterDatabase.removeInstance(103, 7L);
		assertEquals(2, open(103).getChapters().size());
	}
}
