/*
 * Displays the reader's screen settings: on creation it reads stored settings through a lazily
 * created ReaderDataAccess and reflects them in the full-screen, pop-menu and rotation check boxes
 * and in labels for brightness, page-flip style and wake lock. The page-flip and wake-lock labels
 * are chosen by using a stored number as an index into a string array. Changes go to separate
 * listener classes that receive the activity, and static accessors plus package-visible fields let
 * them reach its views and indices. onCreateDialog builds single-choice dialogs for ids 0 and 1,
 * and showBrightnessDialog builds a brightness dialog around a 0–100 seek bar.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public class ScreenDisplayActivity extends BaseActivity
{
	private RelativeLayout brightnessLayout;
	private RelativeLayout fullScreenLayout;
	private RelativeLayout menuLayout;
	private RelativeLayout rotateScreenLayout;
	private RelativeLayout turnStyleLayout;
	private RelativeLayout shutDownLayout;
	private CheckBox fullScreenCheckBox;
	private CheckBox menuCheckBox;
	private CheckBox rotateScreenCheckBox;

	// 翻页效果
	private TextView turnText;
	private TextView backButton;
	/**
	 * Index into pageFlipNames, read from the "SettingPageSwitch" setting; it also preselects the
	 * item in dialog 0.
	 */
	int pageFlipIndex;
	String[] pageFlipNames;

	// 唤醒锁
	private TextView shutDownText;
	/**
	 * Index into wakeLockNames, read from "SettingWakeLock"; it also preselects the item in dialog
	 * 1.
	 */
	int wakeLockIndex;
	String[] wakeLockNames;

	private TextView lightText;

	private CheckBox systemCheckBox;

	SeekBar brightnessSeekBar;

	/**
	 * Raw stored brightness string, refreshed each time showBrightnessDialog opens.
	 */
	String brightnessValue;
	private ReaderDataAccess dataAccess;

	@Override
	public final ReaderDataAccess getDataAccess()
	{
		// Created on first use and then reused; it is built with the application context, not the
		// activity.
		if (this.dataAccess == null)
			this.dataAccess = new ReaderDataAccess(getApplicationContext());
		return this.dataAccess;

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws, so this call
		// has to stay ahead of the layout.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.screen_show_layout);
		turnStyleLayout = (RelativeLayout) findViewById(R.id.turn_style);
		brightnessLayout = (RelativeLayout) findViewById(R.id.brightness_set);
		fullScreenLayout = (RelativeLayout) findViewById(R.id.full_screen_layout);
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		rotateScreenLayout = (RelativeLayout) findViewById(R.id.rotate_screen_layout);
		shutDownLayout = (RelativeLayout) findViewById(R.id.shut_down);
		fullScreenCheckBox = (CheckBox) this.findViewById(R.id.full_screen);
		menuCheckBox = (CheckBox) this.findViewById(R.id.menu);
		rotateScreenCheckBox = (CheckBox) this.findViewById(R.id.rotate_screen);
		backButton = (TextView) this.findViewById(R.id.btnBack);
		turnText = (TextView) this.findViewById(R.id.turn_text);
		shutDownText = (TextView) this.findViewById(R.id.shut_text);
		lightText = (TextView) this.findViewById(R.id.light_text);

		// Unchecked cast: a non-ArrayList result from getSettings would throw ClassCastException
		// here. Each entry's url is the setting name and localPath is its value.
		ArrayList<CoverInfo> settingsList = (ArrayList<CoverInfo>) getDataAccess().getSettings();
		for (CoverInfo coverInfo : settingsList)
		{
			if (coverInfo.url.equalsIgnoreCase("SettingFullScreen"))
			{
				if (coverInfo.localPath.equalsIgnoreCase("0"))
					fullScreenCheckBox.setChecked(false);
				else
					fullScreenCheckBox.setChecked(true);
			}
			else if (coverInfo.url.equalsIgnoreCase("SettingPopMenu"))
			{
				// Inverted compared with full screen: a stored "0" checks the pop-menu box, and
				// any other value clears it.
				if (coverInfo.localPath.equalsIgnoreCase("0"))
					menuCheckBox.setChecked(true);
				else
					menuCheckBox.setChecked(false);
			}
			else if (coverInfo.url.equalsIgnoreCase("SettingScreenOrientation"))
			{
				if (coverInfo.localPath.equalsIgnoreCase("1"))
					rotateScreenCheckBox.setChecked(true);
				else
					rotateScreenCheckBox.setChecked(false);
			}
			else if (coverInfo.url.equalsIgnoreCase("SettingBrightness"))
			{
				// Shows the stored value minus one, so a stored "51" shows "50%"; a non-numeric
				// value throws NumberFormatException.
				this.lightText.setText((Integer.valueOf(coverInfo.localPath).intValue() - 1) + "%");
			}

		}

		String value = ContentHelper.lookup(getDataAccess(), "SettingPageSwitch", "0");
		// A value outside the array's range makes the lookup on the next lines throw
		// ArrayIndexOutOfBoundsException.
		pageFlipIndex = Integer.valueOf(value).intValue();
		pageFlipNames = getResources().getStringArray(R.array.read_pageflip_array);
		turnText.setText(this.pageFlipNames[this.pageFlipIndex]);

		value = ContentHelper.lookup(getDataAccess(), "SettingWakeLock", "0");
		wakeLockIndex = Integer.valueOf(value).intValue();
		wakeLockNames = getResources().getStringArray(R.array.read_wakelock_array);
		this.shutDownText.setText(this.wakeLockNames[this.wakeLockIndex]);

		// 这里是监听事件
		View.OnClickListener listener = new ScreenDisplayClickListener(this);
		this.fullScreenCheckBox.setOnCheckedChangeListener(new FullScreenToggleListener(this));
		this.menuCheckBox.setOnCheckedChangeListener(new PopMenuToggleListener(this));
		this.rotateScreenCheckBox.setOnCheckedChangeListener(new ScreenOrientationToggleListener(this));

		// The same click listener serves all layouts, check boxes and the back button, so it must
		// tell them apart by the view it receives.
		this.turnStyleLayout.setOnClickListener(listener);
		this.brightnessLayout.setOnClickListener(listener);
		this.fullScreenCheckBox.setOnClickListener(listener);
		this.menuCheckBox.setOnClickListener(listener);
		this.rotateScreenCheckBox.setOnClickListener(listener);
		this.shutDownLayout.setOnClickListener(listener);
		this.backButton.setOnClickListener(listener);
	}

	/**
	 * Static accessors taking the activity let helper classes in this package read the private
	 * label views.
	 */
	static TextView getTurnText(ScreenDisplayActivity activity)
	{
		return activity.turnText;
	}

	static TextView getShutText(ScreenDisplayActivity activity)
	{
		return activity.shutDownText;
	}

	static TextView getLightText(ScreenDisplayActivity activity)
	{
		return activity.lightText;
	}

	/**
	 * Each call inflates a new dialog view and replaces the activity's systemCheckBox and
	 * brightnessSeekBar fields. The seek bar runs 0 to 100 and starts at the stored value, or 0
	 * when none is stored; a non-numeric value makes parseInt throw.
	 */
	static void showBrightnessDialog(ScreenDisplayActivity activity)
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		View view = inflater.inflate(R.layout.dialog_light, null);
		activity.systemCheckBox = (CheckBox) view.findViewById(R.id.is_system);
		activity.brightnessSeekBar = (SeekBar) view.findViewById(R.id.seekbar);
		activity.brightnessSeekBar.setMax(100);
		activity.brightnessValue = ContentHelper.lookup(activity.getDataAccess(), "SettingBrightness", "0");
		activity.brightnessSeekBar.setProgress(Integer.parseInt(activity.brightnessValue));
		activity.systemCheckBox.setOnCheckedChangeListener(new ScreenDisplayCheckedListener(activity));
		activity.brightnessSeekBar.setOnSeekBarChangeListener(new ScreenDisplaySeekBarListener(activity));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("亮度设置").setView(view).setPositiveButton("确定", new DismissDialogListener(activity)).setNegativeButton("取消", new ScreenDisplayNoOpDialogListener(activity)).show();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog dialog = null;
		// Only ids 0 and 1 build a dialog; any other id returns null.
		switch (id)
		{
		case 0:
		{
			// 翻页效果
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("翻页效果");
			builder.setSingleChoiceItems(R.array.read_pageflip_array, pageFlipIndex, new ScreenDisplayFontDialogListener(this));
			builder.setPositiveButton("取消", new ScreenDisplayEmptyDialogListener(this));
			dialog = builder.create();
			break;
		}
		case 1:
		{
			// 唤醒锁
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setSingleChoiceItems(R.array.read_wakelock_array, wakeLockIndex, new ScreenDisplayWakeLockListener(this));
			builder.setPositiveButton("取消", new ScreenDisplayDialogClickListener(this));
			dialog = builder.create();
			break;
		}
		default:
			break;
		}

		return dialog;
	}

	/**
	 * This override and the two that follow only call the base implementation.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	public final int flagOff = 0;
	public final int flagOn = 1;
}
