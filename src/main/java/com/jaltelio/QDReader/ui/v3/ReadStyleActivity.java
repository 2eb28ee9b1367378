/*
 * Implements a reading-style settings screen covering font size, background image, background and
 * font colour, font file and line spacing. onCreate binds the setting rows and reads the stored
 * settings list to fill each row's summary text. It then attaches one shared click listener to
 * every row and to the back button. Choice dialogs come from onCreateDialog by id, and from helper
 * methods that build font, colour and size dialogs. The fields lineHeightIndex, backImageIndex,
 * fontSizeValue and fontSizeDialogText carry state between those dialogs and the listener objects,
 * which are all given this activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.ColorPickerDialog;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.util.ArrayList;

public class ReadStyleActivity extends BaseActivity
{
	/**
	 * Ids passed to onCreateDialog; each value selects one switch case there.
	 */
	private   static final int DIALOG_LINESPACING = 0;
	private   static final int DIALOG_FONTSIZE = 1;
	private   static final int DIALOG_IMAGEBG = 2;
	String[] lineHeightArray;
	int lineHeightSelection = 0;
	private  RelativeLayout fontSizeLayout;
	private  RelativeLayout bgLayout;
	private   RelativeLayout bgColorLayout;
	private   RelativeLayout  fontColorLayout;
	private   RelativeLayout fontSetLayout;
	private   RelativeLayout   lineSpacingLayout;
	private  TextView fontStoreText;
	private  TextView backButton;
	private  TextView lineHeightText;
	private  TextView backBgText;
	/**
	 * Fully transparent white; showColorDialog declares a local of the same name, so it does not
	 * read this field.
	 */
	int defaultColor  =0x00ffffff;
	public  final int styleNone =0;
	public  final int styleDefault = 1;
	public  final int styleCustom = 2;
	TextView fontSizeText;
	TextView fontSizeDialogText;
	String fontSizeValue;
	/**
	 * Zero-based index into the background-image labels; the stored setting is one higher.
	 */
	int backImageIndex ;
	/**
	 * Index into lineHeightArray, also used as the preselected item of the line-spacing dialog.
	 */
	int lineHeightIndex ;
	String[] backImageArray;
	String pendingValue;
	String settingText;

	// Accessors for the private views and dialog, used by the listeners of this screen.
	static TextView getLineHeightText(ReadStyleActivity activity) {
		return activity.lineHeightText;
	}

	static TextView getBackBgText(ReadStyleActivity activity) {
		return activity.backBgText;
	}

	/**
	 * Lets listener classes outside this class open the private font-size dialog.
	 */
	static void openFontSizeDialog(ReadStyleActivity activity) {
		activity.showFontSizeDialog();
	}
	  @Override
	  public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        // requestFeature must run before setContentView, or Android throws an
	        // AndroidRuntimeException.
	        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	        setContentView(R.layout.read_style_layout);
	        lineHeightText = (TextView) findViewById(R.id.line_height_text);
	        fontSizeLayout=(RelativeLayout)findViewById(R.id.font_size);
	        bgLayout=(RelativeLayout) findViewById(R.id.bg);
	        bgColorLayout=(RelativeLayout)findViewById(R.id.bg_color);
	        fontColorLayout = (RelativeLayout)findViewById(R.id.font_color);
	        fontSetLayout = (RelativeLayout) findViewById(R.id.font_set);
	        lineSpacingLayout = (RelativeLayout) findViewById(R.id.line_spacing);
	        fontStoreText = (TextView) findViewById(R.id.font_store);
	        backButton = (TextView) findViewById(R.id.btnBack);
	        backBgText = (TextView) findViewById(R.id.back_bg_text);
	        fontSizeText = (TextView)findViewById(R.id.font_size_text);
	        lineHeightArray = getResources().getStringArray(R.array.read_lineheight_array);
	        
	        // In these rows url holds the setting key; only the font-size branch reads its value
	        // from localPath, while the other branches read it again through ContentHelper.lookup.
	        ArrayList<CoverInfo> coverinfos = getDataAccess().getSettings();
            for(CoverInfo coverInfo : coverinfos){
            	if(coverInfo.url.equalsIgnoreCase("SettingFontSize")){
            		// A localPath of "18", for example, shows "18号字".
            		int size = Integer.valueOf(coverInfo.localPath);
            		fontSizeText.setText(size + "号字");
            		
            	}else if(coverInfo.url.equalsIgnoreCase("SettingBackImage")){
            		// A stored value of 3 gives index 2; a missing setting gives the default "-1",
            		// so the index is -2 and is reset below.
            		backImageIndex = Integer.valueOf(ContentHelper.lookup(getDataAccess(), "SettingBackImage", "-1")) -1;
            		backImageArray = getResources().getStringArray(R.array.read_background_image);
            		// Any index outside 0 to 5 falls back to the first label.
            		if(backImageIndex < 0 || backImageIndex >= 6)
            			backImageIndex = 0;
            		backBgText.setText(backImageArray[backImageIndex]);
            	}else if(coverInfo.url.equalsIgnoreCase("SettingBackColor")){
            	}else if(coverInfo.url.equalsIgnoreCase("SettingFontColor")){
            		
            	}else if(coverInfo.url.equalsIgnoreCase("SettingLineHeight")){
            		// The line height is stored directly as a zero-based index, so the default "0"
            		// selects the first label.
            		lineHeightIndex = Integer.valueOf(ContentHelper.lookup(getDataAccess(), "SettingLineHeight", "0"));
            		lineHeightText.setText(lineHeightArray[lineHeightIndex]);
            	}
            }
            
            
            // A single listener instance serves all six rows and the back button.
            ReadStyleClickListener clickLisnter = new ReadStyleClickListener(this);
            fontSizeLayout.setOnClickListener(clickLisnter);
            bgLayout.setOnClickListener(clickLisnter);
            bgColorLayout.setOnClickListener(clickLisnter);
            fontColorLayout.setOnClickListener(clickLisnter);
            fontSetLayout.setOnClickListener(clickLisnter);
            lineSpacingLayout.setOnClickListener(clickLisnter);
            backButton.setOnClickListener(clickLisnter);
	    }
	  
	  @Override
	    protected void   onDestroy()
	    { 
	    	super.onDestroy();
	    }
	  
	  @Override
	    protected   void   onPause()
	    {
	    	super.onPause();
	    }

	    @Override
	    protected   void   onResume()
	    {
	    	super.onResume();
	    }
	    

	    
	   /**
	    * Android calls this from showDialog(id) and keeps the returned dialog per id, so the
	    * preselected index reflects the state when the dialog was first created.
	    */
	   @Override
	   protected Dialog onCreateDialog(int id)
	   {
		   Dialog dialog = null;
		   switch (id) {
		case DIALOG_LINESPACING:
			AlertDialog.Builder builderLinespacing = new AlertDialog.Builder(this);
			builderLinespacing.setSingleChoiceItems(R.array.read_lineheight_array, lineHeightIndex,new ReadStyleChoiceListener(this));
			builderLinespacing.setPositiveButton("取消",new ReadStyleDialogClickListener(this));
			dialog = builderLinespacing.create();
			break;
		// The font-size dialog is built and shown directly, so this case returns null.
		case DIALOG_FONTSIZE:
			showFontSizeDialog();
			break;
		case DIALOG_IMAGEBG:
			AlertDialog.Builder builderBgImage = new AlertDialog.Builder(this);
			String[] backimage = getResources().getStringArray(R.array.read_background_image);
			// The listener receives the same label array that the list shows.
			builderBgImage.setSingleChoiceItems(R.array.read_background_image, backImageIndex,new ReadStyleDialogListener(this, backimage));
			builderBgImage.setPositiveButton("取消", new ReadStyleBgImageCancelListener(this));
			dialog = builderBgImage.create();
			break;
		}
		
		   return dialog;
	   }
	   
	   public  final  void   openImagePicker() {
		    // The openable category limits choices to content that can be opened as a stream, and
		    // request code 101 identifies the result when it returns.
		    Intent intent = new Intent(Intent.ACTION_GET_CONTENT , null);
		    intent.addCategory(Intent.CATEGORY_OPENABLE);
		    intent.setType("image/*");
		    startActivityForResult(Intent.createChooser(intent,"选择图片"), 101);
		}
	   
	   public  final  void   showFontDialog()
		{
		    // Skipping this while finishing avoids showing a dialog over a window that is going
		    // away.
		    if (!isFinishing()) {
			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setTitle("字体设置");
			    builder.setIcon(android.R.drawable.ic_dialog_info);
			    File fontDir = new File(app.getHelper().getFontDir());
			    // Creates the font directory first so that listFiles has a directory to scan.
			    if (!fontDir.exists()) {
			    	   fontDir.mkdirs();            
			     }
			    TtfFileFilter filter = new TtfFileFilter(this);
			    String fontFile = ContentHelper.lookup(getDataAccess(), "SettingFont", "");
			    File[] fontFiles = fontDir.listFiles(filter);
			    // listFiles returns null when the path is not a readable directory, so an empty
			    // array keeps the loop valid.
			    if (fontFiles == null) {
			    	fontFiles = new File[0];
			    }
			    int len = fontFiles.length;
			    int currentFont = 0;
			    // Slot 0 is the system font and font file i sits at slot i+1; with a.ttf and b.ttf
			    // and a stored path matching b.ttf ignoring case, currentFont becomes 2, and with
			    // no match it stays 0.
			    String[] items = new String[len + 1];
			    items[0] = "系统字体";
			    for (int i = 0; i < len; i ++) {
			    	items[i + 1] = fontFiles[i].getName();
			    	if (fontFiles[i].getAbsolutePath().equalsIgnoreCase(fontFile)) {
			    		currentFont = i + 1;
			    	}
			    }
			    // The listener gets the file array, whose indexes are one less than the list
			    // positions.
			    builder.setSingleChoiceItems(items,currentFont, new FontChoiceDialogListener(this,fontFiles));
			    builder.setNegativeButton("取消", null);
			    builder.show();
		   }
		}
	   public final  void   showColorDialog(boolean isFontColor) {
		    // The picker starts at white for the background and at black for the font.
		    int defaultColor = Color.parseColor("#ffffff");
		        	if(isFontColor)
		        		defaultColor = Color.parseColor("#000000");
		        	ReadStyleColorListener ls = new ReadStyleColorListener(this,isFontColor);
		        	ColorPickerDialog dlg = new ColorPickerDialog(this,ls,defaultColor);
		        	if(isFontColor)
		        		dlg.setTitle("字体颜色");
		        	else
		        		dlg.setTitle("背景颜色");
		        	dlg.show();

		   }
	  private  void   showFontSizeDialog()
      {
          LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
          View view = inflater.inflate(R.layout.dialog_seekbar, null);
          SeekBar sb = (SeekBar)view.findViewById(R.id.seekbar);
          // With the offset of 12, progress 0 to 80 covers font sizes 12 to 92.
          sb.setMax(80);
          fontSizeValue = ContentHelper.lookup(getDataAccess(), "SettingFontSize","0");
          
          // Kept in a field so that the listeners given this activity can reach the dialog's
          // label.
          fontSizeDialogText = (TextView)view.findViewById(R.id.font_size);
          fontSizeDialogText.setText("字体大小："+ fontSizeValue);
          // progress 0 corresponds to font size 12
          sb.setProgress(Integer.parseInt(fontSizeValue) - 12);
          sb.setOnSeekBarChangeListener(new FontSizeSeekListener(this)); 
          AlertDialog.Builder dlg=new AlertDialog.Builder(this);
          dlg.setTitle("字体大小");
          dlg.setView(view);
          // The confirm and cancel buttons each get a listener bound to this activity.
          dlg.setPositiveButton("确定",new ReadStyleEmptyDialogListener(this));
          dlg.setNegativeButton("取消",new ReadStyleCancelListener(this));
          dlg.show();
      }
}
