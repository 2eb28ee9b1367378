package com.jaltelio.QDReader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.support.BookListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import text.charset.CharsetDetector;

/** The encoding of a local text book, as the text pager and the chapter scanner detect it. */
@RunWith(AppTestRunner.class)
public class CharsetTest {
	private static final String TEXT = "第一章 山雨欲来\n夜色渐深，城中灯火一盏一盏地熄灭了。他站在窗前，望着远处的山影，"
			+ "心里想着明天要走的路。风从北边吹来，带着一股潮湿的泥土气味。\n第二章 出城\n天还没亮，他就收拾好了行李，"
			+ "悄悄地从后门出去，沿着河边的小路一直往西走。";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String charset) throws Exception {
		File file = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		for (int i = 0; i < 20; i++) {
			out.write(TEXT.getBytes(Charset.forName(charset)));
		}
		out.close();
		return file;
	}

	@Test
	public void gbkAndUtf8BooksAreTold() throws Exception {
		File gbk = write("gbk.txt", "GBK");
		File utf8 = write("utf8.txt", "UTF-8");
		assertEquals("GBK", BookListAdapter.detect(gbk));
		assertEquals("UTF-8", BookListAdapter.detect(utf8));
		assertTrue(new CharsetDetector().detect(new FileInputStream(gbk))[0].startsWith("GB"));
		assertEquals("UTF-8", new CharsetDetector().detect(new FileInputStream(utf8))[0]);
	}

	@Test
	public void rules_plainAsciiAndAMissingFile() throws Exception {
		File ascii = folder.newFile("ascii.txt");
		FileOutputStream out = new FileOutputStream(ascii);
		out.write("Chapter 1\nPlain words only.\n".getBytes("US-ASCII"));
		out.close();
		assertEquals("ASCII", BookListAdapter.detect(ascii));
		assertEquals("utf-8", BookListAdapter.detect(new File(folder.getRoot(), "gone.txt")));
	}
}
