package com.jaltelio.QDReader.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

/**
 * Share dialog: an editable message and one check box per weibo account the signed-in user has
 * bound and not let expire (Sina, Tencent). Sending posts the message through the book server,
 * off the main thread, and tells the outcome in a toast. With no bound account it says so instead.
 */
public final class ShareDialog {

	/**
	 * isBook false shares the app itself (bookId 0); true shares the book open in the activity's
	 * intent ("QDBookId").
	 */
	public static void show(final BaseActivity activity, ReaderDataAccess dataAccess, boolean isBook) {
		if (activity.isFinishing()) {
			return;
		}
		long userId = activity.app.getQdUserId();
		if (userId <= 0) {
			Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		ChapterRange tokens = dataAccess.getUserTokenInfo(userId);
		long now = System.currentTimeMillis();
		boolean sinaBound = tokens.endName != null && tokens.endName.length() > 0 && tokens.endId > now;
		boolean tencentBound = tokens.startName != null && tokens.startName.length() > 0 && tokens.startId > now;
		if (!sinaBound && !tencentBound) {
			Toast.makeText(activity, "请先绑定新浪微博或腾讯微博", Toast.LENGTH_SHORT).show();
			return;
		}
		final int bookId = isBook ? activity.getIntent().getIntExtra("QDBookId", 0) : 0;

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText contentInput = new EditText(activity);
		contentInput.setMinLines(3);
		contentInput.setText("我正在用" + activity.getString(com.jaltelio.QDReader_C2851753.R.string.app_name)
				+ "看书，推荐给你！");
		layout.addView(contentInput);
		final CheckBox sinaBox = new CheckBox(activity);
		sinaBox.setText("新浪微博");
		sinaBox.setChecked(sinaBound);
		sinaBox.setEnabled(sinaBound);
		layout.addView(sinaBox);
		final CheckBox tencentBox = new CheckBox(activity);
		tencentBox.setText("腾讯微博");
		tencentBox.setChecked(tencentBound);
		tencentBox.setEnabled(tencentBound);
		layout.addView(tencentBox);

		new AlertDialog.Builder(activity).setTitle("分享").setView(layout)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final String content = contentInput.getText().toString();
						final int sina = sinaBox.isChecked() ? 1 : 0;
						final int tencent = tencentBox.isChecked() ? 1 : 0;
						activity.runInBackground(new Runnable() {
							public void run() {
								final int result = new BookDownloader(activity.app, bookId).share(bookId,
										content, sina, tencent);
								activity.runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(activity, result == 0 ? "分享成功" : "分享失败",
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						});
					}
				}).setNegativeButton("取消", null).show();
	}
}
