/*
 * Ignores the first selection callback, the one that fires when the spinner is set up. Each later
 * selection starts a new thread running DelayedUiRunnable with this listener and the chosen
 * position. getOwner returns the owner FindView.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 指定下拉清單選中監聽事件
 */
@SuppressWarnings("javadoc")
final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	/**
	 * 第一次初始化不執行選中事件
	 */
	private boolean hasSelected;
	/**
	 * 外部類別
	 */
	final FindView owner;

	static FindView getOwner(SpinnerItemSelectedListener listener) {
		return listener.owner;
	}

	SpinnerItemSelectedListener(FindView owner) {
		this.owner = owner;
		this.hasSelected = false;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (this.hasSelected) {
			// 開啟新的執行緒來呼叫新地ui呈現
			new Thread(new DelayedUiRunnable(this, position)).start();
		}
		// The flag is set after the check, so only the very first call is skipped.
		this.hasSelected = true;
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
