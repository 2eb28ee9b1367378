/*
 * Shows the user's feedback threads, which are loaded in the background once a login token is
 * present. onCreate sets up the list with an inflated footer and shows or hides the new-feedback
 * dot from a stored flag. It then either asks for login or hides the list behind a loading view
 * and runs FeedbackLoadTask. Clicks on submit, back and the footer all go through one
 * NewFeedBackClickListener. startLoading fetches more rows on a separate thread, and refreshList
 * rebinds the adapter.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader.stat.DataLoader;
import com.jaltelio.QDReader_C2851753.R;

import java.util.List;

public class NewFeedBackActivity extends BaseActivity {

	LayoutInflater inflater;

	ListView feedbackListView;

	private FeedbackListAdapter feedbackAdapter;

	Button backButton;

	TextView submitButton;

	ImageView redPoint;

	DataLoader dataHelper;

	List feedbackList;

	LinearLayout footerView;

	LinearLayout loadingView;

	int pageIndex = 1;

	int pageLimit = 10000;

	long lastTime;

	int maxCount = 0;

	Thread loadThread;

	BaseActivity activity;

	static String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.feedback_activity);
		activity = this;
		dataHelper = new DataLoader(activity);
		feedbackListView = (ListView) findViewById(R.id.feed_back_listview);
		submitButton = (TextView) findViewById(R.id.submit_btn);
		inflater = LayoutInflater.from(this);
		loadingView = (LinearLayout) findViewById(R.id.newfeedback_loading);
		footerView = (LinearLayout) inflater.inflate(
				R.layout.v3_bookdirectory_qd_footer, null);
		footerView.setId(999);
		backButton = (Button) findViewById(R.id.btnBack);
		// The footer is added here, while the adapter is only attached later in refreshList; older
		// ListView versions require footers to be added before setAdapter.
		feedbackListView.addFooterView(footerView);
		redPoint = (ImageView) findViewById(R.id.icon_red_point);
		String newFlag = com.jaltelio.QDReader.DataAccess.ContentHelper.lookup(
				getDataAccess(), "SettingFeedBackNew", "-1");
		// With the default "-1" neither test matches, because "-1" is contained in neither "1" nor
		// "0", so the dot keeps its layout visibility.
		if ("1".contains(newFlag)) {
			redPoint.setVisibility(View.VISIBLE);
		} else if ("0".contains(newFlag)) {
			redPoint.setVisibility(View.GONE);
		}
		String strToken = com.jaltelio.QDReader.DataAccess.ContentHelper.lookup(
				activity.getDataAccess(), "SettingUserToken", "");
		// A missing or empty token stops here and no load task is started, although the click
		// listeners below are still attached.
		if (strToken == null || strToken.length() == 0)
			activity.requireLogin();
		else {
			BookPackInfo bookPackInfo = BookPackInfo.parse(strToken);
			lastTime = bookPackInfo.bookId;
			maxCount = 244;
			feedbackListView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			activity.runInBackground(new FeedbackLoadTask(this));
		}
		submitButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		footerView.setOnClickListener(clickListener);
		feedbackListView.setOnItemClickListener(new FeedBackItemClickListener(this));
	}

	/**
	 * Field initializers run during construction, before onCreate, so these objects receive the
	 * activity before any view has been looked up.
	 */
	View.OnClickListener clickListener = new NewFeedBackClickListener(this);

	Handler handler = new FeedBackMessageHandler(this);

	static void startLoading(NewFeedBackActivity activity) {
		// Nothing happens when the footer is null. Otherwise the footer shows its spinner and
		// label before the refresh thread starts, and the thread is kept in loadThread.
		if (activity.footerView != null) {
			activity.footerView.findViewById(R.id.current_loading)
					.setVisibility(View.VISIBLE);
			TextView cuurentAction = (TextView) activity.footerView
					.findViewById(R.id.current_action);
			cuurentAction.setText("加载中...");
			activity.loadThread = new Thread(new FeedbackRefreshTask(activity));
			activity.loadThread.start();
		}
	}

	public final void refreshList() {
		// The adapter is created lazily on the first refresh and reused after that; it is
		// reattached each time before the change is notified.
		if (feedbackAdapter == null) {
			feedbackAdapter = new FeedbackListAdapter(this);
		}
		feedbackListView.setAdapter(feedbackAdapter);
		feedbackAdapter.notifyDataSetChanged();
	}
}
