/*
 * Routes each click in the user-center profile screen by view id. Charge and login open other
 * screens. The bookcase entry resets the auto-sync time and switches the main activity to its
 * shelf. The charge-log and consume-log entries set profile.selectedIndex before continuing, and
 * the point-card entry builds a code-input dialog. The two tab labels swap their enabled state,
 * colour and the title's scan mode. Several branches also report an event through trackEvent with
 * the user id.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

final class ProfileClickListener implements View.OnClickListener {
	final BookStore_UserCenter_Profile profile;

	ProfileClickListener(BookStore_UserCenter_Profile profile) {
		super();
		this.profile = profile;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.bookstore_usercenter_charge) { // 充值
			Intent intent = new Intent(profile.activity, ChargeMainActivity.class);
			intent.putExtra("Source", "UserCenter");
			profile.activity.startActivity(intent);
		} else if (v.getId() == R.id.bookstore_usercenter_img) { // 修改头像
			profile.showBottomPopup();
		} else if (v.getId() == R.id.bookstore_usercenter_logout) { // 注销账户
			profile.activity.requireLogin();
		} else if (v.getId() == R.id.upgrade) {
			profile.showTopPopup();
			profile.activity.trackEvent("FindViewGallery", "upgrade",
					"", "", "", profile.activity.app.userId);
		} else if (v.getId() == R.id.bookstore_usercenter_profile_bookcase) {    
			// 查看我的书架，重置同步时间以重新获取一次书架
			ContentHelper.store(profile.activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime-1", "0");
			// The cast throws ClassCastException unless the hosting activity is a MainActivity.
			// mainScreen and refreshMode are set before switchScreen is called, and category
			// selection and reload run after it.
			MainActivity activity = (MainActivity) profile.activity;
			activity.mainScreen = 0;
			// bookShelfView can be null, so it is checked before each use, both before and after
			// the switch.
			if (activity.bookShelfView != null) {        
				activity.bookShelfView.refreshMode = 1;        
				}
			activity.switchScreen();
			if (activity.bookShelfView != null) {        
				activity.bookShelfView.selectCategory(0);        
				activity.bookShelfView.loadCategories();    
				}
			
		} else if (v.getId() == R.id.bookstore_usercenter_chargelog) { // 充值记录
			// selectedIndex 0 marks the charge log and 1 the consume log. The charge log loads at
			// once, while the consume log first goes through showOptionDialog.
			profile.selectedIndex = 0;
			profile.loadData();
			profile.activity.trackEvent("GetUserCenter", "", "", "",
					"GetChargeList", profile.activity.app.userId);
		} else if (v.getId() == R.id.bookstore_usercenter_history) { // 消费记录
			profile.selectedIndex = 1;
			profile.showOptionDialog();
			profile.activity.trackEvent("GetUserCenter", "", "",
					"", "GetConsumeLog", profile.activity.app.userId);
		} else if (v.getId() == R.id.read_card_layout) { // 输入点卡兑换码
			TableLayout tableLayout = new TableLayout(profile.getContext());
			tableLayout.setStretchAllColumns(true);
			tableLayout.setPadding(10, 0, 10, 0);
			TableRow layout = new TableRow(profile.getContext());
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			// The EditText is stored on the profile through setInputText so that
			// ExchangeConfirmListener can read its text later through getInputText.
			BookStore_UserCenter_Profile.setInputText(profile, new EditText(profile.getContext()));
			BookStore_UserCenter_Profile.getInputText(profile).setHint("输入点卡的兑换码编号");
			layout.addView(BookStore_UserCenter_Profile.getInputText(profile));
			tableLayout.addView(layout, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			AlertDialog.Builder builder = new AlertDialog.Builder(profile
					.getContext());
			builder.setTitle("点卡兑换码编号");
			builder.setView(tableLayout);
			builder.setPositiveButton("确定",
					new ExchangeConfirmListener(this));
			builder.setNegativeButton("取消",
					new DialogCancelListener(this));
			// With cancelable off, back presses and outside taps do not close the dialog; only its
			// two buttons do.
			builder.setCancelable(false);
			builder.show();
		} else if (v.getId() == R.id.login) { // 注册，登录
			profile.activity.requireLogin();
		} else if (v.getId() == R.id.bookstore_gexingtuijian) { // 个性推荐
			// The selected tab is disabled and drawn black, and the other is enabled and grey.
			// Scan mode 0 goes with the recommendation tab and 1 with reading history.
			profile.recommendView.setEnabled(false);
			profile.readHistoryView.setEnabled(true);

			profile.recommendView.setTextColor(0xff000000);
			profile.readHistoryView.setTextColor(0xff444444);
			profile.titleView.setScanMode(0);
		} else if (v.getId() == R.id.usercenter_read_history) { // 阅读进度
			profile.recommendView.setEnabled(true);
			profile.readHistoryView.setEnabled(false);

			profile.recommendView.setTextColor(0xff444444);
			profile.readHistoryView.setTextColor(0xff000000);
			profile.titleView.setScanMode(1);
		}
	}
}
