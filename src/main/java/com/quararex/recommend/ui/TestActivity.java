/*
 * Screen that exercises RecommendAPI. It shows the current Wi-Fi SSID, initializes the API and
 * starts its service with fixed values, and wires three buttons to their listeners. It displays
 * the count of apps that can be updated, and refreshes that count on every resume. Its views are
 * found through ids from the generated R class.
 */
package com.quararex.recommend.ui;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.recommend.api.RecommendAPI;

public class TestActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(com.jaltelio.QDReader_C2851753.R.layout.about);
		TextView textView = (TextView)findViewById(com.jaltelio.QDReader_C2851753.R.color.touming);
		if(textView != null){
			WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
			// The SSID stays empty when there is no WifiManager or no connection info.
			String ssidString = "";
			if(wifiManager == null)
			{
				ssidString = "";
			}else{
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if(wifiInfo == null){
					ssidString = "";
				}else{
					ssidString = wifiInfo.getSSID();
				}
			}
			textView.setText("当前WIFI网络："+ssidString);
		}
		// init runs before the setters and before startService.
		RecommendAPI.init(this, "APP_ID_PLACEHOLDER", "9999");
		RecommendAPI.setSdid("1000000");
		RecommendAPI.setPhoneNum("10000000000");		
		RecommendAPI.startService(getApplicationContext(),"APP_ID_PLACEHOLDER","9999");
		Button button = (Button)findViewById(com.jaltelio.QDReader_C2851753.R.color.transparent);
		button.setOnClickListener(new TransparentButtonListener(this));
		
		button = (Button)findViewById(com.jaltelio.QDReader_C2851753.R.color.black);
		button.setOnClickListener(new BlackButtonListener(this));
		button = (Button)findViewById(com.jaltelio.QDReader_C2851753.R.color.dark_transparent);
		button.setOnClickListener(new DarkTransparentButtonListener(this));		
		TextView updateCountTextView = (TextView)findViewById(com.jaltelio.QDReader_C2851753.R.color.white);
		if(updateCountTextView != null)
		{
			// The same text is set again in onResume.
			updateCountTextView.setText("可更新数目："+RecommendAPI.getUpdateCount(this));
		
		}
		
	}
	
	@Override
	protected void onResume()
	{
		
		super.onResume();
		// The count is read again on each resume, so returning from another screen shows the
		// current value.
		TextView updateCountTextView = (TextView)findViewById(com.jaltelio.QDReader_C2851753.R.color.white);
		if(updateCountTextView != null)
		{
			updateCountTextView.setText("可更新数目："+RecommendAPI.getUpdateCount(this));
		}
	}
	
}
