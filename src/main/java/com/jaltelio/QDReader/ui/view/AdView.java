/*
 * Builds an ad strip for one position mark from the stored config. loadAds keeps only the ads
 * whose PositionMark matches this view's. Depending on the first match, it shows either a flipper
 * of image ads with a close button or a one-line notice, and it stays hidden when nothing matches.
 * Clicks on these views go to one shared listener, which maps view ids back to adItems entries.
 * handleAction then turns an entry's Action into a screen launch, a request with a progress
 * dialog, or an opened url. Images load through a callback that fills views later by their url
 * tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jaltelio.QDReader.support.AdImageLoader;
import com.jaltelio.QDReader.support.ConfigLoader;
import com.jaltelio.QDReader.support.ImageLoadListener;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdView extends RelativeLayout
{
	ConfigLoader adRequestManager;
	/**
	 * Ads matching positionMark, in config order; a clicked view's id is its index here.
	 */
	JSONArray adItems;
	ViewFlipper adFlipper;
	ImageView closeButton;
	ProgressDialog progressDialog;
	String adText;
	/**
	 * Index of the last text ad read by loadAds, used as the notice text's view id.
	 */
	int adTextIndex;
	JSONObject dayRecommend;
	String dayRecommendText;
	View.OnClickListener itemClickListener = new AdItemClickListener(this);
	ImageLoadListener imageCallback = new AdImageLoadCallback(this);
	private AdImageLoader imageLoader;
	private Handler handler = new AdHandler(this);
	BaseActivity activity;
	/**
	 * Selects which ads load; loadAds does nothing while it is null or empty.
	 */
	String positionMark;

	private void initView()
	{
		this.setBackgroundColor(Color.WHITE);
		// The view stays hidden until loadAds finds something to show.
		this.setVisibility(View.GONE);
	}
	
	/**
	 * The given id lets the shared listener tell the day recommendation (noticepush_text) from a
	 * text ad (its list index).
	 */
	private void addNoticeView(String titleText, int id){
		RelativeLayout pushView = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.noticepush, null);
		addView(pushView);
		ImageView pushClose = (ImageView)pushView.findViewById(R.id.noticepush_close);
		TextView pushText = (TextView)pushView.findViewById(R.id.noticepush_text);
		pushText.setText(titleText);
		pushText.setId(id);
		pushClose.setOnClickListener(itemClickListener);
		pushText.setOnClickListener(itemClickListener);
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * Used for layout inflation; positionMark starts unset, so setPositionMark must run before
	 * loadAds. A context that is not a BaseActivity makes the cast throw.
	 */
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.activity = (BaseActivity)context;
		adRequestManager = new ConfigLoader(activity);
		initView();
	}

	public AdView(Context context, String markPosition)
	{
		super(context);
		this.activity = (BaseActivity)context;
		this.positionMark = markPosition;
		adRequestManager = new ConfigLoader(activity);
		initView();
	}

	/**
	 * Each call adds new child views without removing old ones. The adshow event is tracked only
	 * when the method reaches its end, that is, when some ad matched and nothing threw.
	 */
	public final void loadAds()
	{
		if(!activity.app.adEnabled || positionMark == null || positionMark.length() == 0)
			return;
		if(!activity.app.isPositionEnabled(positionMark))
			return;
		try
		{
			JSONObject adJson = adRequestManager.readConfig();
			if(adJson == null || adJson.getInt("Result") != 0)
				return;
			// For noticepush, the day recommendation is shown first, and matching ads are still
			// processed below it.
			if(positionMark.equalsIgnoreCase("noticepush")){
				dayRecommend = adJson.getJSONObject("DayRecommend");
				if(dayRecommend != null){
					dayRecommendText = dayRecommend.getString("Text");
					addNoticeView(dayRecommendText, R.id.noticepush_text);
				}
			}
			JSONArray ads = adJson.getJSONArray("AD");
			adItems = new JSONArray();
			// Matching ignores case; for example, a view marked noticepush keeps an ad whose
			// PositionMark is NoticePush.
			for(int i = 0; i < ads.length(); i++){
				JSONObject ad = ads.getJSONObject(i);
				if(positionMark.equalsIgnoreCase(ad.getString("PositionMark"))){
					adItems.put(ad);
				}
			}
			
			if(adItems == null || adItems.length() == 0){
				return;
			}
			// Only the first match picks the mode. If it has an image, every ad is read as an
			// image ad, and a later ad without ADImage makes getString throw, which ends the load
			// in the catch.
			JSONObject adItem = adItems.getJSONObject(0);
			if(adItem.optString("ADImage") != null && !"".equals(adItem.optString("ADImage"))){
				adFlipper = new ViewFlipper(activity);
				
				// The close button is added after the flipper, so RelativeLayout draws it over the
				// flipper's right end, centred in the same 50 dp height.
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, activity.dpToPx(50.0F));
				addView(adFlipper, params);
				
				closeButton = new ImageView(activity);
				closeButton.setId(999);
				closeButton.setImageResource(R.drawable.icon_ad_close);
				LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, activity.dpToPx(50.0F));
				closeParams.addRule(CENTER_VERTICAL, TRUE);
				closeParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
				closeButton.setPadding(10, 0, 10, 0);
				closeButton.setBackgroundColor(0x11FFFFFF);
				addView(closeButton, closeParams);
				closeButton.setOnClickListener(itemClickListener);
				
				ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, activity.dpToPx(50.0F));
				for (int i = 0; i < adItems.length(); i++) {
					JSONObject current = adItems.getJSONObject(i);
					ImageView imageView = new ImageView(activity);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					adFlipper.addView(imageView, imageParams);
					// This index-based id is what the click listener uses to find the ad.
					imageView.setId(i);
					imageView.setOnClickListener(itemClickListener);
					String imageUrl = current.getString("ADImage");
					if(imageLoader == null)
						imageLoader = new AdImageLoader(activity);
					// Whatever loadImage returns is shown now; the url tag lets the callback swap
					// in the image once it arrives.
					Drawable imageDrawable = imageLoader.loadImage(imageUrl, imageCallback);
					imageView.setTag(imageUrl);
					imageView.setImageDrawable(imageDrawable);
				}
				this.setVisibility(View.VISIBLE);
				// A single ad stays still; two or more rotate every 5000 ms.
				if(adItems.length() > 1){
					adFlipper.setFlipInterval(5000);
					adFlipper.setInAnimation(activity, R.anim.push_next_in);
					adFlipper.setOutAnimation(activity, R.anim.push_next_out);
					adFlipper.startFlipping();
				}
			}else if(adItem.optString("ADText") != null && !"".equals(adItem.optString("ADText"))){
				// Each pass overwrites adText and adTextIndex, so only the last text ad is shown,
				// with its index as view id.
				for (int i = 0; i < adItems.length(); i++) {
					adText = adItems.getJSONObject(i).getString("ADText");
					adTextIndex = i;
				}
				addNoticeView(adText, adTextIndex);
			}
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		activity.trackEvent("adshow", "adshow", "adshow", positionMark, "adshow", activity.app.userId);
	}

	public final void setPositionMark(String mark){
		positionMark = mark;
	}

	/**
	 * Compares Action ignoring case; entries with no Action, HttpRequestWithText or an unlisted
	 * action do nothing.
	 */
	public final void handleAction(JSONObject item){
		if(item.has("Action")){
			String action = item.optString("Action");
			if(action.equalsIgnoreCase("GoTo")){
				JSONObject extra = item.optJSONObject("Extra");
				String targetClass = item.optString("ClassName");
				Intent intent = new Intent();
				intent.setClassName(activity, targetClass);
				try {
					// Int, long and double values keep their type; everything else becomes a
					// string. A missing Extra throws here, and the catch lets the screen open
					// without extras.
					Iterator<String> keyIterator = extra.keys();
					while(keyIterator.hasNext()){
						String key = keyIterator.next();
						Object value = extra.get(key);
						if(value instanceof Integer){
							intent.putExtra(key, (Integer)value);
						}else if(value instanceof Long){
							intent.putExtra(key, (Long)value);
						}else if(value instanceof Double){
							intent.putExtra(key, (Double)value);
						}else{
							intent.putExtra(key, value.toString());
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.startActivity(intent);

			}else if(action.equalsIgnoreCase("HttpRequest")){
				JSONObject extra = item.optJSONObject("Extra");
				String url = extra.optString("Url");
				// The dialog is cancelable and kept in a field so other code can reach it.
				progressDialog = ProgressDialog.show(activity, null, "请稍候...", true, true);
				activity.runInBackground(new AdLoadRunnable(this, url));

			}else if(action.equalsIgnoreCase("HttpRequestWithText")){
				// no action for this type
			}else if(action.equalsIgnoreCase("OpenUrl")){
				JSONObject extra = item.optJSONObject("Extra");
				String url = extra.optString("Url");
				activity.openViewUrl(url);
			}
		}
	}

	/**
	 * Static accessors let helper classes in this package reach the private handler.
	 */
	static Handler getHandler(AdView view){
		return view.handler;
	}

	static void showAlert(AdView view, String message) {
		// Showing a dialog on a finishing activity can fail, so the alert is skipped then.
		if(view.activity.isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
		builder.setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null);
		builder.create().show();

	}
}
