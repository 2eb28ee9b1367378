/*
 * Presents the reader's settings screen and keeps Android preference widgets in step with settings
 * stored as key/value records through ReaderDataAccess. In onCreate, each widget is bound by its
 * key and loadSettings copies the stored records into the widgets. While the activity is resumed,
 * onSharedPreferenceChanged turns each widget change back into a Setting* record, sometimes
 * inverting a flag or adding an offset. Clicks go to one shared PreferenceClickListener. The
 * public show* methods open the color, font and sync-delay dialogs, whose choices are handled by
 * separate listener classes. An image picked for a custom background comes back through
 * onActivityResult.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.ui.bookmenu.ColorPickerDialog;
import com.jaltelio.QDReader.ui.preference.ImagePreference;
import com.jaltelio.QDReader.ui.preference.NewCheckBoxPreference;
import com.jaltelio.QDReader.ui.preference.NewPreference;
import com.jaltelio.QDReader.ui.preference.SeekBarPreference;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener 
{	
	/**
	 * Each preference field is looked up by key from R.xml.setting in onCreate; the casts there
	 * throw ClassCastException if the XML declares a different preference type for that key.
	 */
	CheckBoxPreference volumeKeyPref;
	Preference fontColorPref;
	NewCheckBoxPreference vibratePref;
	ImagePreference loginPref;
    Preference ttsPref;
    NewCheckBoxPreference vipMutilPref;
    Preference introPref;
    Preference fontPref;
    Preference feedbackPref;
    Preference resetPref;
    ListPreference pageFlipPref;
    CheckBoxPreference screenOrientationPref;
    Preference backgroundColorPref;
    /**
     * Created on first use by getDataAccess; always read through that method rather than directly,
     * since it stays null until then.
     */
    private ReaderDataAccess dataAccess;
    ListPreference lineHeightPref;
    SeekBarPreference fontSizePref;
    ImagePreference autoBuyPref;
    NewCheckBoxPreference noImagePref;
    BaseApplication app;
    Preference aboutPref;
    NewCheckBoxPreference autoDownloadPref;
    CheckBoxPreference fullScreenPref;
    ListPreference backgroundImagePref;
    CheckBoxPreference hdPref;
    ImagePreference updateNotifyPref;
    Preference messagePref;
    CheckBoxPreference big5Pref;
    SeekBarPreference brightnessPref;
    CheckBoxPreference popMenuPref;
    Preference updateVersionPref;
    ListPreference wakeLockPref;
    NewPreference syncBookCasePref;
    /**
     * Starting colors for showColorPicker; loadSettings replaces them with the parsed
     * SettingFontColor and SettingBackColor records when those exist.
     */
    int fontColor = 0x000000;
	int backColor = 0xffffff;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
	    super.onCreate(savedInstanceState);
	    // The preference hierarchy must be inflated before any findPreference call below, or every
	    // lookup returns null.
	    addPreferencesFromResource(R.xml.setting);
	    app = (BaseApplication)getApplication();
	    
	    popMenuPref = (CheckBoxPreference)findPreference("read_popmenu");
	    big5Pref = (CheckBoxPreference)findPreference("read_big5");
	    screenOrientationPref = (CheckBoxPreference)findPreference("read_screenOrientation");
	    wakeLockPref = (ListPreference)findPreference("read_wakelock");
	    loginPref = (ImagePreference) findPreference("normal_login");
	    messagePref = findPreference("normal_message");
	    hdPref = (CheckBoxPreference)findPreference("normal_hd");
	    pageFlipPref = (ListPreference)findPreference("read_pageflip");
	    fontSizePref = (SeekBarPreference)findPreference("read_fontsize");
	    brightnessPref = (SeekBarPreference)findPreference("read_light");
	    backgroundImagePref = (ListPreference)findPreference("read_background_image");
	    backgroundColorPref = findPreference("read_background_color");
	    fontColorPref = findPreference("read_font_color");
	    lineHeightPref  = (ListPreference)findPreference("read_lineheight");
	    fullScreenPref = (CheckBoxPreference)findPreference("read_fullscreen");
	    ttsPref = findPreference("read_tts");
	    updateVersionPref = findPreference("other_updateversion");
	    feedbackPref  = findPreference("other_feedback");
	    aboutPref = findPreference("other_about");
	    volumeKeyPref = (CheckBoxPreference)findPreference("read_screenVolumeKeyPage");
	    updateNotifyPref = (ImagePreference)findPreference("normal_updatenotify");
	    autoBuyPref = (ImagePreference) findPreference("normal_autobuy");
	    fontPref = findPreference("read_font");
	    autoDownloadPref = (NewCheckBoxPreference)findPreference("read_autoDownloadNextChapter");
	    vibratePref = (NewCheckBoxPreference)findPreference("normal_vibrate");
	    vipMutilPref = (NewCheckBoxPreference)findPreference("normal_downloadmutil");
	    resetPref = findPreference("other_reset");
	    syncBookCasePref = (NewPreference) findPreference("download_syncbookcase");
	    noImagePref = (NewCheckBoxPreference) findPreference("download_noimage");
	    introPref = findPreference("other_intro");
	    
	    // This runs before onResume registers the change listener, so the setChecked and
	    // setProgress calls inside loadSettings do not echo back into saveSetting.
	    loadSettings();
	    
	    // A missing SettingNewIcon record defaults to "0", so the matching preference shows its
	    // "new" marker until onSharedPreferenceChanged stores "1" for it after the first change.
	    String cv = ContentHelper.lookup(getDataAccess(), "SettingNewIcon9","0");
	    if(cv.equalsIgnoreCase("0"))
	    	this.vibratePref.showNew = true;
	    else
	    	this.vibratePref.showNew = false;
	    cv  = ContentHelper.lookup(getDataAccess(),"SettingNewIcon10","0");
	    if(cv.equalsIgnoreCase("0"))
	    	this.vipMutilPref.showNew = true;
	    else
	    	this.vipMutilPref.showNew = false;
	    
	    cv = ContentHelper.lookup(getDataAccess(),"SettingNewIcon11","0");
	    if(cv.equalsIgnoreCase("0"))
	    	this.noImagePref.showNew = true;
	    else
	    	this.noImagePref.showNew = false;
	    
	    cv = ContentHelper.lookup(getDataAccess(),"SettingNewIcon12","0");
	    if(cv.equalsIgnoreCase("0"))
	    	this.syncBookCasePref.showNew = true;
	    else
	    	this.syncBookCasePref.showNew = false;
	    
	    // One listener instance serves every clickable preference; cv here still holds the
	    // SettingNewIcon12 lookup result from the step just above.
	    PreferenceClickListener listener = new PreferenceClickListener(this,cv);
	    loginPref.setOnPreferenceClickListener(listener);
	    messagePref.setOnPreferenceClickListener(listener);
	    autoBuyPref.setOnPreferenceClickListener(listener);
	    updateNotifyPref.setOnPreferenceClickListener(listener);
	    ttsPref.setOnPreferenceClickListener(listener);
	    updateVersionPref.setOnPreferenceClickListener(listener);
	    aboutPref.setOnPreferenceClickListener(listener);
	    feedbackPref.setOnPreferenceClickListener(listener);
	    backgroundColorPref.setOnPreferenceClickListener(listener);
	    fontColorPref.setOnPreferenceClickListener(listener);
	    fontPref.setOnPreferenceClickListener(listener);
	    autoDownloadPref.setOnPreferenceClickListener(listener);
	    resetPref.setOnPreferenceClickListener(listener);
	    syncBookCasePref.setOnPreferenceClickListener(listener);
	    introPref.setOnPreferenceClickListener(listener);
	    // This preference has no field; it is looked up only to attach the listener.
	    findPreference("normal_plugin").setOnPreferenceClickListener(listener);
	}
	
	@Override
    protected void onDestroy() 
	{	    
		super.onDestroy();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		 // Unregistering while paused means widget changes made by loadSettings, for example from
		 // onActivityResult, are not written back as user edits.
		 getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		 getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * Walks every stored setting record, matches its url field against known keys
	 * case-insensitively, and pushes localPath into the matching widget. Records with unknown keys
	 * are ignored. The numeric branches use Integer.valueOf, so a non-numeric stored value throws
	 * NumberFormatException and aborts the rest of the load.
	 */
	private void loadSettings()
	{
		// Auto-download defaults to checked; it is cleared only if a
		// SettingAutoDownloadNextChapter record exists whose value is not "1".
		this.autoDownloadPref.setChecked(true);
		ArrayList<CoverInfo> settings = getDataAccess().getSettings();
		for(CoverInfo info : settings)
		{
			if(info.url.equalsIgnoreCase("SettingPopMenu"))
			{
				// The stored flag is inverted for this setting: "0" means checked.
				// onSharedPreferenceChanged writes it back inverted the same way.
				if(info.localPath.equalsIgnoreCase("0"))
					popMenuPref.setChecked(true);
				else
					popMenuPref.setChecked(false);
			}
			else if(info.url.equalsIgnoreCase("SettingBig5"))
			{
				if(info.localPath.equalsIgnoreCase("0"))
					big5Pref.setChecked(false);
				else
					big5Pref.setChecked(true);
			}
			else if(info.url.equalsIgnoreCase("SettingScreenOrientation"))
			{
				if(info.localPath.equalsIgnoreCase("1"))
					screenOrientationPref.setChecked(true);
				else
					screenOrientationPref.setChecked(false);
			}
			else if(info.url.equalsIgnoreCase("SettingWakeLock"))
			{
				wakeLockPref.setDefaultValue(info.localPath);
			}
			else if(info.url.equalsIgnoreCase("SettingHD"))
			{
				if(info.localPath.equalsIgnoreCase("0"))
					hdPref.setChecked(false);
				else
					hdPref.setChecked(true);
			}
			else if(info.url.equalsIgnoreCase("SettingPageSwitch"))
			{
				// The stored value is used directly as the list index, so "2" selects the third
				// entry.
				pageFlipPref.setValueIndex(Integer.valueOf(info.localPath));
			}
			else if(info.url.equalsIgnoreCase("SettingFontSize"))
			{
				// Sizes are stored 12 above the seek bar progress: a stored 26 becomes progress
				// 14, and onSharedPreferenceChanged adds the 12 back.
				int size = Integer.valueOf(info.localPath) - 12;
				fontSizePref.setProgress(size);
			}
			else if(info.url.equalsIgnoreCase("SettingBrightness"))
			{
				 // Brightness is stored one above the progress, so a stored 50 becomes progress
				 // 49.
				 int brightness = Integer.valueOf(info.localPath) - 1;
				 brightnessPref.setProgress(brightness);
			}
			else if(info.url.equalsIgnoreCase("SettingBackImage"))
			{
				 // Stored image numbers start at 1, so 1..6 map to indexes 0..5. Any other value,
				 // including the "-1" custom-image marker, leaves the list unchanged.
				 int index = Integer.valueOf(info.localPath) - 1;
				 if(index >= 0 && index < 6)
					 backgroundImagePref.setValueIndex(index);
			}
			else if(info.url.equalsIgnoreCase("SettingBackColor"))
			{
				 backgroundColorPref.setDefaultValue(info.localPath);
				 backColor = Integer.valueOf(info.localPath);
			}
			else if(info.url.equalsIgnoreCase("SettingFontColor"))
			{
				 fontColorPref.setDefaultValue(info.localPath);
				 fontColor = Integer.valueOf(info.localPath);
			}
			else if(info.url.equalsIgnoreCase("SettingLineHeight"))
			{
				 lineHeightPref.setDefaultValue(info.localPath);
			}
			else if(info.url.equalsIgnoreCase("SettingFullScreen"))
			{
				if(info.localPath.equalsIgnoreCase("0"))
					fullScreenPref.setChecked(false);
				else
					fullScreenPref.setChecked(true);
			}
			else if(info.url.equalsIgnoreCase("SettingUserToken"))
			{
				// The user token record is parsed to set the title to the parsed md5 field and,
				// when a local image path is found, the icon. BitmapFactory.decodeFile returns
				// null for an unreadable file.
				BookPackInfo bookpackInfo = BookPackInfo.parse(info.localPath);
				loginPref.setTitle(bookpackInfo.md5);
				String userImage = bookpackInfo.findLocalFile(app);
		        if(userImage != null && userImage.length() > 0)
		        {	        	
		        	Bitmap bm  = BitmapFactory.decodeFile(userImage);
		        	loginPref.setImageBitmap(bm);
		        }		        
			}
			else if(info.url.equalsIgnoreCase("SettingVolumeKeyPage"))
			{
				if(info.localPath.equalsIgnoreCase("1"))
					volumeKeyPref.setChecked(true);
				else
					volumeKeyPref.setChecked(false);
			}
			else if(info.url.equalsIgnoreCase("SettingAutoDownloadNextChapter"))
			{
				if(info.localPath.equalsIgnoreCase("1"))
					autoDownloadPref.setChecked(true);
				else
					autoDownloadPref.setChecked(false);
			}
			else if(info.url.equalsIgnoreCase("SettingDownloadVibrate"))
			{
				if(info.localPath.equalsIgnoreCase("1"))
					vibratePref.setChecked(true);
				else
					vibratePref.setChecked(false);
			}
			else if(info.url.equalsIgnoreCase("SettingDownloadVipContentMutil"))
			{
				if(info.localPath.equalsIgnoreCase("1"))
					vipMutilPref.setChecked(true);
				else
					vipMutilPref.setChecked(false);
			}
			else if(info.url.equalsIgnoreCase("SettingBookStoreNoImage"))
			{
				if(info.localPath.equalsIgnoreCase("1"))
					noImagePref.setChecked(true);
				else
					noImagePref.setChecked(false);
			}
		}
		
		// Runs after the loop so the system-brightness flag wins over any SettingBrightness value.
		// Progress -1 stands for following the system brightness, matching the negative check in
		// onSharedPreferenceChanged.
		brightnessPref.checkBoxEnabled = true;
		CoverInfo cover = getDataAccess().getSetting("SettingSystemBrightness");
		if(cover != null && cover.localPath.equalsIgnoreCase("1"))
		{
			brightnessPref.setProgress(-1);
		}
		
		// Tells the user which directory showFontDialog scans for .ttf files.
		fontPref.setSummary("请将字体文件(*.ttf)放至"+
				app.getHelper().getFontDir()+"目录下");
	}
	
	// Accessors used by the listener and handler classes
	static void reloadSettings(SettingActivity activity)
	{
		// Re-reads every stored record into the widgets; if called while the listener is
		// registered, the resulting widget changes are saved again as edits.
		activity.loadSettings();
	}
	
	static Handler getHandler(SettingActivity activity)
	{
		// The handler field is set by its initializer when the activity is constructed, so this is
		// non-null even before onCreate.
		return activity.handler;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{	   
	    if(key.equalsIgnoreCase("read_popmenu"))
	    {
	    	boolean checked = popMenuPref.isChecked();
	    	// Inverted on purpose: checked is saved as "0", matching the inverted read in
	    	// loadSettings.
	    	getDataAccess().saveSetting("SettingPopMenu", checked?"0":"1");
	    }
	    else if(key.equalsIgnoreCase("read_big5"))
	    {
	    	boolean checked = big5Pref.isChecked();
	    	getDataAccess().saveSetting("SettingBig5", checked?"1":"0");
	    }
	    else if(key.equalsIgnoreCase("read_screenOrientation"))
	    {
	    	boolean checked = screenOrientationPref.isChecked();
	    	getDataAccess().saveSetting("SettingScreenOrientation", checked?"1":"0");
	    }
	    else if(key.equalsIgnoreCase("read_wakelock"))
	    {
	    	String value = sharedPreferences.getString("read_wakelock", "0");
	    	getDataAccess().saveSetting("SettingWakeLock", value);
	    }
	    else if(key.equalsIgnoreCase("normal_hd"))
	    {
	        boolean value = sharedPreferences.getBoolean("normal_hd", false);
	        getDataAccess().saveSetting("SettingHD", value?"1":"0");
	        
	        // Changing HD is saved first. The confirm button's listener then handles the restart.
	        // The isFinishing check keeps the dialog from being shown on an activity that is going
	        // away.
	        ExitAppClickListener exitApp = new ExitAppClickListener(this);
	        
	        if(!isFinishing())
	        {
	        	new AlertDialog.Builder(this)
	            .setTitle(this.getResources().getString(R.string.tishi))
	            .setIcon(android.R.drawable.ic_dialog_info)
	            .setMessage(this.getResources().getString(R.string.xianzaichongqiruanjianma))
	            .setPositiveButton("确认", exitApp)
	            .setNegativeButton("取消", null)
	            .show();
	        }
	    }
	    else if(key.equalsIgnoreCase("read_pageflip"))
	    {
	        String value = sharedPreferences.getString("read_pageflip", "1");
	        getDataAccess().saveSetting("SettingPageSwitch", value);
	    }
	    else if(key.equalsIgnoreCase("read_fontsize"))
	    {
	    	int fontSize = sharedPreferences.getInt("read_fontsize", 14) ;
	        // Progress 14, which is also the default when the key is absent, is saved as 26.
	        getDataAccess().saveSetting("SettingFontSize", String.valueOf(fontSize + 12));
	    }
	    else if(key.equalsIgnoreCase("read_light"))
	    {
	    	int brightness = sharedPreferences.getInt("read_light", -1) ;
	    	// A negative progress selects system brightness, and the manual value is left as it
	    	// was. Otherwise the manual value is saved as progress + 1, for example 49 becomes
	    	// "50".
	    	if(brightness < 0)
	    	{
		        getDataAccess().saveSetting("SettingSystemBrightness", "1");
	    	}
	    	else
	    	{
		        getDataAccess().saveSetting("SettingSystemBrightness", "0");
	    		getDataAccess().saveSetting("SettingBrightness", String.valueOf(brightness + 1));
	    	}
	    }
	    else if(key.equalsIgnoreCase("read_background_image"))
	    {
	    	
	        // "-1" is the list value for a custom image. Instead of saving it here, a picker is
	        // opened, and onActivityResult with code 101 stores the marker and path only if a
	        // usable file path comes back.
	        if(!sharedPreferences.getString("read_background_image", "1").equalsIgnoreCase("-1"))
	        	getDataAccess().saveSetting("SettingBackImage", sharedPreferences.getString("read_background_image", "1"));
	        else{
	        	
	        	Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
	        	intent.addCategory(Intent.CATEGORY_OPENABLE);
	        	intent.setType("image/*");

	        	startActivityForResult(Intent.createChooser(intent, "选择图片"), 101);
	        }
	    }
	    else if(key.equalsIgnoreCase("read_fullscreen"))
	    {
	    	boolean value = sharedPreferences.getBoolean("read_fullscreen", true);
	        getDataAccess().saveSetting("SettingFullScreen", value?"1":"0");
	    }
	    else if(key.equalsIgnoreCase("read_screenVolumeKeyPage"))
	    {
	    	boolean value = sharedPreferences.getBoolean("read_screenVolumeKeyPage", true);
	        getDataAccess().saveSetting("SettingVolumeKeyPage", value?"1":"0");
	    }
	    else if(key.equalsIgnoreCase("read_lineheight"))
	    {
	    	String value = sharedPreferences.getString("read_lineheight", "1");
	        getDataAccess().saveSetting("SettingLineHeight", value);
	    }
	    else if(key.equalsIgnoreCase("read_autoDownloadNextChapter"))
	    {
	    	boolean value = sharedPreferences.getBoolean("read_autoDownloadNextChapter", false);
	        getDataAccess().saveSetting("SettingAutoDownloadNextChapter", value?"1":"0");
	    }
	    else if(key.equalsIgnoreCase("normal_vibrate"))
	    {
	    	boolean value = sharedPreferences.getBoolean("normal_vibrate", false);
	        getDataAccess().saveSetting("SettingDownloadVibrate", value?"1":"0");
	        // Storing "1" hides this preference's "new" marker the next time onCreate runs; the
	        // two branches below do the same for their own markers.
	        getDataAccess().saveSetting("SettingNewIcon9", "1");
	    }
	    else if(key.equalsIgnoreCase("normal_downloadmutil"))
	    {
	        boolean value = sharedPreferences.getBoolean("normal_downloadmutil", false);
	        getDataAccess().saveSetting("SettingDownloadVipContentMutil", value?"1":"0");
	        getDataAccess().saveSetting("SettingNewIcon10", "1");
	    }
	    else if(key.equalsIgnoreCase("download_noimage"))
	    {
	        boolean value = sharedPreferences.getBoolean("download_noimage", false);
	        getDataAccess().saveSetting("SettingBookStoreNoImage", value?"1":"0");
	        getDataAccess().saveSetting("SettingNewIcon11", "1");
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
        // Code 100 reloads all widgets after another screen succeeded. Code 101 is the background
        // image picker started from onSharedPreferenceChanged. Cancelled or other results change
        // nothing.
        switch(requestCode)
        {
        case 100:
            if (resultCode == RESULT_CANCELED) 
            {
            } 
            else if (resultCode == RESULT_OK) 
            {
            	loadSettings();
            }
            break;
        case 101:
            if (resultCode == RESULT_CANCELED) 
            {
            } 
            else if (resultCode == RESULT_OK) 
            {          	
            	// The picked content Uri is resolved to a file path through the MediaStore DATA
            	// column. A null cursor, a missing column, an empty cursor or a null path each
            	// abandon the result without storing anything.
            	Uri uri = data.getData();
            	
            	String[] proj = { MediaStore.Images.Media.DATA };

            	// Get the Cursor of the selected image
            	Cursor cursor = managedQuery(uri, proj, null, null, null);
            	if(cursor == null)
            		break;

            	// Get column index
            	int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            	if(column_index < 0 || !cursor.moveToFirst())
            		break;
            	// Get the selected image path string.
            	String srcPath = cursor.getString(column_index);
            	if(srcPath == null)
            		break;
            	
            	// The "-1" image number tells later readers to use the stored path instead of a
            	// built-in image; loadSettings skips it because it lies outside 1..6.
            	ContentHelper.store(getDataAccess(), "SettingBackImage", "-1");
            	ContentHelper.store(getDataAccess(), "SettingBackImagePath", srcPath);
            }
            break;
        }
	}
	
	public final void showColorPicker(boolean isFont) 
	{		
		// The dialog starts from the last loaded color. The listener gets isFont so it knows which
		// of the two colors the choice applies to.
		int color = isFont?fontColor:backColor;
		ColorChangeListener listenter = new FontBackColorPickListener(this, isFont);
		new ColorPickerDialog(this, listenter, color).show();
	}
	
	/**
	 * Builds a single-choice list with "system font" first, followed by each file accepted by
	 * TtfFileFilter in the font directory, and preselects the entry whose absolute path equals the
	 * stored SettingFont value.
	 */
	public final void showFontDialog()
    {
		if(!isFinishing())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("字体设置");
			builder.setIcon(android.R.drawable.ic_dialog_info);

			File fontFolder = new File(app.getHelper().getFontDir());
			// The directory is created if missing so that the summary shown by loadSettings points
			// at a place that exists.
			if(!fontFolder.exists())
				fontFolder.mkdirs();
			TtfFileFilter fileFilter = new TtfFileFilter(this);
			String fontSetting = ContentHelper.lookup(getDataAccess(), "SettingFont", "");
			File[] files = fontFolder.listFiles(fileFilter);
			// File.listFiles returns null when the path is not a readable directory; an empty
			// array keeps the list down to just the system-font entry.
			if(files == null)
				files = new File[0];
			String[] array = new String[files.length + 1];
			array[0] = "系统字体";
			// Files start at list position 1, so a match on files[1] gives index 2. With no match,
			// or an empty setting, the system-font entry at 0 stays selected.
			int index = 0;
			for(int i = 0; i < files.length; i++)
			{
				array[i+1] = files[i].getName();
				if(files[i].getAbsolutePath().equalsIgnoreCase(fontSetting))
					index = i + 1;
			}
			
			// The listener receives the same files array, in the same order as list entries 1 and
			// up.
			FontChoiceListener listener = new FontChoiceListener(this,files);
			builder.setSingleChoiceItems(array, index, listener);
			builder.setNegativeButton("取消", null);
			builder.show();
		}
    }
    
    public final void showAutoSyncDialog()
    {    	
		if(!isFinishing())
		{
			// textList and valueList are parallel arrays: the label at a position corresponds to
			// the stored value at the same position.
			String[] textList = {"每次启动获取","4小时获取一次","8小时获取一次","24小时获取一次","不自动获取"};
			String[] valueList = {"0","4","8","24","87600"};
			SyncDelayClickListener listener = new SyncDelayClickListener(this,valueList,textList);
			String syncDelay = ContentHelper.lookup(getDataAccess(), "SettingAutoSyncBookCaseDelay", "24");
			// The stored delay defaults to "24", giving index 3. A stored value outside valueList
			// falls back to index 0.
			int index = 0;
			if(syncDelay.equalsIgnoreCase("0"))
				index = 0;
			else if(syncDelay.equalsIgnoreCase("4"))
				index = 1;
			else if(syncDelay.equalsIgnoreCase("8"))
				index = 2;
			else if(syncDelay.equalsIgnoreCase("24"))
				index = 3;
			else if(syncDelay.equalsIgnoreCase("87600"))
				index = 4;
			new AlertDialog.Builder(this)
			.setTitle("自动获取书架更新设置").setIcon(android.R.drawable.ic_dialog_info)
			.setSingleChoiceItems(textList, index, listener)
			.setNegativeButton("取消", null)
			.show();   
		}
    }
    
    private Handler handler = new SettingHandler(this);
	/**
	 * Created lazily from the application context on first call; every read and write in this
	 * class goes through here.
	 */
	public final ReaderDataAccess getDataAccess()
	{
		if(dataAccess == null)
			dataAccess = new ReaderDataAccess(this.getApplicationContext());
		return dataAccess;
	}
}
