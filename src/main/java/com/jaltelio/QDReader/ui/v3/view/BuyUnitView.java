/*
 * Shows the book's units from the activity's shared dataArray in an expandable list, totals the
 * price of the checked units, and confirms and submits a batch subscription. loadUnits either
 * shows the list at once or shows a spinner and hands a fetch task to the activity's background
 * runner, whose results come back through the handler. Each JSON item carries UnitId, IsChecked
 * and PriceBuy, and the activity also supplies the current unitId and balance. The static helpers
 * let listeners in this package reach private state, play the check and uncheck animations, and
 * start the confirm dialog and the background submit.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.bookmenu.BuyActivity;
import com.jaltelio.QDReader.ui.view.GroupExpandableListView;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

public final class BuyUnitView extends RelativeLayout {
	LayoutInflater inflater;
	BuyActivity buyActivity;
	LinearLayout unitLayout;
	ProgressBar loadingProgress;
	GroupExpandableListView unitList;
	TextView priceText;
	TextView balanceText;
	TextView chargeText;
	ImageView checkMarkView;
	Button chargeButton;
	Button buyButton;
	ProgressDialog progressDialog;
	ImageView bagImage;
	BuyUnitListAdapter adapter;
	/**
	 * Background tasks reach this handler through getHandler, so their results are handled on the
	 * thread that built the view.
	 */
	private Handler handler = new DirectoryMessageHandler(this);

	public BuyUnitView(Context context) {
		super(context);
		// The context must be a BuyActivity, or this cast throws ClassCastException.
		buyActivity = (BuyActivity) context;
		inflater = LayoutInflater.from(buyActivity);
		// The layout is inflated without a parent and then added to fill this view, so the
		// findViewById calls below find its children only after addView.
		unitLayout = (LinearLayout) inflater.inflate(R.layout.buy_unit_view,
				null);
		this.addView(unitLayout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		loadingProgress = (ProgressBar) findViewById(R.id.buyunit_unitlist_progressbar);
		unitList = (GroupExpandableListView) findViewById(R.id.lstBooklist);
		priceText = (TextView) findViewById(R.id.txtPrice);
		balanceText = (TextView) findViewById(R.id.txtBalance);
		chargeText = (TextView) findViewById(R.id.txtCharge);
		chargeButton = (Button) findViewById(R.id.btnCharge);
		buyButton = (Button) findViewById(R.id.btnBuyChapter);
		bagImage = (ImageView) findViewById(R.id.bag);
		// A null group indicator hides the default expand arrow on each group.
		unitList.setGroupIndicator(null);
		unitList.setOnGroupClickListener(new ChapterGroupClickListener(this));
		chargeButton.setOnClickListener(clickListener);
		buyButton.setOnClickListener(clickListener);
		chargeText.setOnClickListener(clickListener);
	}

	public final void loadUnits() {
		// Null or empty data means nothing has been fetched yet, so the list is hidden behind the
		// spinner until the background task finishes.
		if (buyActivity.dataArray == null
				|| buyActivity.dataArray.length() == 0) {
			loadingProgress.setVisibility(View.VISIBLE);
			unitList.setVisibility(View.GONE);
			buyActivity.runInBackground(new FetchDirectoryRunnable(this));
		} else {
			showUnitList();
		}
	}

	public final void showUnitList() {
		loadingProgress.setVisibility(View.GONE);
		unitList.setVisibility(View.VISIBLE);
		if (buyActivity.dataArray != null && buyActivity.dataArray.length() > 0) {
			// The adapter is built and set only once, and later calls just notify it of changed
			// data.
			if (adapter == null) {
				adapter = new BuyUnitListAdapter(this,
						(byte) 0);
				unitList.setAdapter(adapter);
			}
			refreshPriceTexts();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Writes IsChecked=1 into the shared JSON item whose UnitId matches the activity's unitId,
	 * then sums PriceBuy over every checked item. For example, prices 10, 20 and 30 with the first
	 * checked and the second current give 30.
	 */
	private void refreshPriceTexts() {
		int price = 0;
		for (int i = 0; i < buyActivity.dataArray.length(); i++) {
			try {
				JSONObject chapterItem = buyActivity.dataArray
						.getJSONObject(i);
				if (chapterItem.optLong("UnitId", 0) == buyActivity.unitId) {
					chapterItem.put("IsChecked", 1);
				}
				if (chapterItem.optInt("IsChecked", 0) == 1) {
					price += chapterItem.getInt("PriceBuy");
				}
			} catch (Exception ex) {
				// A bad item, such as one with no PriceBuy, is logged and left out of the total,
				// and the loop goes on.
				ex.printStackTrace();
			}
		}
		balanceText.setText(Html.fromHtml("余额："
				+ "<font color='red'>" + buyActivity.balance + "</font> 点"));
		priceText.setText(Html.fromHtml("所需：" + "<font color='red'>" + price
				+ "</font> 点"));
	}

	View.OnClickListener clickListener = new ChargeClickListener(this);

	CompoundButton.OnCheckedChangeListener checkChangeListener = new CheckedChangeListener(
			this);
	/**
	 * The scale and move steps of both animations use this length in milliseconds.
	 */
	private int animationDuration = 500;

	// Accessors used by the listeners and background tasks of this view
	static int getAnimationDuration(BuyUnitView view) {
		return view.animationDuration;
	}

	static Handler getHandler(BuyUnitView view) {
		return view.handler;
	}

	static void updatePriceTexts(BuyUnitView view) {
		view.refreshPriceTexts();
	}

	static void confirmBatchSubscribe(BuyUnitView view) {
		if (view.buyActivity.isFinishing())
			return;
		StringBuffer buffer = new StringBuffer();
		int price = 0;
		int buyCount = 0;
		// The current unit always counts, even when it is not checked. For example, checked unit 5
		// and current unit 9 give "5,9," with a price of their two PriceBuy values.
		for (int i = 0; i < view.buyActivity.dataArray.length(); i++) {
			try {
				JSONObject jsonObject = view.buyActivity.dataArray.getJSONObject(i);
				if (jsonObject.optInt("IsChecked", 0) == 1) {
					buffer.append(jsonObject.getString("UnitId") + ",");
					price += jsonObject.getInt("PriceBuy");
					buyCount++;
				} else if (jsonObject.optLong("UnitId", 0) == view.buyActivity.unitId) {
					buffer.append(jsonObject.getString("UnitId") + ",");
					price += jsonObject.getInt("PriceBuy");
					buyCount++;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Returning here also keeps the substring below from getting an end index of -1 on an
		// empty buffer.
		if (buyCount == 0) {
			Toast.makeText(view.buyActivity, "请选择分册", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Drops the trailing comma, so "5,9," becomes "5,9".
		final String data = buffer.toString().substring(0, buffer.length() - 1);
		AlertDialog.Builder builder = new AlertDialog.Builder(view.buyActivity);
		builder.setMessage("订阅" + buyCount + "个分册，共计消费" + price + "点");
		builder.setTitle("批量订阅");
		builder.setPositiveButton("订阅", new ConfirmClickListener(view, data));
		// A null listener means Cancel only closes the dialog.
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Flies a check mark from the tapped view to the bag image while it shrinks from twice to a
	 * fifth of its size around a point 10% into the mark. The start is offset 20px left and both
	 * ends 100px up, and the end is 20px right of the bag.
	 */
	static void playCheckAnimation(final BuyUnitView chargeHelper, View view) {
		// The mark view is made once and reused; each animation sets its own image on it.
		if (chargeHelper.checkMarkView == null) {
			chargeHelper.checkMarkView = new ImageView(chargeHelper.buyActivity);
			chargeHelper.checkMarkView.setImageResource(R.drawable.ischeck);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			chargeHelper.addView(chargeHelper.checkMarkView, params);
			chargeHelper.checkMarkView.setVisibility(GONE);
		}
		chargeHelper.checkMarkView.setImageResource(R.drawable.ischeck);
		chargeHelper.checkMarkView.setVisibility(VISIBLE);
		Animation animation = new ScaleAnimation(2.0f, 0.2f, 2.0f, 0.2f, Animation.RELATIVE_TO_SELF,
				0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
		animation.setDuration(chargeHelper.animationDuration);
		animation.setFillAfter(true);
		int start_location[] = new int[2];
		int end_location[] = new int[2];
		view.getLocationInWindow(start_location);
		chargeHelper.bagImage.getLocationInWindow(end_location);
		Animation translate = new TranslateAnimation(start_location[0] - 20,
				end_location[0] + 20, start_location[1] - 100,
				end_location[1] - 100);
		Log.e("end_location[0]", end_location[0] + "");
		Log.e("end_location[1]", end_location[1] + "");
		translate.setDuration(chargeHelper.animationDuration);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(animation);
		animationSet.addAnimation(translate);
		chargeHelper.checkMarkView.startAnimation(animationSet);
		// The end listener is set on the translate part after the set has started.
		translate.setAnimationListener(new ScaleAnimationListener(chargeHelper));
	}

	/**
	 * Plays the opposite flight: a no-check mark moves from near the bag back to the tapped view
	 * at full size, since the scale runs from 1.0 to 1.0, and it ends 90px above the view rather
	 * than 100px.
	 */
	static void playUncheckAnimation(final BuyUnitView chargeHelper, View view) {
		if (chargeHelper.checkMarkView == null) {
			chargeHelper.checkMarkView = new ImageView(chargeHelper.buyActivity);
			chargeHelper.checkMarkView.setImageResource(R.drawable.nocheck);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			chargeHelper.addView(chargeHelper.checkMarkView, params);
			chargeHelper.checkMarkView.setVisibility(GONE);
		}
		chargeHelper.checkMarkView.setImageResource(R.drawable.nocheck);
		chargeHelper.checkMarkView.setVisibility(VISIBLE);
		Animation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF,
				0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
		int start_location[] = new int[2];
		int end_location[] = new int[2];
		view.getLocationInWindow(start_location);
		chargeHelper.bagImage.getLocationInWindow(end_location);
		Animation translate = new TranslateAnimation(end_location[0] + 20,
				start_location[0], end_location[1] - 100,
				start_location[1] - 90);
		translate.setDuration(chargeHelper.animationDuration);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(animation);
		animationSet.addAnimation(translate);
		chargeHelper.checkMarkView.startAnimation(animationSet);
		translate.setAnimationListener(new ScaleOutAnimationListener(chargeHelper));
	}

	static void submitSubscription(BuyUnitView view, final String data) {
		// The dialog is kept on the view so that later code can dismiss it; it is indeterminate
		// and cancelable.
		view.progressDialog = ProgressDialog
				.show(view.buyActivity, null, "正在提交，请稍候...\n"
						+ view.buyActivity.getRandomQuote(), true, true);
		// The comma-separated unit ids go to the background task.
		view.buyActivity.runInBackground(new ChapterIdsFetcher(view, data));
	}

}
