package com.quararex.recommend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's HTTP client for one request: GET, upload (POST of a body) and resumable file
 * download. Results are maps: "errcode" (1 success, 110 file already complete, others below) and
 * "content" or "path". getMessage gives the text of an error code.
 */
public final class ErrorMessages {

	private static final int TIMEOUT = 20 * 1000;

	private final Context context;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private String charset = "UTF-8";
	private DownloadListener listener;
	private Object task;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public ErrorMessages(Context context) {
		this.context = context;
	}

	public static String getMessage(int code) {
		switch (code) {
		case 1:
			return "";
		case 2:
			return "下载已取消";
		case 102:
			return "参数错误";
		case 103:
			return "没有网络连接";
		case 104:
			return "无法创建文件";
		case 105:
			return "网络连接失败";
		case 107:
			return "文件不存在";
		case 109:
			return "存储空间不足";
		case 110:
			return "文件已下载";
		case 200:
			return "未知错误";
		case 201:
			return "文件保存失败";
		case 202:
			return "服务器错误";
		case 203:
			return "写入文件失败";
		default:
			return "未知错误";
		}
	}

	public final void addParam(String name, String value) {
		if (name != null) {
			params.put(name, value == null ? "" : value);
		}
	}

	public final void addHeader(String name, String value) {
		if (name != null && value != null) {
			headers.put(name, value);
		}
	}

	public final void setCharset(String charset) {
		if (charset != null) {
			this.charset = charset;
		}
	}

	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public final void setTask(Object task) {
		this.task = task;
	}

	public final void cancel() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	private boolean isNetworkAvailable() {
		if (context == null) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private String withParams(String url) throws IOException {
		if (params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.indexOf('?') >= 0 ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
		boolean first = true;
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			sb.append(URLEncoder.encode(e.getKey(), charset)).append('=').append(URLEncoder.encode(e.getValue(), charset));
		}
		return sb.toString();
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(TIMEOUT);
		c.setReadTimeout(TIMEOUT);
		for (Map.Entry<String, String> e : headers.entrySet()) {
			c.setRequestProperty(e.getKey(), e.getValue());
		}
		connection = c;
		return c;
	}

	private static Map<String, Object> result(int code) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("errcode", code);
		return map;
	}

	private Map<String, Object> readText(HttpURLConnection c) throws IOException {
		int status = c.getResponseCode();
		if (status == HttpURLConnection.HTTP_NOT_FOUND) {
			return result(107);
		}
		if (status >= 500 || status != HttpURLConnection.HTTP_OK) {
			return result(202);
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			if (cancelled) {
				in.close();
				return result(2);
			}
			out.write(buf, 0, n);
		}
		in.close();
		Map<String, Object> map = result(1);
		map.put("content", new String(out.toByteArray(), charset));
		return map;
	}

	/**
	 * GET of url with the added params.
	 */
	public final Map get(String url) {
		if (!isNetworkAvailable()) {
			return result(103);
		}
		try {
			HttpURLConnection c = open(withParams(url));
			try {
				return readText(c);
			} finally {
				c.disconnect();
				connection = null;
			}
		} catch (IOException e) {
			return result(cancelled ? 2 : 105);
		}
	}

	/**
	 * POST of the stream's bytes to url (params in the query).
	 */
	public final Map upload(String url, InputStream body) {
		if (!isNetworkAvailable()) {
			return result(103);
		}
		try {
			HttpURLConnection c = open(withParams(url));
			try {
				c.setDoOutput(true);
				c.setRequestMethod("POST");
				c.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream os = c.getOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = body.read(buf)) != -1) {
					os.write(buf, 0, n);
				}
				os.close();
				return readText(c);
			} finally {
				c.disconnect();
				connection = null;
			}
		} catch (IOException e) {
			return result(cancelled ? 2 : 105);
		}
	}

	/**
	 * Downloads url into dir/fileName. A partial file "<fileName>.tmp" is resumed with a Range
	 * request when resumable; "path" holds the finished file.
	 */
	public final Map download(Context ctx, String url, String dir, String fileName, Boolean resumable) {
		if (url == null || url.length() == 0 || fileName == null || fileName.length() == 0) {
			return result(102);
		}
		if (!isNetworkAvailable()) {
			return result(103);
		}
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return result(104);
		}
		File target = new File(folder, fileName);
		File temp = new File(folder, fileName + ".tmp");
		try {
			if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
				return result(104);
			}
		} catch (IOException e) {
			return result(104);
		}
		long start = (resumable != null && resumable.booleanValue() && temp.exists()) ? temp.length() : 0L;
		try {
			HttpURLConnection c = open(withParams(url));
			try {
				if (start > 0) {
					c.setRequestProperty("Range", "bytes=" + start + "-");
				}
				int status = c.getResponseCode();
				if (status == 416 && target.exists()) {
					Map<String, Object> done = result(110);
					done.put("path", target.getAbsolutePath());
					return done;
				}
				if (status == HttpURLConnection.HTTP_NOT_FOUND) {
					return result(107);
				}
				if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
					return result(202);
				}
				if (status == HttpURLConnection.HTTP_OK) {
					start = 0;
				}
				long length = c.getContentLength();
				long total = length > 0 ? start + length : 0;
				if (total > 0 && new StatFs(folder.getAbsolutePath()).getAvailableBytes() < total - start) {
					return result(109);
				}
				if (listener != null) {
					listener.onStart(start);
					listener.setTotal(total);
				}
				RandomAccessFile out = new RandomAccessFile(temp, "rw");
				InputStream in = c.getInputStream();
				try {
					out.setLength(start);
					out.seek(start);
					byte[] buf = new byte[8192];
					long done = start;
					int n;
					while ((n = in.read(buf)) != -1) {
						if (cancelled) {
							if (listener != null) {
								listener.onError(2);
							}
							return result(2);
						}
						out.write(buf, 0, n);
						done += n;
						if (listener != null) {
							listener.onProgress(done);
						}
					}
				} catch (IOException e) {
					if (listener != null) {
						listener.onFail(e.toString());
					}
					return result(203);
				} finally {
					out.close();
					in.close();
				}
				if (target.exists()) {
					target.delete();
				}
				if (!temp.renameTo(target)) {
					return result(201);
				}
				if (listener != null) {
					listener.onFinish(target.getAbsolutePath());
				}
				Map<String, Object> map = result(1);
				map.put("path", target.getAbsolutePath());
				return map;
			} finally {
				c.disconnect();
				connection = null;
			}
		} catch (IOException e) {
			if (listener != null) {
				listener.onError(cancelled ? 2 : 105);
			}
			return result(cancelled ? 2 : 105);
		}
	}
}
