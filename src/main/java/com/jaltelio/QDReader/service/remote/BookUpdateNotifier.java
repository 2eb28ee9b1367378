/*
 * Polls a remote update endpoint on a timer and turns the reply into Android notifications, saved
 * settings and queued book downloads, while also logging per-day TCP traffic. The constructor
 * loads the poll delay and the last notify id from stored settings. start schedules a heartbeat
 * task on a Timer, and stop cancels it. pollUpdates sends the user's notify-enabled book ids, the
 * last notify id and the last poll time, then handles NotifyList, BookList and CurrTime. Any
 * failure during the request, and any missing network, stops the timer.
 */
package com.jaltelio.QDReader.service.remote;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.model.BookCover;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.support.ByteUtils;
import com.jaltelio.QDReader.ui.bookmenu.BrowserActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.MessageActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookUpdateNotifier {

	/**
	 * Seconds between polls; the default 300 gives a Timer period of 300 * 1000 = 300000 ms.
	 */
	int notifyDelay = 300;
	/**
	 * Highest NotifyId handled so far, sent to the server as the "id" parameter and saved as
	 * SettingLastNotifyId.
	 */
	int lastNotifyId = 0;
	Timer timer;
	RemoteService service;
	ReaderDataAccess dataAccess;
	private NotificationManager notificationManager;

	/**
	 * Settings keep their value in localPath; a stored value that is not an integer makes
	 * Integer.valueOf throw NumberFormatException here.
	 */
	public BookUpdateNotifier(RemoteService service) {
		this.service = service;
		this.dataAccess = this.service.getReaderDao();
		CoverInfo setting = dataAccess.getSetting("SettingNotifyDelay");
		if (setting != null) {
			notifyDelay = Integer.valueOf(setting.localPath);
		}
		CoverInfo setting2 = dataAccess.getSetting("SettingLastNotifyId");
		if (setting2 != null) {
			lastNotifyId = Integer.valueOf(setting2.localPath);
		}
		notificationManager = (NotificationManager) this.service
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public final void stop() {
		if (timer != null) {
			// Clearing the field lets a later start create a fresh Timer, since a cancelled Timer
			// cannot be scheduled again.
			timer.cancel();
			timer = null;
		}
	}

	public final void start() {
		if (timer == null) {
			timer = new Timer();
			// The first run comes after 1 s. notifyDelay is read only here, so a delay changed by
			// the server applies only after stop and start. A delay of zero or less makes
			// Timer.schedule throw IllegalArgumentException.
			timer.schedule(new RemoteHeartbeatTask(this), 1000, notifyDelay * 1000);
		}
	}

	static void pollUpdates(BookUpdateNotifier notifier) {
		if (HttpUtil.isNetworkAvailable(notifier.service)) {
			long preTcpRx = 0L;
			long preTcpTx = 0L;
			
			// Traffic logging has its own try, so a failure there does not skip the update poll
			// below.
			try {
				String preRx = ContentHelper.lookup(
						notifier.dataAccess, "SettingTrafficRecv",
						"0");
				String preTx = ContentHelper.lookup(
						notifier.dataAccess, "SettingTrafficSend",
						"0");
				preTcpRx = Long.valueOf(preRx);
				preTcpTx = Long.valueOf(preTx);

				long currTcpRx = HttpUtil.getTcpRecvBytes();
				long currTcpTx = HttpUtil.getTcpSendBytes();

				long deltaRx = 0;
				long deltaTx = 0;

				// a counter lower than the stored one has been reset, so all of it is new traffic
				if (currTcpRx > preTcpRx) {
					// Example: stored 5000 and current 7000 give 2000; equal counters give 0.
					deltaRx = currTcpRx - preTcpRx;
				} else if (currTcpRx < preTcpRx) {
					deltaRx = currTcpRx;
				}
				if (currTcpTx > preTcpTx) {
					deltaTx = currTcpTx - preTcpTx;
				} else if (currTcpTx < preTcpTx) {
					deltaTx = currTcpTx;
				}

				Date d = new Date(System.currentTimeMillis());
				// Traffic is summed per calendar day, split by whether the device is on Wi-Fi.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String time = formatter.format(d);

				notifier.dataAccess.updateNetworkTraffic(time, deltaTx,
						deltaRx, HttpUtil.isWifi(notifier.service));

				// The raw counters are stored, not the deltas, so the next poll measures from this
				// point.
				ContentHelper.store(notifier.dataAccess,
						"SettingTrafficRecv", String.valueOf(currTcpRx));
				ContentHelper.store(notifier.dataAccess,
						"SettingTrafficSend", String.valueOf(currTcpTx));
			} catch (Exception e) {
				e.printStackTrace();
			}

			ArrayList<BookRecord> books = notifier.dataAccess
					.getUpdateNotifyBooks(
							notifier.service.application.getQdUserId());
			StringBuffer sb = new StringBuffer();

			for (BookRecord b : books) {
				sb.append(b.qdBookId + ",");
			}

			// Book ids 12 and 34 give "12,34"; with no books the parameter is an empty string.
			String lastNotifyBooks = sb.toString();
			if (lastNotifyBooks.endsWith(",")) {
				lastNotifyBooks = lastNotifyBooks.substring(0,
						lastNotifyBooks.length() - 1);
			}

			final String wurl = "https://updates.example/api/GetBookUpdate.ashx";
			final ArrayList<NameValuePair> preWParams = new ArrayList<NameValuePair>();
			long now = System.currentTimeMillis();
			// Without a stored timestamp, the first poll asks for changes since now.
			long last = now;
			CoverInfo setting = notifier.dataAccess
					.getSetting("SettingUpdateBookTimeStamp");
			if (setting != null) {
				last = Long.valueOf(setting.localPath);
			}
			try {
				preWParams.add(new BasicNameValuePair("id", String
						.valueOf(notifier.lastNotifyId)));
				preWParams.add(new BasicNameValuePair("b", lastNotifyBooks));
				preWParams.add(new BasicNameValuePair("t", String.valueOf(last)));
				preWParams.add(new BasicNameValuePair("v", String
						.valueOf(notifier.service.application.versionCode)));
				final String wResult = HttpUtil.postString(notifier.service, wurl,
						preWParams);
				JSONObject vo = new JSONObject(wResult);
				String result = vo.get("Result").toString();

				if (result.equalsIgnoreCase("0")) {
					JSONArray array = vo.getJSONArray("NotifyList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						try {
							// NotifyId, Message, Key, Value and Type are kept in height, format,
							// localPath, url and width.
							BookCover notify = new BookCover();
							notify.height = item.getInt("NotifyId");
							notify.format = item.getString("Message");
							notify.localPath = item.getString("Key");
							notify.url = item.getString("Value");
							notify.width = item.getInt("Type");
							notify.updateTime = System.currentTimeMillis();

							// A skipped item is neither stored nor counted toward lastNotifyId.
							if (notify.format.indexOf("示例阅读器2.2.0 beta版本更新") >= 0
									&& notifier.service.application.versionCode == 74) {
								continue;
							}

							try {
								// A failed insert is only logged; the notification is still acted
								// on.
								notifier.dataAccess.insertNotify(notify);
							} catch (Exception ex) {
								ex.printStackTrace();
							}

							// Type 1 shows a notification, 2 saves a setting and 3 queues a book
							// download; other types are only stored.
							switch (notify.width) {
							case 1:
								Notification notification = new Notification(
										android.R.drawable.stat_sys_warning,
										notify.format,
										System.currentTimeMillis());
								notification.icon = R.drawable.icon;
								notification.flags = Notification.FLAG_AUTO_CANCEL;
								Intent intent = null;
								// Key picks the target: "url" opens the in-app browser,
								// "urlsystem" views the Uri externally, "goto" builds an intent
								// from the JSON in Value, and anything else opens the message
								// list.
								if (notify.localPath.equalsIgnoreCase("url")) {
									intent = new Intent();
									intent.setClass(notifier.service,
											BrowserActivity.class);
									intent.putExtra("Url", notify.url);
								} else if (notify.localPath
										.equalsIgnoreCase("urlsystem")) {
									intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(notify.url));
								} else if (notify.localPath
										.equalsIgnoreCase("goto")) {
									intent = notifier.buildIntentFromJson(notify.url);
								} else {
									intent = new Intent(notifier.service,
											MessageActivity.class);
								}
								// NotifyId is both the request code and the notification id, so a
								// repeated id replaces the earlier notification and its extras.
								PendingIntent contentIntent = PendingIntent
										.getActivity(
												notifier.service,
												notify.height,
												intent,
												PendingIntent.FLAG_UPDATE_CURRENT);
								notification.setLatestEventInfo(
										notifier.service, notify.format,
										notify.format, contentIntent);
								notifier.notificationManager.notify(
										notify.height, notification);
								break;
							case 2:
								notifier.dataAccess.saveSetting(notify.localPath,
										notify.url);
								if (notify.localPath
										.equalsIgnoreCase("SettingNotifyDelay")) {
									// A Value that is not an integer throws here; that escapes the
									// JSONException catch, reaches the outer catch and stops the
									// notifier.
									notifier.notifyDelay = Integer
											.valueOf(notify.url);
								}
								break;
							case 3:
								try {
									notifier.service.binder
											.queueBookDownload(
													Integer.valueOf(notify.url),
													null, 1);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								break;
							}

							if (notify.height > notifier.lastNotifyId) {
								notifier.lastNotifyId = notify.height;
							}
						} catch (JSONException ex) {
							// A malformed item is skipped, and the loop goes on with the next one.
							ex.printStackTrace();
						}
					}
					// Saved only when the server sent items, so an empty list keeps the stored id.
					if (array.length() > 0) {
						notifier.dataAccess
								.saveSetting("SettingLastNotifyId",
										String.valueOf(notifier.lastNotifyId));
					}

					if (vo.has("BookList")) {
						JSONArray updateArray = vo.getJSONArray("BookList");

						for (int i = 0; i < updateArray.length(); i++) {
							JSONObject item = updateArray.getJSONObject(i);
							for (BookRecord rec : books) {
								// Only books sent in the "b" parameter can match, and only when
								// the server's chapter id is past the local last chapter.
								if (rec.qdBookId == item.getInt("BookId")
										&& rec.localLastChapterId < item
												.getInt("ChapterId")) {
									// 一本书只发一次消息
									int notifyId = rec.qdBookId;
									String bookName = rec.bookName;
									String msg1 = "《" + bookName + "》"
											+ "有新章节更新";
									String msg2 = item.getString("ChapterName");

									Notification notification = new Notification(
											android.R.drawable.stat_sys_warning,
											msg1, System.currentTimeMillis());
									notification.icon = R.drawable.icon;
									notification.flags = Notification.FLAG_AUTO_CANCEL;
									// Tapping opens the main screen with the book id in
									// OpenQDBookId.
									Intent intent = new Intent(
											notifier.service,
											MainActivity.class);
									intent.putExtra("OpenQDBookId", notifyId);
									PendingIntent contentIntent = PendingIntent
											.getActivity(
													notifier.service,
													notifyId,
													intent,
													0);
									notification.setLatestEventInfo(
											notifier.service, msg1, msg2,
											contentIntent);
									notifier.notificationManager.notify(
											notifyId, notification);
								}
							}
						}
					}

					// The server's time and a client time are stored side by side as a pair.
					if (vo.has("CurrTime")) {
						String serverTime = vo.optString("CurrTime");
						if (serverTime != null && serverTime.length() > 0) {
							ContentHelper.store(
									notifier.service.getReaderDao(),
									"SettingServerTime", serverTime);
							String clientTime = ByteUtils.formatTime(
									0L,
									0L);
							ContentHelper.store(
									notifier.service.getReaderDao(),
									"SettingClientTime", clientTime);
						}
					}
				}

				// The poll time is saved after any parsed reply, even when Result is not "0".
				notifier.dataAccess.saveSetting(
						"SettingUpdateBookTimeStamp",
						String.valueOf(System.currentTimeMillis()));
			} catch (Exception e) {
				e.printStackTrace();
				// A network, parse or type error ends polling until start is called again.
				notifier.stop();
			}
		} else {
			// Without a network the timer is cancelled rather than left retrying.
			notifier.stop();
		}
	}

	/**
	 * Expects JSON like {"ClassName":"...","Extra":{"k":1}}; the class name is resolved inside the
	 * service's own package. On a parse error the intent built so far is returned, possibly with
	 * no target.
	 */
	private Intent buildIntentFromJson(final String json) {
		Intent intent = new Intent();
		try {
			JSONObject jobj = new JSONObject(json);
			if (jobj.has("ClassName")) {
				intent.setClassName(BookUpdateNotifier.this.service,
						jobj.optString("ClassName"));
			}

			if (jobj.has("Extra")) {
				JSONObject jo = jobj.optJSONObject("Extra");
				Iterator it = jo.keys();
				while (it.hasNext()) {
					String key = (String) it.next();
					Object po = jo.get(key);
					// Integer, Long and Double extras keep their types; booleans, strings and
					// nested JSON are passed as their string form.
					if (po instanceof Integer) {
						intent.putExtra(key, (Integer) po);
					} else if (po instanceof Long) {
						intent.putExtra(key, (Long) po);
					} else if (po instanceof Double) {
						intent.putExtra(key, (Double) po);
					} else {
						intent.putExtra(key, po.toString());
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return intent;
	}
}
