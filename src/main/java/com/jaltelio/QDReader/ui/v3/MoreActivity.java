/*
 * Builds a settings screen whose rows and checkboxes reflect values stored through the data access
 * layer. onCreate inflates the layout, looks up every view, and decides which optional rows are
 * visible from stored flags and token records. onResume reloads the settings list each time the
 * screen becomes visible, sets each checkbox from it, and only then attaches the change listeners
 * and one shared click listener. The auto-sync dialog maps the stored hour value to a list
 * position and hands the parallel label and value arrays to its listener. Package-level static
 * accessors expose the HD checkbox and the message handler to helper classes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.auth.AuthCallbackHelper;
import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.tencentweibo.TencentWeiboAccount;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity
{
    private CheckBox gzipCheckBox;
    private CheckBox praiseCheckBox;
    private CheckBox downloadMultiCheckBox;
    private CheckBox vibrateCheckBox;
    private CheckBox hdCheckBox;
    private CheckBox autoDownloadNextChapterCheckBox;
    private CheckBox autoBookMarkCheckBox;
    private CheckBox volumeKeyPageCheckBox;
    private CheckBox big5CheckBox;
    private CheckBox downloadNoImageCheckBox;

    private TextView backButton;

    private RelativeLayout loginLayout;
    private RelativeLayout autoBuyLayout;
    private RelativeLayout updateNotifyLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout readStyleLayout;
    private RelativeLayout screenShowLayout;
    private RelativeLayout ttsLayout;
    private RelativeLayout vibrateLayout;
    private RelativeLayout downloadMultiLayout;
    private RelativeLayout autoDownloadNextChapterLayout;
    private RelativeLayout hdLayout;
    private RelativeLayout downloadNoImageLayout;
    private RelativeLayout big5Layout;
    private RelativeLayout volumeKeyPageLayout;
    private RelativeLayout resetLayout;
    private RelativeLayout introLayout;
    private RelativeLayout updateVersionLayout;

    private RelativeLayout downloadSyncBookcaseLayout;

    private CheckBox sinaShareCheckBox;

    private CheckBox tencentShareCheckBox;

    private ImageView headImage;

    private TextView userNameText;

    RelativeLayout tencentShareLayout;

    RelativeLayout sinaShareLayout;

    private RelativeLayout feedbackLayout;

    private RelativeLayout aboutLayout;

    ImageView redPointIcon;

    /**
     * Created during field initialization with a reference back to this activity, so it exists
     * before onCreate runs and is reachable through getHandler.
     */
    private Handler handler = new MoreMessageHandler(this);

    AuthCallbackHelper qqHelper;
    TencentWeiboAccount weiboHelper;

    BaseApplication application;

    /**
     * Shows a single-choice dialog for how often the bookcase is refreshed, preselecting the
     * stored choice.
     */
    public final void showAutoSyncDialog()
    {
        // Skips the dialog when the activity is already finishing, because a dialog cannot be
        // shown on a window that is going away.
        if (!this.isFinishing()){
            String[] items = { "每次启动获取","4小时获取一次","8小时获取一次","24小时获取一次","不自动获取" };
            // Parallel to items: index i of settings is the stored hour value for label i; 87600
            // hours is the value used for the never option.
            String[] settings = { "0","4","8","24","87600" };
            int selectedItem = 0;
            AutoSyncDelayDialogListener dialogListener = new AutoSyncDelayDialogListener(this, settings, items);
            // With no stored value the lookup yields "24", so a first-time user sees index 3
            // preselected; for example, a stored "8" selects index 2.
            String lastTime = ContentHelper.lookup(getDataAccess(), "SettingAutoSyncBookCaseDelay", "24");
            if(lastTime.equalsIgnoreCase("0")) {
            	selectedItem = 0;
            }
            else if(lastTime.equalsIgnoreCase("4")) {
            	selectedItem = 1;
            }
            else if(lastTime.equalsIgnoreCase("8")) {
            	selectedItem = 2;	
            }
            else if(lastTime.equalsIgnoreCase("24")) {
            	selectedItem = 3;
            }
            else if(lastTime.equalsIgnoreCase("87600")) {
            	// Any stored value not in settings falls through with selectedItem still 0, so the
            	// first option is shown as chosen.
            	selectedItem = 4;
            }
            // The cancel button has a null listener, so it only dismisses; choosing an item is
            // handled entirely by dialogListener.
            new AlertDialog.Builder(this)
            	.setTitle("自动获取书架更新设置") 
                .setIcon(android.R.drawable.ic_dialog_info)  
                .setSingleChoiceItems(items, selectedItem, dialogListener)  
                .setNegativeButton("取消", null) 
                .show();
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, since Android rejects
		// window feature requests once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.more_layout);
		application = (BaseApplication)this.getApplication();

		gzipCheckBox = (CheckBox)findViewById(R.id.gzip);
		praiseCheckBox = (CheckBox)findViewById(R.id.read_praise);
		sinaShareCheckBox = (CheckBox)findViewById(R.id.share_sina);
		tencentShareCheckBox = (CheckBox)findViewById(R.id.share_tencent);
		// Both share boxes start checked here; onResume later overwrites them from any stored
		// SettingSinaShare and SettingTencentShare rows.
		sinaShareCheckBox.setChecked(true);
		tencentShareCheckBox.setChecked(true);
		
		sinaShareLayout = (RelativeLayout)findViewById(R.id.share_sina_layout);
		tencentShareLayout = (RelativeLayout)findViewById(R.id.share_tencent_layout);
		qqHelper = new AuthCallbackHelper(this);
		weiboHelper = new TencentWeiboAccount(this);

		loginLayout = (RelativeLayout)findViewById(R.id.normal_login);
		autoBuyLayout = (RelativeLayout)findViewById(R.id.normal_autobuy);
		updateNotifyLayout = (RelativeLayout)findViewById(R.id.normal_updatenotify);
		messageLayout = (RelativeLayout)findViewById(R.id.normal_message);
		hdLayout = (RelativeLayout)findViewById(R.id.normal_hd_layout);
		vibrateLayout = (RelativeLayout)findViewById(R.id.normal_vibrate_layout);
		downloadMultiLayout = (RelativeLayout)findViewById(R.id.normal_downloadmutil_layout);
		autoDownloadNextChapterLayout = (RelativeLayout)findViewById(R.id.read_autoDownloadNextChapter_layout);
		downloadNoImageLayout = (RelativeLayout)findViewById(R.id.download_noimage_layout);
		downloadSyncBookcaseLayout = (RelativeLayout)findViewById(R.id.download_syncbookcase);
		readStyleLayout = (RelativeLayout)findViewById(R.id.read_style);
		screenShowLayout = (RelativeLayout)findViewById(R.id.screen_show);
		ttsLayout = (RelativeLayout)findViewById(R.id.read_tts);
		big5Layout = (RelativeLayout)findViewById(R.id.read_big5_layout);
		volumeKeyPageLayout = (RelativeLayout)findViewById(R.id.read_screenVolumeKeyPage_layout);
		
		resetLayout = (RelativeLayout)findViewById(R.id.other_reset);
		introLayout = (RelativeLayout)findViewById(R.id.other_intro);
		updateVersionLayout = (RelativeLayout)findViewById(R.id.other_updateversion);
		
		redPointIcon = (ImageView)findViewById(R.id.icon_red_point);
		
		// The lookup returns "-1" when nothing is stored; "1" shows the red point, "0" hides it,
		// and other values leave the layout's own visibility.
		String value = ContentHelper.lookup(getDataAccess(),"SettingFeedBackNew","-1");
		if ("1".contains(value)) {
			redPointIcon.setVisibility(View.VISIBLE);
		}else if ("0".contains(value)){
			redPointIcon.setVisibility(View.GONE);
		}
		
		if(app.isNotSamsungNote2())
			updateVersionLayout.setVisibility(View.VISIBLE);
		else
			updateVersionLayout.setVisibility(View.GONE);
		feedbackLayout = (RelativeLayout)findViewById(R.id.other_feedback);
		aboutLayout = (RelativeLayout)findViewById(R.id.other_about);

		
		vibrateCheckBox = (CheckBox)findViewById(R.id.normal_vibrate);
		downloadMultiCheckBox = (CheckBox)findViewById(R.id.normal_downloadmutil);		
		downloadNoImageCheckBox = (CheckBox)findViewById(R.id.download_noimage);
		hdCheckBox = (CheckBox)findViewById(R.id.normal_hd);
		volumeKeyPageCheckBox = (CheckBox)findViewById(R.id.read_screenVolumeKeyPage); 
		autoDownloadNextChapterCheckBox = (CheckBox)findViewById(R.id.read_autoDownloadNextChapter);   
		big5CheckBox = (CheckBox)findViewById(R.id.read_big5);   
		headImage = (ImageView)findViewById(R.id.head_sculpture);
		userNameText = (TextView)findViewById(R.id.user_name);
		autoBookMarkCheckBox = (CheckBox)findViewById(R.id.download_autobookmark);
		
		backButton = (TextView)findViewById(R.id.btnBack);

		String qqname = null;
		long qqtime = 0;
		// The QQ helper's record supplies the end name and end id, while the weibo record below
		// supplies the start name and start id of the same token lookup.
		if (qqHelper.bookPack != null && qqHelper.bookPack.bookId > 0){
			ChapterRange range = getDataAccess().getUserTokenInfo(qqHelper.bookPack.bookId);
			qqname = range.endName;
			qqtime = range.endId;
		}
		String weiboname = null;
		long weibotime = 0;
		if (weiboHelper.token != null && weiboHelper.token.bookId > 0){
			ChapterRange range = getDataAccess().getUserTokenInfo(weiboHelper.token.bookId);
			weiboname =range.startName;
			weibotime = range.startId;
		}
	
		// Share options are shown only while the bound account has a name and its time is still in the future
		if (qqname == null || "".equals(qqname) || qqtime <= System.currentTimeMillis())
		{
			sinaShareLayout.setVisibility(View.GONE);
		}
		else
		{
			sinaShareLayout.setVisibility(View.VISIBLE);
		}
		
		if (weiboname == null || "".equals(weiboname) || weibotime <= System.currentTimeMillis())
		{
			tencentShareLayout.setVisibility(View.GONE);
		}
		else
		{
			tencentShareLayout.setVisibility(View.VISIBLE);
		}
		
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
	}
	
	@Override
	protected void onResume()
	{
		// These three boxes are forced on first, so if the settings list has no row for one of
		// them it stays checked.
		downloadMultiCheckBox.setChecked(true);
		volumeKeyPageCheckBox.setChecked(true);
		autoDownloadNextChapterCheckBox.setChecked(true);
		
		// Each CoverInfo is used as a key and value pair: url holds the setting name and localPath
		// holds its stored string.
		ArrayList<CoverInfo> infos = getDataAccess().getSettings();
		for(CoverInfo info : infos) {
			if(info.url.equalsIgnoreCase("SettingBig5")) {
				// Big5 and HD count any value other than "0" as on, whereas the other toggles
				// below count only "1" as on; a stored "2" therefore checks Big5 but unchecks
				// GZip.
				if(info.localPath.equalsIgnoreCase("0")) {
					big5CheckBox.setChecked(false);
				}
				else {
					big5CheckBox.setChecked(true);
				}
			}
			else if(info.url.equalsIgnoreCase("SettingHD")) {
				if(info.localPath.equalsIgnoreCase("0")) {
					hdCheckBox.setChecked(false);
				}
				else {
					hdCheckBox.setChecked(true);
				}
			}
			else if(info.url.equalsIgnoreCase("SettingVolumeKeyPage")) {
				if(info.localPath.equalsIgnoreCase("1")) {
					volumeKeyPageCheckBox.setChecked(true);
				}
				else {
					volumeKeyPageCheckBox.setChecked(false);
				}
			}
			else if(info.url.equalsIgnoreCase("SettingAutoDownloadNextChapter")) {
				if(info.localPath.equalsIgnoreCase("1")) {
					autoDownloadNextChapterCheckBox.setChecked(true);
				}
				else {
					autoDownloadNextChapterCheckBox.setChecked(false);
				}
			}
			else if(info.url.equalsIgnoreCase("SettingGZip")) {
				if(info.localPath.equalsIgnoreCase("1")) {
					gzipCheckBox.setChecked(true);
				}
				else {
					gzipCheckBox.setChecked(false);
				}
			}
			else if(info.url.equalsIgnoreCase("SettingIsPraise")) {
				if(info.localPath.equalsIgnoreCase("1")) {
					praiseCheckBox.setChecked(true);
				}
				else {
					praiseCheckBox.setChecked(false);
				}
			}
			else if (info.url.equalsIgnoreCase("SettingDownloadVibrate")) {
				if(info.localPath.equalsIgnoreCase("1")) {
					vibrateCheckBox.setChecked(true);
				}
				else {
					vibrateCheckBox.setChecked(false);
				}
			}
			else if (info.url.equalsIgnoreCase("SettingDownloadVipContentMutil")) {
				if(info.localPath.equalsIgnoreCase("1")) {
					downloadMultiCheckBox.setChecked(true);
				}
				else {
					downloadMultiCheckBox.setChecked(false);
				}
			}
			else if (info.url.equalsIgnoreCase("SettingSinaShare")) {
				if(info.localPath.equalsIgnoreCase("1")) {
					sinaShareCheckBox.setChecked(true);
				}
				else {
					sinaShareCheckBox.setChecked(false);
				}
			}
			else if (info.url.equalsIgnoreCase("SettingTencentShare")) {
				if(info.localPath.equalsIgnoreCase("1")) {
					tencentShareCheckBox.setChecked(true);
				}
				else {
					tencentShareCheckBox.setChecked(false);
				}
			}
			else if (info.url.equalsIgnoreCase("SettingBookStoreNoImage")) {
				if(info.localPath.equalsIgnoreCase("1")) {
					downloadNoImageCheckBox.setChecked(true);
				}
				else {
					downloadNoImageCheckBox.setChecked(false);
				}
			}
			else if (info.url.equalsIgnoreCase("SettingUserToken")){
				// The stored value is parsed into a BookPackInfo; its md5 field is shown as the
				// user name text.
				BookPackInfo pack = BookPackInfo.parse(info.localPath);
				userNameText.setText(pack.md5);		
				String path = pack.findLocalFile(app);
				// The head image is only changed when a local file path is found; otherwise its
				// current visibility and image stay as they were.
				if(path != null && path.length() > 0) {
					// BitmapFactory.decodeFile returns null if the file cannot be decoded, which
					// would leave the image view empty.
					Bitmap bitmap = BitmapFactory.decodeFile(path);
                    headImage.setVisibility(View.VISIBLE);
					headImage.setImageBitmap(bitmap);
				}
			}
			else if (info.url.equalsIgnoreCase("SettingAutoDownloadBookMark")){
				if(info.localPath.equalsIgnoreCase("1")) {
					autoBookMarkCheckBox.setChecked(true);
				}else{
					autoBookMarkCheckBox.setChecked(false);
				}				
			}	
		}
		
		// Listeners are attached after the loop, so on the first resume restoring the checkbox
		// states does not trigger any change listener.
		MoreClickListener clickListener = new MoreClickListener(this);
		// The HD box gets both a click listener and a checked-change listener, so a tap runs both
		// handlers.
		hdCheckBox.setOnClickListener(new RestartConfirmClickListener(this));
		hdCheckBox.setOnCheckedChangeListener(new HdCheckedListener(this));
		gzipCheckBox.setOnCheckedChangeListener(new GZipToggleListener(this));
		praiseCheckBox.setOnCheckedChangeListener(new MoreSettingIsPraiseListener(this));
		vibrateCheckBox.setOnCheckedChangeListener(new MoreDownloadVibrateListener(this));
		downloadMultiCheckBox.setOnCheckedChangeListener(new DownloadVipContentListener(this));
		autoDownloadNextChapterCheckBox.setOnCheckedChangeListener(new AutoDownloadListener(this));
		downloadNoImageCheckBox.setOnCheckedChangeListener(new MoreBookStoreNoImageListener(this));
		big5CheckBox.setOnCheckedChangeListener(new MoreBig5Listener(this));
		volumeKeyPageCheckBox.setOnCheckedChangeListener(new VolumeKeyPageToggleListener(this));
		autoBookMarkCheckBox.setOnCheckedChangeListener(new MoreAutoDownloadListener(this));
		sinaShareCheckBox.setOnCheckedChangeListener(new SinaShareCheckListener(this));
		tencentShareCheckBox.setOnCheckedChangeListener(new MoreTencentShareListener(this));
		
		// One click listener instance serves every row and the back button, so any per-row
		// behavior must be chosen from the view passed to it.
		loginLayout.setOnClickListener(clickListener); 
		autoBuyLayout.setOnClickListener(clickListener); 
		updateNotifyLayout.setOnClickListener(clickListener);
		messageLayout.setOnClickListener(clickListener);
		downloadSyncBookcaseLayout.setOnClickListener(clickListener);
		
		resetLayout.setOnClickListener(clickListener);
		introLayout.setOnClickListener(clickListener);
		updateVersionLayout.setOnClickListener(clickListener); 
		
		feedbackLayout.setOnClickListener(clickListener);	
		aboutLayout.setOnClickListener(clickListener);
		readStyleLayout.setOnClickListener(clickListener); 
		screenShowLayout.setOnClickListener(clickListener);
		ttsLayout.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		// super.onResume is called last, after all views have been filled and wired.
		super.onResume();		
	}

	/**
	 * Static accessor that lets package helpers holding an activity reference read the private HD
	 * checkbox.
	 */
	static CheckBox getHdCheckBox(MoreActivity activity) {
		return activity.hdCheckBox;
	}
	
	/**
	 * Static accessor that lets package helpers reach the handler created with this activity, for
	 * example to post messages back to it.
	 */
	static Handler getHandler(MoreActivity activity) {
		return activity.handler;
	}
}
