package com.jaltelio.QDReader.reading;

import static com.jaltelio.QDReader.reading.ReadingSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Books the reader cannot read get the reader's own answer instead of a page. */
@RunWith(AppTestRunner.class)
public class DamagedBookTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void umdThatIsNotAUmdIsReportedMissing() throws Exception {
		Activity reader = open(write("broken.umd", "not a umd book at all".getBytes(StandardCharsets.UTF_8)));
		idle(500);
		assertEquals("电子书不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(reader.isFinishing());
	}

	@Test
	public void bookWhoseFileIsGoneIsReportedMissing() throws Exception {
		File book = txtBook("gone.txt", StandardCharsets.UTF_8);
		Activity reader = open(book);
		back(reader);
		assertTrue(book.delete());
		openAgain(book);
		idle(500);
		assertEquals("电子书不存在", ShadowToast.getTextOfLatestToast());
	}
}
