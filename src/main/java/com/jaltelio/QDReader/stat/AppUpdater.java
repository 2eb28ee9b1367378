/*
 * Checks a server for a newer app build, asks the user whether to install it, and downloads and
 * hands off the package. checkUpdate fetches an XML file through parseUpdateInfo, which fills
 * versionCode, versionName, apkName and description. It then compares versionCode with the
 * application's own versionCode and reports through the callback. When a build is newer, it posts
 * message 1 so the handler shows showUpdateDialog. The dialog's buttons go to listener classes
 * holding this updater. startDownload runs a DownloadTask on a new thread. downloadApk streams the
 * file to disk and posts message 2 for progress and message 3 when done. showProgressDialog must
 * run before downloadApk, which uses progressDialog directly.
 */
package com.jaltelio.QDReader.stat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AppUpdater {
	private ProgressDialog progressDialog;
	private int versionCode;
	private String versionName;
	private String apkName;
	private String description;

	private String lastUrl = "";
	private String downloadedPath = "";

	/**
	 * When true, the request sends IsAutoCheck=1, and a stored notify time still in the future
	 * hides the update dialog.
	 */
	public boolean isAutoCheck = false;

	private UpdateCallback callback;

	private final String testUpdateUrl = "http://test.updates.example:8099/QDReaderAndroidUpdate.aspx";
	private final String updateUrl = "https://updates.example/QDReaderAndroidUpdate.aspx";

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so the
	 * updater must be created on a looper thread, usually the UI thread.
	 */
	Handler handler = new UpdateHandler(this);

	public AppUpdater(Activity mActivity)
	{
		activity = mActivity;
	}

	public Activity activity = null;
	/**
	 * Content length in bytes, taken only while it is still 0; the progress maximum is this value
	 * in kilobytes.
	 */
	int totalSize = 0;

	/**
	 * These static accessors let UpdateHandler and the listener classes read private state.
	 */
	static String getApkName(AppUpdater updater)
	{
		return updater.apkName;
	}

	static UpdateCallback getCallback(AppUpdater updater)
	{
		return updater.callback;
	}

	static ProgressDialog getProgressDialog(AppUpdater updater)
	{
		return updater.progressDialog;
	}

	/**
	 * Does blocking network and file I/O, so it must run off the UI thread. It returns without any
	 * message when the URL is not http(s), the status is not 200 or there is no entity.
	 */
	static void downloadApk(AppUpdater updater, String url)
	{
		try
		{
			if (URLUtil.isNetworkUrl(url))
			{
				HttpResponse response = ((HttpClient) HttpUtil.createHttpClient(updater.activity))
						.execute(HttpUtil.createGet(url, updater.activity, false));
				if (response.getStatusLine().getStatusCode() == 200)
				{
					HttpEntity entity = response.getEntity();
					if (entity != null)
					{
						InputStream content = entity.getContent();
						if (content == null)
							throw new RuntimeException("stream is null");
						if (updater.totalSize == 0)
						{
							// Example: 2,500,000 bytes gives a maximum of 2,500,000 / 1024 = 2441.
							// An unknown length of -1 gives 0 after integer division.
							updater.totalSize = (int) entity.getContentLength();
							updater.progressDialog.setProgress(0);
							updater.progressDialog.setMax(updater.totalSize / 1024);
						}
						BaseApplication app = (BaseApplication) updater.activity.getApplication();
						// The directory and the file name are joined with no separator added.
						File file = new File(app.getHelper().getDownloadDir() + "QDReader.apk");
						updater.downloadedPath = file.getAbsolutePath();
						FileOutputStream outputStream = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int read;
						try
						{
						// The loop ends when read returns -1 at end of stream. Each read adds one
						// step, whatever byte count it returns.
						while ((read = content.read(buffer)) > 0)
						{
							outputStream.write(buffer, 0, read);
							// one progress step per kilobyte written
							Message message = new Message();
							message.what = 2;
							message.arg1 = 1;
							updater.handler.sendMessage(message);
						}
						}
						finally
						{
						try
						{
							content.close();
							outputStream.close();
						} catch (Exception e)
						{
							Log.e("QDReader", "getDataSource() error: " + e.getMessage(), e);
						}
						}
						// Completion is posted only after both streams are closed, so the
						// installer opens a complete file.
						Message message = new Message();
						message.what = 3;
						message.obj = file;
						updater.handler.sendMessage(message);
						return;
					}
				}
			}
		} catch (Throwable e)
		{
			// rethrow lets checked exceptions such as IOException leave this method unwrapped,
			// though it declares none.
			throw rethrow(e);
		}
	}

	static void startDownload(AppUpdater updater, String url)
	{
		try
		{
			url.equals(updater.lastUrl);
			// The URL is remembered for later calls.
			updater.lastUrl = url;
			// Any exception while creating or starting the thread is only printed.
			DownloadTask task = new DownloadTask(updater, url);
			new Thread(task).start();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void showProgressDialog()
	{
		// A new dialog replaces any earlier one on each call. Its horizontal style is what setMax
		// and incrementProgressBy drive.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("自动更新");
		progressDialog.show();
	}

	public final void showUpdateDialog()
	{
		// This avoids attaching a dialog to an activity that is closing.
		if (activity.isFinishing())
			return;

		BaseApplication app = (BaseApplication) activity.getApplication();
		// The setting holds a time in milliseconds. On automatic checks, the dialog stays hidden
		// until that time passes, while manual checks always show it. Example: a stored time one
		// hour from now suppresses automatic prompts for that hour. The default "0" never
		// suppresses.
		long val = Long.valueOf(ContentHelper.lookup(app.getDataAccess(), "SettingUpdateVersionNotifyTime", "0"));
		if (val > System.currentTimeMillis() && isAutoCheck)
			return;

		ScrollView scrollView = new ScrollView(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(10, 10, 10, 10);

		TextView descriptionView = new TextView(activity);
		descriptionView.setText(description);
		descriptionView.setTextSize(18);
		layout.addView(descriptionView, lp);

		Spinner spinner = new Spinner(activity);
		String[] array = new String[] { "每次启动提醒", "1小时后提醒", "4小时后提醒", "1天后提醒" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, array);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		layout.addView(spinner, lp);
		spinner.setOnItemSelectedListener(new SpinnerListener(this, app));

		scrollView.addView(layout);
		new AlertDialog.Builder(activity).setTitle("自动更新").setIcon(R.drawable.icon).setView(scrollView)
				.setPositiveButton("更新", new PositiveListener(this))
				.setNegativeButton("取消", new NegativeListener(this)).show();
	}

	public final boolean parseUpdateInfo()
	{
		try
		{
			BaseApplication app = (BaseApplication) activity.getApplication();
			String filepath = app.getHelper().getUpdateDir() + "/QDReaderAndroidUpdateNew.xml";
			// Example: an automatic check requests updateUrl + "?IsAutoCheck=1".
			String updateurl = updateUrl + "?IsAutoCheck=" + (isAutoCheck ? 1 : 0);
			HttpUtil.downloadFile(activity, updateurl, filepath);
			String errorMsg = "updateurl:" + updateurl + ",filepath:" + filepath;
			FileInputStream inputStream = new FileInputStream(filepath);

			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.parse(inputStream);
			Element root = doc.getDocumentElement();

			// Each value is the text of the first matching element anywhere under the root. A
			// missing or empty element throws a NullPointerException, and the catch turns it into
			// a false return. Example: <versionCode>42</versionCode> gives 42.
			NodeList codeNode = root.getElementsByTagName("versionCode");
			Node versionCodeNode = codeNode.item(0);
			versionCode = Integer.parseInt(versionCodeNode.getFirstChild().getNodeValue());

			NodeList list = root.getElementsByTagName("versionName");
			Node versionNameNode = list.item(0);
			versionName = versionNameNode.getFirstChild().getNodeValue();

			list = root.getElementsByTagName("apk");
			Node apkNameNode = list.item(0);
			apkName = apkNameNode.getFirstChild().getNodeValue();

			list = root.getElementsByTagName("description");
			Node descriptionNode = list.item(0);
			description = descriptionNode.getFirstChild().getNodeValue();
			inputStream.close();
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public final void checkUpdate()
	{
		// The callback must be set before this runs, since every path calls it. The codes are -1
		// for no network, 0 for a failed fetch or no newer build, and 1 for a newer build.
		if (!HttpUtil.isNetworkAvailable(activity))
		{
			callback.onResult(-1);
			return;
		}
		boolean result = parseUpdateInfo();
		if (!result)
		{
			callback.onResult(0);
		} else
		{

			BaseApplication app = (BaseApplication) activity.getApplication();
			// Example: server 42 against installed 41 reports 1 and shows the dialog. Equal codes
			// report 0.
			if (versionCode > app.versionCode)
			{
				callback.onResult(1);
				// The dialog is shown through the handler, so it runs on the handler's thread
				// rather than the caller's.
				handler.sendEmptyMessage(1);
			} else
			{
				callback.onResult(0);
			}
		}
	}

	public final void setCallback(UpdateCallback callback)
	{
		this.callback = callback;
	}

	// Rethrows any throwable, including checked ones, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is erased and never checked, so the original throwable propagates as it
		// is.
		throw (T) thrown;
	}
}
