/*
 * Reports an opened package to the server with the user id, package name, price and signature as
 * query values. It then posts the response to the handler that CPAHelper.getHandler returns as
 * message 1, the format PackageOpenHandler reads.
 */
package com.jaltelio.QDReader.cpa;

import android.os.Message;

import com.jaltelio.QDReader.stat.HttpUtil;

final class PackageOpenTask implements Runnable
{
	PackageOpenTask(CPAHelper helper, DownloadTask2 packageInfo)
	{
		host = helper;
		this.packageInfo = packageInfo;
	}

	public final void run()
	{
		// Stays null if the request throws, and the message below is still sent, so the handler
		// gets an answer in every case.
		String responseText = null;
		try
		{
			// Values are appended as they are; a float price prints as, for example, 5.0.
			String url = "http://api.reader.example/api/AddPackageOpen.ashx?r=" + host.activity.app.userId + "&packageName=" + packageInfo.packageName + "&price=" + packageInfo.price + "&Signature=" + packageInfo.signature;
			responseText = HttpUtil.getString(host.activity, url);
			String logMessage = "充值的请求的URL：" + url + ",返回的结果:" + responseText;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Message msg = new Message();
		msg.what = 1;
		msg.obj = responseText;
		CPAHelper.getHandler(host).sendMessage(msg);
	}

	final CPAHelper host;
	private final DownloadTask2 packageInfo;
}
