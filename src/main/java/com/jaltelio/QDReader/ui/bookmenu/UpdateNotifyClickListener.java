/*
 * Handles the update-notify screen's buttons by view id: select-all toggles between selecting
 * every book and none, cancel asks for confirmation, back closes the screen and help shows an info
 * dialog.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

final class UpdateNotifyClickListener implements View.OnClickListener {
	final UpdateNotifyActivity activity;
	UpdateNotifyClickListener(UpdateNotifyActivity activity){
		this.activity = activity;
	}
	public final void onClick(View v) {
		if (v.getId() == R.id.updatenotify_selectall) {
            if (activity.selectedItems == null) {
            	activity.selectedItems = new ArrayList<Integer>();
            }
            // The list is cleared before the branch, so deselecting all simply leaves it empty.
            activity.selectedItems.clear();
            if (activity.bookList != null) {
                if (!activity.allSelected) {// 全选
                    for (int i = 0; i < activity.bookList.size(); i++) {
                    	activity.selectedItems.add(i);
                    }
                    // The button label switches to the string for the opposite action after each
                    // toggle.
                    activity.selectAllButton.setText(activity.getResources().getString(R.string.quxiao));
                } else {// 取消全选
                	activity.selectAllButton.setText(activity.getResources().getString(R.string.quanxuan));
                }
                // allSelected flips only when bookList exists; with no list the selection is
                // cleared and nothing else changes.
                activity.allSelected = !activity.allSelected;
                
                if(activity.adapter != null)
                activity.adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.updatenotify_cancel) {
        	activity.confirmDelete();
        } else if(v.getId() == R.id.btnBack){
        	activity.finish();
        } else if(v.getId() == R.id.btnHelp){
        	// No dialog is built once the activity is finishing.
        	if(!activity.isFinishing()){
        		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
            	ab.setTitle("如何设置更新提醒");
            	ab.setIcon(android.R.drawable.ic_dialog_info);
            	ab.setMessage("1、打开书籍，按下menu键弹出菜单\r\n2、点击屏幕底部 “更新提醒” 按钮，或在书架界面长按书籍\r\n3、当该书有新章节时，会在系统通知栏里显示更新提醒。");
            	ab.setPositiveButton(activity.getResources().getString(R.string.queding),null);
            	ab.show();
        	}
        }
	}
}
