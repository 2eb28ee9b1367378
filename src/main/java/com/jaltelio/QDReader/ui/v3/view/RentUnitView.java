/*
 * Embeds the rental panel in a BuyActivity and keeps it in step with the activity's shared state:
 * the JSON unit list dataArray, the chosen unitId and the renter's unitBag. loadUnits either shows
 * cached units or starts FetchDataTask in the background. Replies return through RentUnitHandler,
 * which updates dataArray and calls refreshUnitList. refreshUnitList builds the adapter once,
 * recomputes checked counts and prices in updateCheckedState, and switches which rent buttons are
 * visible. Renting opens a progress dialog and runs a submit task in the background. The handler
 * later dismisses that dialog. Selection lives in each JSON object's "IsChecked" field, so it is
 * written into dataArray itself.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.bookmenu.BuyActivity;
import com.jaltelio.QDReader.ui.view.GroupExpandableListView;
import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

public final class RentUnitView extends RelativeLayout {
	
	BuyActivity buyActivity;
	
    GroupExpandableListView unitList;
    TextView unitInfoText;
    LinearLayout buyMonthButton;
    LinearLayout buyDayButton;
    LinearLayout addMonthButton;
    RelativeLayout unitLayout;
	RentUnitListAdapter adapter;
	ProgressDialog progressDialog;
	/**
	 * Units still free in the monthly bag. Only the bag-has-room branch of updateCheckedState
	 * writes it, so elsewhere it keeps its last value.
	 */
	public int remainingCount;
	ImageView bagIcon;
	TextView unitCountText;
	TextView unitCountLabel;
	RelativeLayout unitCountLayout;
	TextView upgradeButton;
	/**
	 * Sum of "PriceLease" over checked units, rebuilt on every updateCheckedState.
	 */
	int totalPrice;
	int selectedCount;
	/**
	 * Index of the unit whose id equals buyActivity.unitId. It stays 0 until a match is found and
	 * is used to scroll the list once.
	 */
	int checkedPosition;
	/**
	 * Makes sure the scroll to checkedPosition happens only on the first refresh that has data.
	 */
	boolean firstLoad = true;
	
	ProgressBar loadingBar;
    ImageView checkIcon;
	LinearLayout contentView;
	LayoutInflater inflater;
	
	/**
	 * Created during construction with the default Handler constructor, so it binds to the looper
	 * of the thread that builds the view.
	 */
	private Handler handler = new RentUnitHandler(this);

	// Accessors for the private state, used by the helper classes of this view.
	static Handler getUnitHandler(RentUnitView view) {
		return view.handler;
	}

	static int getAnimDuration(RentUnitView view) {
		return view.animDuration;
	}

	static void refreshCheckedState(RentUnitView view) {
		view.updateCheckedState();
	}
	
	/**
	 * One listener serves all four buttons wired in the constructor.
	 */
	OnClickListener clickListener = new ButtonClickListener(this);

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new RentCheckedChangeListener(this);
	
	/**
	 * Expects a non-null dataArray, which refreshUnitList checks before calling. The counters are
	 * reset first, so repeated calls never add up.
	 */
	private void updateCheckedState(){
    	selectedCount = 0;
    	totalPrice = 0;
        for(int i=0;i<this.buyActivity.dataArray.length();i++){
            try {
                JSONObject unitObj = this.buyActivity.dataArray.getJSONObject(i);
                // The activity's own unit is forced to checked, and this is stored in the JSON. If
                // several entries match, the last one sets checkedPosition.
                if (unitObj.optLong("UnitId", 0) == this.buyActivity.unitId){
                	checkedPosition = i;
                    unitObj.put("IsChecked", 1);
                }
                if (unitObj.optInt("IsChecked", 0)==1){
                	selectedCount++;
                    // A checked unit without "PriceLease" adds 0. An entry that fails to parse is
                    // logged and skipped.
                    totalPrice += unitObj.optInt("PriceLease", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.unitCountText.setText(Html.fromHtml("已选：<font color='red'>" + selectedCount + "</font> 册"));
        // No bag, or a bag with pageCount 0, means the user has not rented yet, so both rent-mode
        // buttons are offered.
        if (this.buyActivity.unitBag == null || this.buyActivity.unitBag.pageCount == 0){
        	this.unitInfoText.setText("请选择租赁方式");
            this.buyMonthButton.setVisibility(View.VISIBLE);
            this.buyDayButton.setVisibility(View.VISIBLE);
            this.addMonthButton.setVisibility(View.GONE);
        	this.unitLayout.setVisibility(View.VISIBLE);
            this.unitCountText.setVisibility(View.VISIBLE);
        	this.unitCountLayout.setVisibility(View.GONE);
        	this.upgradeButton.setVisibility(View.GONE);
        }else if (this.buyActivity.unitBag.readTimes > selectedCount){
        	// For example, readTimes 5 with 2 units checked gives remainingCount 3, and the text
        	// shows 3 free with the expiry date taken from fileSize.
        	remainingCount = this.buyActivity.unitBag.readTimes - selectedCount;
        	this.unitInfoText.setText(Html.fromHtml("月租包可用: <font color='red'>" + (this.buyActivity.unitBag.readTimes-selectedCount) + "</font>册<br />到期:<font color='red'>" + DateFormatter.formatDate(this.buyActivity.unitBag.fileSize) + "</font>"));
            this.buyMonthButton.setVisibility(View.GONE);
            this.buyDayButton.setVisibility(View.GONE);
            this.addMonthButton.setVisibility(View.VISIBLE);
        	this.unitLayout.setVisibility(View.VISIBLE);
            this.unitCountText.setVisibility(View.VISIBLE);
        	this.unitCountLayout.setVisibility(View.GONE);
        	this.upgradeButton.setVisibility(View.VISIBLE);
        }else if (this.buyActivity.unitBag.readTimes < selectedCount){
        	// More units are checked than the bag allows, so the list area is hidden and the bag's
        	// total of pageCount is shown in its place.
        	this.unitCountLabel.setText(Html.fromHtml("共<font color='red'>" + this.buyActivity.unitBag.pageCount + "</font> 册"));
        	this.unitInfoText.setText(Html.fromHtml("您当前书包已满，<br/>您还可以选择"));
            this.buyMonthButton.setVisibility(View.VISIBLE);
            this.buyDayButton.setVisibility(View.VISIBLE);
            this.addMonthButton.setVisibility(View.GONE);
        	this.unitLayout.setVisibility(View.GONE);
            this.unitCountText.setVisibility(View.GONE);
        	this.unitCountLayout.setVisibility(View.VISIBLE);
        	this.upgradeButton.setVisibility(View.VISIBLE);
        }else if (this.buyActivity.unitBag.readTimes == selectedCount){
        	// The selection exactly fills the bag, so only the add-to-monthly-bag button is
        	// offered.
        	this.unitInfoText.setText(Html.fromHtml("您当前书包已满，<br/>请点击加入月租包"));
            this.buyMonthButton.setVisibility(View.GONE);
            this.buyDayButton.setVisibility(View.GONE);
            this.addMonthButton.setVisibility(View.VISIBLE);
        	this.unitLayout.setVisibility(View.VISIBLE);
            this.unitCountText.setVisibility(View.VISIBLE);
        	this.upgradeButton.setVisibility(View.VISIBLE);
        	this.unitCountLayout.setVisibility(View.GONE);
        }else{
        	this.unitInfoText.setText(Html.fromHtml("未知情况"));
        }
	}

	public RentUnitView(Context activity) {
		super(activity);
		// The Context must be a BuyActivity, or this cast throws ClassCastException.
		this.buyActivity=(BuyActivity) activity;
		inflater = LayoutInflater.from(this.buyActivity);
		// The layout is inflated without a parent and then added to fill this view. Because it is
		// a child, the findViewById calls below can find its widgets.
		contentView = (LinearLayout) inflater.inflate(R.layout.rent_unit_view, null);
		this.addView(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        this.loadingBar = (ProgressBar) this.findViewById(R.id.buyunit_unitlist_progressbar);
        this.unitList = (GroupExpandableListView) this.findViewById(R.id.lstBooklist);
        this.upgradeButton = (TextView) this.findViewById(R.id.upgrade);
        this.upgradeButton.setVisibility(View.VISIBLE);
        this.unitInfoText = (TextView) this.findViewById(R.id.txtUnitInfo);
        this.unitCountText = (TextView) this.findViewById(R.id.txtUnitCount);
        this.unitCountLabel = (TextView) this.findViewById(R.id.unitCount);
        this.bagIcon = (ImageView) this.findViewById(R.id.bag);
        this.buyMonthButton = (LinearLayout) this.findViewById(R.id.btnBuyMonthPackage);
        this.buyDayButton = (LinearLayout) this.findViewById(R.id.btnBuyDayPackage);
        this.addMonthButton = (LinearLayout) this.findViewById(R.id.btnAddMonthPackage);
        this.unitLayout = (RelativeLayout)this.findViewById(R.id.unitLay);
        this.unitCountLayout = (RelativeLayout)this.findViewById(R.id.unitCountLay);
        this.buyMonthButton.setOnClickListener(this.clickListener);
        this.buyDayButton.setOnClickListener(this.clickListener);
        this.addMonthButton.setOnClickListener(this.clickListener);
        this.upgradeButton.setOnClickListener(clickListener);
        // A null indicator hides the default expand arrow. Group taps go to GroupClickListener.
        this.unitList.setGroupIndicator(null);
        this.unitList.setOnGroupClickListener(new GroupClickListener(this));
	}

	public final void refreshUnitList() {
        // The spinner is hidden and the list shown even when dataArray is empty. In that case the
        // adapter is neither built nor notified.
        this.loadingBar.setVisibility(View.GONE);
        this.unitList.setVisibility(View.VISIBLE);
		if (this.buyActivity.dataArray != null && this.buyActivity.dataArray.length() > 0){
			// The adapter is built on the first refresh that has data. Later refreshes only
			// recompute the state and notify it.
			if (this.adapter==null){
				this.adapter=new RentUnitListAdapter(this, (byte) 0);
				this.unitList.setAdapter(this.adapter);
			}
			updateCheckedState();
			this.adapter.notifyDataSetChanged();
			
			if (firstLoad){
				firstLoad = false;
				this.unitList.setSelection(checkedPosition);
			}
		}
	}

	public final void loadUnits() {
        // With no cached units the spinner replaces the list and the fetch runs through the
        // activity's background runner. Otherwise cached data is drawn at once.
        if (this.buyActivity.dataArray == null || this.buyActivity.dataArray.length()==0){
        	this.loadingBar.setVisibility(View.VISIBLE);
        	this.unitList.setVisibility(View.GONE);
        	this.buyActivity.runInBackground(new FetchDataTask(this));
        }else{
        	this.refreshUnitList();
        }
	}

	/**
	 * Milliseconds used by both the scale and translate parts of each check animation.
	 */
	private int animDuration = 500;

	private void rentUnits(int buyType, int addItem){
		// The dialog is indeterminate and cancelable. RentUnitHandler closes it when the task
		// replies.
		progressDialog = ProgressDialog.show(this.buyActivity, null, "正在提交，请稍候..."+"\n"+ this.buyActivity.getRandomQuote(),true, true);
		// The background task receives this view together with both values.
		this.buyActivity.runInBackground(new SubmitResultTask(this, buyType, addItem));
	}
	
	private void submitUnitIds(final int type, String rentIds){
		progressDialog = ProgressDialog.show(this.buyActivity, null, "正在提交，请稍候..."+"\n"+ this.buyActivity.getRandomQuote(),true, true);
		// The type is 1 or 2, as passed by handleActivityResult and buyUnits. rentIds is a
		// comma-separated id list.
		this.buyActivity.runInBackground(new CheckChapterExpiryTask(this, rentIds, type));
	}
	
	void showPackageFullDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this.buyActivity);
		builder.setTitle("温馨提示").setMessage("您当前书包已满，请先扩充书包");
		// Confirming goes to RentMonthClickListener. Cancelling only closes the dialog.
		builder.setPositiveButton("确定", new RentMonthClickListener(this));
		builder.setNegativeButton("取消", new DismissClickListener(this));
		builder.create().show();
	}
	
    void confirmRentDialog(){
        // The dialog is skipped while the activity is finishing, since it could not be shown over
        // a closing window.
        if (this.buyActivity.isFinishing()) return;
        StringBuffer ids = new StringBuffer();
        int unitCount = 0;
        for(int i=0;i<this.buyActivity.dataArray.length();i++){
            try {
                JSONObject unitObj = this.buyActivity.dataArray.getJSONObject(i);
                // The ids of checked units are collected, plus the activity's own unit even when
                // it is not checked.
                if (unitObj.optInt("IsChecked", 0)==1){
                    ids.append(unitObj.getString("UnitId")+",");
                    // The value is not kept, but getInt throws when "PriceLease" is missing or not
                    // numeric. The catch then skips counting that unit.
                    unitObj.getInt("PriceLease");
                    unitCount ++;
                }else if (unitObj.optLong("UnitId", 0) == this.buyActivity.unitId){
                    ids.append(unitObj.getString("UnitId")+",");
                    unitObj.getInt("PriceLease");
                    unitCount ++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Returning here when nothing is selected also keeps the substring below from running on
        // an empty buffer.
        if (unitCount==0){
        	Toast.makeText(this.buyActivity, "请选择分册" , Toast.LENGTH_SHORT).show();
        	return;
        }
        
        // The trailing comma is dropped, so "12,34," becomes "12,34".
        String unitIds = ids.toString().substring(0,ids.length()-1);
        
    	AlertDialog.Builder builder = new AlertDialog.Builder(this.buyActivity);  
        // remainingCount comes from the last updateCheckedState and may be stale if the bag branch
        // did not run.
        builder.setMessage("租赁"+unitCount+"个分册，还可租"+this.remainingCount+"册");  
        builder.setTitle("租赁");  
        builder.setPositiveButton("确定", new RentConfirmClickListener(this, unitIds));  
        builder.setNegativeButton("取消", null);  
        builder.show();  
    }

    void playAddAnimation(View startView){
        // The icon is created once and reused. Its drawable is set again on every run, so it
        // matches the animation being played.
        if (this.checkIcon == null) {
        	this.checkIcon = new ImageView(this.buyActivity);
        	this.checkIcon.setImageResource(R.drawable.nocheck);
            LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.addView(this.checkIcon, layoutParams);
            this.checkIcon.setVisibility(View.GONE);
        }

        this.checkIcon.setImageResource(R.drawable.nocheck);
        this.checkIcon.setVisibility(View.VISIBLE);
    	// The icon grows from 20% to full size, pivoting at 10% of its own width and height.
    	ScaleAnimation scale = new ScaleAnimation(0.2f, 1, 0.2f, 1, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
    	scale.setDuration(animDuration);

        int[] startLoc = new int[2];
        startView.getLocationInWindow(startLoc);
        int[] targetLoc = new int[2];
        this.bagIcon.getLocationInWindow(targetLoc);
        // Translate values are offsets from the icon's place at this layout's top-left, built from
        // window coordinates and fixed pixel offsets. With the bag at (600,1200) and the tapped
        // view at (100,400), the icon moves from (620,1100) to (100,310), so it flies from the bag
        // to the item.
        TranslateAnimation translate = new TranslateAnimation(targetLoc[0]+20, startLoc[0], targetLoc[1]-100, startLoc[1]-90);
        translate.setDuration(animDuration);

        // With false, each child animation keeps its own interpolator. Fill-after is off, so the
        // icon does not stay in its end position.
        AnimationSet moveAnimation = new AnimationSet(false);
        moveAnimation.setFillAfter(false);
        moveAnimation.addAnimation(scale);
        moveAnimation.addAnimation(translate);

        this.checkIcon.startAnimation(moveAnimation);

        // The listener is attached after startAnimation. This still works because the animation
        // only starts on the next draw pass of this thread.
        translate.setAnimationListener(new HideAndScaleAltListener(this));
    }

    void playRemoveAnimation(View startView){
        if (this.checkIcon == null) {
            this.checkIcon = new ImageView(this.buyActivity);
        	this.checkIcon.setImageResource(R.drawable.ischeck);
            LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.addView(this.checkIcon, layoutParams);
            this.checkIcon.setVisibility(View.GONE);
        }
        this.checkIcon.setImageResource(R.drawable.ischeck);
        this.checkIcon.setVisibility(View.VISIBLE);
    	// This is the reverse of the add animation: the icon shrinks from double size to 20% while
    	// it travels from the tapped view to the bag.
    	ScaleAnimation scale = new ScaleAnimation(2, 0.2f, 2, 0.2f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
    	scale.setDuration(animDuration);
        scale.setFillAfter(true);

        int[] startLoc = new int[2];
        startView.getLocationInWindow(startLoc);
        int[] targetLoc = new int[2];
        this.bagIcon.getLocationInWindow(targetLoc);
        // For example, a tapped view at (100,400) and the bag at (600,1200) give a move from
        // (80,300) to (620,1100).
        TranslateAnimation translate = new TranslateAnimation(startLoc[0]-20, targetLoc[0]+20, startLoc[1]-100, targetLoc[1]-100);
        translate.setDuration(animDuration);

        AnimationSet moveAnimation = new AnimationSet(false);
        moveAnimation.setFillAfter(false);
        moveAnimation.addAnimation(scale);
        moveAnimation.addAnimation(translate);

        this.checkIcon.startAnimation(moveAnimation);
        translate.setAnimationListener(new HideAndScaleListener(this));
    }

    void buyUnits(String rentIds){
    	// Direct purchases always go out as submit type 2.
    	this.submitUnitIds(2, rentIds);
    }

	public final void handleActivityResult(int requestCode, Intent data){
    	// Unlike confirmRentDialog, this list keeps its trailing comma, for example "12,34,".
    	StringBuffer ids = new StringBuffer();
    	for(int i=0;i<this.buyActivity.dataArray.length();i++){
    		try {
				JSONObject unitObj = this.buyActivity.dataArray.getJSONObject(i);
				if (unitObj.optInt("IsChecked", 0)==1){
					ids.append(unitObj.getString("UnitId")+",");
				}else if (unitObj.optLong("UnitId", 0)==this.buyActivity.unitId){
					ids.append(unitObj.getString("UnitId")+",");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	// Codes 110 and 109 submit the ids as type 2 and type 1. Codes 108 and 107 start a rental
    	// from the returned extras. Any other code builds the list and submits nothing.
    	if (requestCode == 110) {
    		this.submitUnitIds(2, ids.toString());
    	}else if (requestCode == 109) {
    		this.submitUnitIds(1, ids.toString());
    	}else if (requestCode == 108) {
    		// For code 108 data must be non-null, and both extras are needed, or nothing is
    		// rented.
    		if (data.hasExtra("BuyType") && data.hasExtra("ActionType")) {
    			int buyTpe = data.getIntExtra("BuyType", 0);
    			int actionType = data.getIntExtra("ActionType", 0);
                this.rentUnits(actionType, buyTpe);
    		}
    	}else if (requestCode == 107) {
    		if (data.hasExtra("BuyType")) {
                // Code 107 always rents with 1 as the first argument and passes BuyType as the
                // second.
                this.rentUnits(1, data.getIntExtra("BuyType", 0));
    		}
    	}
    }
}
