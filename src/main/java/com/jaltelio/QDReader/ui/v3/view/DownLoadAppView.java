/*
 * A clickable banner that inflates its own layout and decides whether to show itself from cloud
 * settings, a cached balance and how many times the app has been opened. Callers must call
 * refreshCpa to set the action id and re-run the decision, and the first time that call leaves the
 * view visible it records one "CPAShow" event for this instance. Clicks go to a CpaClickListener
 * built around this view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.ConfigLoader;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

public class DownLoadAppView extends RelativeLayout {

	/**
	 * Both constructors cast the context, so the view must be created from a BaseActivity or
	 * construction throws ClassCastException.
	 */
	BaseActivity activity;
	String actionId;
	/**
	 * Set once the show event is tracked and never cleared here, so each view instance reports at
	 * most one show.
	 */
	boolean cpaShown;
	
	public DownLoadAppView(Context context) {
		super(context);
		this.activity = (BaseActivity) context;
		
		LayoutInflater lif = LayoutInflater.from(activity);
		// Inflated without a parent, so the layout root's own params are dropped and addView gives
		// it match-parent width and wrap-content height.
		RelativeLayout rl = (RelativeLayout) lif.inflate(R.layout.download_app_view, null);
    	addView(rl, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	
    	bindClickListener();
	}

	public DownLoadAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (BaseActivity) context;
		
		LayoutInflater lif = LayoutInflater.from(activity);
		RelativeLayout rl = (RelativeLayout) lif.inflate(R.layout.download_app_view, null);
    	addView(rl, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	
    	bindClickListener();
	}
	
	private void bindClickListener() {
		setOnClickListener(new CpaClickListener(this));
	}

	public final void refreshCpa(String actionId) {
		this.actionId = actionId;
		
    	ConfigLoader adManager = new ConfigLoader(activity);
    	// A balance of -1 means not loaded yet; the value is read once and cached on the shared
    	// app object for later refreshes.
    	if(activity.app.balance == -1) {
    		activity.app.balance = adManager.getBalance();
    	}
    	
    	String balanceValue = adManager.getCloudSetting("EnableCPABalanceValue");
    	// A missing or empty setting keeps the threshold at 0, so only a balance of 0 or less
    	// qualifies.
    	int minBalance = 0;
    	if(balanceValue != null && balanceValue.length() > 0) {
    		minBalance = Integer.valueOf(balanceValue);
    	}
    	
    	String enable = adManager.getCloudSetting("EnableCPA");
    	// Example: EnableCPA "1" with threshold 5 shows the view at balance 3 and hides it at
    	// balance 6.
    	if(enable != null && "1".equals(enable) && activity.app.balance <= minBalance) {
    		this.setVisibility(View.VISIBLE);
    	}else {
    		this.setVisibility(View.GONE);
    	}
    	
    	// The value "999" forces the view visible whatever the balance.
    	if("999".equalsIgnoreCase(enable)) {
    		this.setVisibility(View.VISIBLE);
    	}
    	
    	// A visible view is still hidden until the app has been opened timeLimit times; with the
    	// default 3, a count of 2 hides it.
    	if(this.getVisibility() == View.VISIBLE) { //判断打开次数
    		int times = Integer.parseInt(ContentHelper.lookup(activity.getDataAccess(), "SettingOpenAppTimes", "0"));
    		int timeLimit = 3;
    		balanceValue = adManager.getCloudSetting("EnableCPAStartTimes");
    		if(balanceValue != null && balanceValue.length() > 0) {
    			// A malformed setting is caught and the default limit of 3 stays.
    			try {
					timeLimit = Integer.valueOf(balanceValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    		if(times < timeLimit) {
    			this.setVisibility(View.GONE);
    		}
    	}
    	// The event carries the action id from this call.
    	if(this.getVisibility() == View.VISIBLE &&  !cpaShown) {
    		activity.trackEvent(this.actionId, "", "", "CPAShow", "", activity.app.userId);
    		cpaShown = true;
    	}
	}
}
