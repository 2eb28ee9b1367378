/*
 * Collects feedback text and a contact and submits them in the background. onCreate binds the
 * back, submit and search controls to one shared FeedBackClickListener and builds a device summary
 * once. submitFeedBack checks the text, assembles a title and body, shows a loading panel and
 * hands both strings to FeedBackSubmitRunnable. FeedBackHandler is created at construction and
 * kept in handler.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.stat.DataLoader;
import com.jaltelio.QDReader_C2851753.R;

public class SubmitFeedBackActivity  extends BaseActivity {
	Handler handler;
	View.OnClickListener clickListener;
	private Button backButton;
	private Button submitButton;
	private EditText contactEdit;
	BaseActivity activity;
	DataLoader dataLoader;
	ImageView redPointIcon;
	TextView searchButton;
	private EditText feedbackEdit;
	LinearLayout loadingLayout;
	private String deviceInfo = null;
	String userToken = null;
	BaseApplication application;

	public SubmitFeedBackActivity(){
		// Both objects are created at construction, so they already exist when onCreate binds the
		// buttons.
		this.clickListener = new FeedBackClickListener(this);
		this.handler = new FeedBackHandler(this);
	}

	public final void submitFeedBack(){
		String feedbackString = this.feedbackEdit.getText().toString();
		// Empty text only shows a prompt toast; nothing is sent and the loading panel stays
		// hidden.
		if (feedbackString.length() <= 0)
			this.activity.toaster.show(this.activity,"请输入您的意见和建议", Toast.LENGTH_SHORT);
		else{
			String title = feedbackString;
			// The title is the first 50 characters: 80 characters of feedback give a 50-character
			// title, while shorter text is used whole.
			if(feedbackString.length() > 50)
				title = feedbackString.substring(0, 50);
				String contactWay = this.contactEdit.getText().toString();
				StringBuffer sb = new StringBuffer();
				sb.append(feedbackString);
				sb.append("||");
				sb.append("联系方式：" + contactWay);
				sb.append(" ;信息统计: (");
				// deviceInfo is set in onCreate, so this method expects onCreate to have run
				// first.
				sb.append(this.deviceInfo);
				sb.append(")");
				feedbackString = sb.toString();
				// The loading panel is shown before the background task starts, and nothing in
				// this method hides it again.
				this.loadingLayout.setVisibility(View.VISIBLE);
				this.activity.runInBackground(new FeedBackSubmitRunnable(this, title, feedbackString));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestFeature must be called before setContentView or it throws, so the window is
		// configured ahead of the layout.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.submit_feedbcak);
		// activity aliases this, so calls made through it act on this same screen.
		this.activity = this;
		this.dataLoader = new DataLoader(this.activity);
		this.userToken = ContentHelper.lookup(this.activity.getDataAccess(),"SettingUserToken", "");
		this.backButton=(Button)findViewById(R.id.btnBack);
		this.submitButton=(Button)findViewById(R.id.btnSubmitFeedBack);
		this.searchButton=(TextView)findViewById(R.id.search_btn);
		this.feedbackEdit=(EditText)findViewById(R.id.etFeedBack);		
		this.contactEdit=(EditText)findViewById(R.id.etContact);
		this.loadingLayout =(LinearLayout)findViewById(R.id.submit_feedback_loading);
		this.redPointIcon=(ImageView)findViewById(R.id.icon_red_point);
		this.application=(BaseApplication)getApplication();
		// Device fields are joined as name:value pairs separated by "|" and appended to every
		// submission in submitFeedBack.
		this.deviceInfo = ("IMEI:" + this.application.imei + "|PhoneModel:"+ this.application.deviceModel + "|Source:" + this.application.source + "|SDK:" + this.application.osVersion + "|VersionCode:"+ this.application.versionCode + "|VersionName:"+ this.application.appVersion);
		this.backButton.setOnClickListener(this.clickListener);
		this.submitButton.setOnClickListener(this.clickListener);
		this.searchButton.setOnClickListener(this.clickListener);
		String feedBackSetting = ContentHelper.lookup(getDataAccess(),"SettingFeedBackNew", "-1");
		// The red point shows for a stored "1" and hides for "0"; with the default "-1" neither
		// branch matches, and the icon keeps its layout visibility.
		if ("1".contains(feedBackSetting))
			this.redPointIcon.setVisibility(View.VISIBLE);
		else if ("0".contains(feedBackSetting))
			this.redPointIcon.setVisibility(View.GONE);
		return;
	}
}
