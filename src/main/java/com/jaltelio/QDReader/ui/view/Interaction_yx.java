/*
 * Builds the panel of impression labels for the current book. It shows the labels users have
 * already added, each with its count, and a set of default labels, all read from the "YinXiang"
 * object in the host's data. The constructor wires the submit button and the Sina and Tencent
 * share toggles, but it does not fill any labels. Labels appear only after loadLabels runs, and
 * each label's text view is given the shared itemClickListener. The static accessors let the
 * separate listener classes read and reset the private toggle flags, which hold 1 when on and 0
 * when off.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader.ui.widget.FlowLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_yx extends Interaction_base {
	LinearLayout contentLayout;
	EditText commentEdit;
	Button submitButton;
	PredicateLayout labelLayout, defaultLabelLayout;
	JSONArray labelList, defaultLabels;
	/**
	 * Every label's text view gets this listener, so it must be assigned before the first
	 * createLabelView call. The constructor sets it first for that reason.
	 */
	View.OnClickListener itemClickListener;
	
	/**
	 * With isLabel true, reads the Name and Count of the object at that position and shows the
	 * count as, for example, "(12)". Otherwise it reads the plain string and hides the count. A
	 * failed read is only logged, and the view is still returned with the layout's default text.
	 */
	private View createLabelView(int position, boolean isLabel){
		View v = inflater.inflate(R.layout.interaction_yx_item, null);
		TextView tv = (TextView)v.findViewById(R.id.interaction_yx_item_txt);
		TextView countTv = (TextView)v.findViewById(R.id.interaction_yx_item_count);
		
		tv.setOnClickListener(this.itemClickListener);
		
		if( isLabel ){
			try{
				JSONObject jo = labelList.getJSONObject(position);
				tv.setText(jo.getString("Name"));
				countTv.setText("("+jo.getInt("Count")+")");
				countTv.setVisibility(View.VISIBLE);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			try{
				tv.setText(defaultLabels.getString(position));
				countTv.setVisibility(View.GONE);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return v;
	}
	
	/**
	 * YinXiang must hold both LabelList and DefaultLabel. On a JSONException the loops below run
	 * over whatever arrays the fields held before, and skip a field that never held one.
	 */
	public final void loadLabels(){
		JSONObject jo;
		try {
			jo = this.listener.getData().getJSONObject("YinXiang");
			labelList = jo.getJSONArray("LabelList");
			// Reads "YinXiang" a second time rather than reusing jo. If LabelList is missing, this
			// line never runs, so defaultLabels keeps its previous array.
			defaultLabels = this.listener.getData().getJSONObject("YinXiang").getJSONArray("DefaultLabel");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 已添加印象
		labelLayout.removeAllViews();
		// The null check covers a failed first load, when the field never held an array.
		for (int i = 0; labelList != null && i < labelList.length(); i++) {
			View view = createLabelView(i, true);
			labelLayout.addView(view, new FlowLayoutParams(10, 5));
		}
		
		// 默认印象
		defaultLabelLayout.removeAllViews();
		for (int i = 0; defaultLabels != null && i < defaultLabels.length(); i++) {
			View view = createLabelView(i, false);
			defaultLabelLayout.addView(view, new FlowLayoutParams(10, 5));
		}
	}

	public Interaction_yx(Context context, InteractionHost interactionHost) {
		super(context, interactionHost);
		// Created before any label view exists, because createLabelView attaches it to each item.
		itemClickListener = new YxOptionClickListener(this);
		contentLayout = (LinearLayout)this.inflater.inflate(R.layout.interaction_yx, null);
		this.addView(contentLayout, layoutParams);
		
		commentEdit = (EditText)contentLayout.findViewById(R.id.interaction_yx_edittext);
		
		submitButton = (Button)contentLayout.findViewById(R.id.interaction_yp_btn);
		
		labelLayout = (PredicateLayout)contentLayout.findViewById(R.id.interaction_yx_gv);
		defaultLabelLayout = (PredicateLayout)contentLayout.findViewById(R.id.interaction_yx_gv2); 
		
		YxSubmitClickListener submitLis = new YxSubmitClickListener(this);
		submitButton.setOnClickListener(submitLis);
		
		// 新浪.......................
		sinaIcon = (TextView)findViewById(R.id.sina);
		long sinaTokenExpiresIn = 0;
		String sinaAccessToken = null;

		// Both share tokens come from the same per-book record: Sina from the end fields and
		// Tencent from the start fields. Without a book pack or with a bookId of 0 or less, both
		// icons start dark.
		if (oauthHelper.bookPack != null && oauthHelper.bookPack.bookId > 0) {
			ChapterRange findRange = activity.getDataAccess().getUserTokenInfo(
					oauthHelper.bookPack.bookId);
			sinaAccessToken = findRange.endName; // accessToken
			sinaTokenExpiresIn = findRange.endId; // tokenExpiresIn
		}

		long qqTokenExpiresIn = 0;
		String qqAccessToken = null;

		if (oauthHelper.bookPack != null && oauthHelper.bookPack.bookId > 0) {
			ChapterRange findRange = activity.getDataAccess().getUserTokenInfo(
					oauthHelper.bookPack.bookId);
			qqAccessToken = findRange.startName; // accessToken
			qqTokenExpiresIn = findRange.startId; // tokenExpiresIn
		}

		// The icon is lit only for a non-empty token whose expiry is later than the current epoch
		// milliseconds. The tag mirrors the background drawable id.
		if (sinaAccessToken != null && !"".equals(sinaAccessToken)
				&& sinaTokenExpiresIn > (System.currentTimeMillis())) {
			sinaIcon.setTag(R.drawable.sina_small_icon_bright);
			sinaIcon.setBackgroundResource(R.drawable.sina_small_icon_bright);
			sinaSelected = 1;
		} else {
			sinaIcon.setTag(R.drawable.sina_small_icon_dark);
			sinaIcon.setBackgroundResource(R.drawable.sina_small_icon_dark);
			sinaSelected = 0;
		}

		// 腾讯.......................
		qqIcon = (TextView)findViewById(R.id.qq);

		if (qqAccessToken != null && !"".equals(qqAccessToken)
				&& qqTokenExpiresIn > (System.currentTimeMillis())) {
			qqIcon.setTag(R.drawable.tencent_small_icon_bright);
			qqIcon.setBackgroundResource(R.drawable.tencent_small_icon_bright);
			qqSelected = 1;
		} else {
			qqIcon.setTag(R.drawable.tencent_small_icon_dark);
			qqIcon.setBackgroundResource(R.drawable.tencent_small_icon_dark);
			qqSelected = 0;
		}
		
		sinaIcon.setOnClickListener(new YxSinaToggleListener(this));
		qqIcon.setOnClickListener(new YxTencentToggleListener(this));
	}
	
	/**
	 * Lights Sina without checking whether a valid token exists.
	 */
	public final void selectSina(){
		sinaIcon.setTag(R.drawable.sina_small_icon_bright);
		sinaIcon.setBackgroundResource(R.drawable.sina_small_icon_bright);
		sinaSelected = 1;
	}
	
	public final void selectQq(){
		qqIcon.setTag(R.drawable.tencent_small_icon_bright);
		qqIcon.setBackgroundResource(R.drawable.tencent_small_icon_bright);
		qqSelected = 1;
	}
	
	static TextView getSinaView(Interaction_yx view) {
		return view.sinaIcon;
	}

	static TextView getQqView(Interaction_yx view) {
		return view.qqIcon;
	}

	static int getSinaBound(Interaction_yx view) {
		return view.sinaSelected;
	}

	static int getQqBound(Interaction_yx view) {
		return view.qqSelected;
	}

	static void resetSinaBound(Interaction_yx view) {
		view.sinaSelected = 0;
	}

	static void resetQqBound(Interaction_yx view) {
		view.qqSelected = 0;
	}

	private TextView sinaIcon;
	private int sinaSelected;

	private TextView qqIcon;
	private int qqSelected;
	
	/**
	 * Turns Tencent on only after a successful login.
	 */
	@Override
	public final void onLoginResult(boolean success) {
		if(success)
			selectQq();
	}

	@Override
	public final void refreshSinaBadge() {
		selectSina();
	}
}
