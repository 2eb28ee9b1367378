package com.jaltelio.QDReader.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.support.AccountSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** HttpUtil's GET, POST and download against a small server of the test's own on 127.0.0.3. */
@RunWith(AppTestRunner.class)
public class HttpUtilTest {
	private HttpServer server;
	private String base;
	private volatile String lastQdInfo;
	private volatile String lastCookie;
	private volatile String lastEncoding;
	private String savedCookie;
	private Context context;

	@Before
	public void startServer() throws Exception {
		AppTestSupport.connectWifi();
		savedCookie = AccountSession.cookie;
		context = RuntimeEnvironment.getApplication();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.3"), 0), 0);
		server.createContext("/text", ex -> {
			byte[] text = "第一行\nsecond line".getBytes("UTF-8");
			boolean zip = String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
			answer(ex, 200, "text/plain; charset=UTF-8", zip ? "gzip" : null, zip ? gzip(text) : text);
		});
		server.createContext("/form", ex -> {
			String form = URLDecoder.decode(new String(readAll(ex.getRequestBody()), "US-ASCII"), "UTF-8");
			answer(ex, 200, "text/plain; charset=GBK", null, (ex.getRequestMethod() + " " + form).getBytes("GBK"));
		});
		server.createContext("/gzip", ex -> answer(ex, 200, "application/octet-stream", "gzip", gzip(new byte[] { 1, 2, 3, 4 })));
		server.createContext("/login", ex -> {
			ex.getResponseHeaders().add("Set-Cookie", "cmfuToken=t0k3n; path=/");
			answer(ex, 200, "text/plain", null, "{}".getBytes("UTF-8"));
		});
		server.createContext("/fail", ex -> answer(ex, 500, "text/plain", null, "broken".getBytes("UTF-8")));
		server.start();
		base = "http://127.0.0.3:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
		AccountSession.cookie = savedCookie;
	}

	private void answer(HttpExchange ex, int status, String type, String encoding, byte[] body) throws java.io.IOException {
		lastQdInfo = ex.getRequestHeaders().getFirst("QDInfo");
		lastCookie = ex.getRequestHeaders().getFirst("Cookie");
		lastEncoding = encoding;
		ex.getResponseHeaders().add("Content-Type", type);
		if (encoding != null) {
			ex.getResponseHeaders().add("Content-Encoding", encoding);
		}
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] gzip(byte[] data) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream zip = new GZIPOutputStream(out);
		zip.write(data);
		zip.close();
		return out.toByteArray();
	}

	@Test
	public void getsTextBytesAndFiles() throws Exception {
		assertEquals("第一行second line", HttpUtil.getString(context, base + "/text"));
		assertNotNull(lastQdInfo);
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, HttpUtil.getBytes(context, base + "/gzip"));
		File target = new File(context.getCacheDir(), "download.bin");
		assertTrue(HttpUtil.downloadFile(context, base + "/gzip", target.getPath()));
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void postsAUtf8FormAndReadsTheAnswerInItsOwnCharset() {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("BookName", "山雨"));
		assertEquals("POST BookName=山雨", HttpUtil.postString(context, base + "/form", params));
	}

	@Test
	public void theSessionCookieTheServerSetsGoesBackOnLaterRequests() {
		AccountSession.cookie = null;
		HttpUtil.getString(context, base + "/login");
		HttpUtil.getString(context, base + "/text");
		assertTrue(lastCookie, lastCookie.startsWith("cmfuToken=t0k3n"));
		lastCookie = null;
		HttpUtil.postString(context, base + "/form", new ArrayList());
		assertTrue(lastCookie, lastCookie.startsWith("cmfuToken=t0k3n"));
	}

	@Test
	public void theGzipSettingAsksForGzipAndTheAnswerIsUnpacked() {
		ContentHelper.store(((BaseApplication) context).getDataAccess(), "SettingGZip", "1");
		assertEquals("第一行second line", HttpUtil.getString(context, base + "/text"));
		assertEquals("gzip", lastEncoding);
	}

	@Test
	public void errorPaths_status500AndAServerThatAnswersNothing() throws Exception {
		File target = new File(context.getCacheDir(), "failed.bin");
		assertNull(HttpUtil.getString(context, base + "/fail"));
		assertNull(HttpUtil.getBytes(context, base + "/fail"));
		assertFalse(HttpUtil.downloadFile(context, base + "/fail", target.getPath()));
		assertFalse(target.exists());
		assertEquals("broken", HttpUtil.postString(context, base + "/fail", new ArrayList()));

		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.3"));
		Thread closer = new Thread(() -> {
			try {
				while (true) {
					Socket s = silent.accept();
					s.close();
				}
			} catch (java.io.IOException e) {
				// closed by the test
			}
		});
		closer.start();
		String dead = "http://127.0.0.3:" + silent.getLocalPort() + "/text";
		try {
			assertNull(HttpUtil.getString(context, dead));
			assertNull(HttpUtil.getBytes(context, dead));
			assertEquals("", HttpUtil.postString(context, dead, new ArrayList()));
		} finally {
			silent.close();
		}
	}
}
