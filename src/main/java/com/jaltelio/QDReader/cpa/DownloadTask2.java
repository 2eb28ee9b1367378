package com.jaltelio.QDReader.cpa;

import android.app.Notification;

/**
 * One promoted app being downloaded by CPAService, with the reward data (price, signature) that
 * is claimed once the app is installed and opened.
 */
final class DownloadTask2
{
	String url;
	String packageName;
	String appName;
	float price;
	String signature;
	int notificationId;
	Notification notification;
	int progress;
}
