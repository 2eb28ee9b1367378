/*
 * Shows the launch screen and prepares the bookshelf. onCreate picks one of two screens: a
 * full-screen bundled cover with a caption when the app ships book assets, or the splash layout
 * with a flag image shown only for two source codes. It then starts SplashStartRunnable on a new
 * thread. initLocalBook imports the bundled book once and records a setting so later calls skip
 * the import. postSplash schedules SplashNavigationRunnable one second later, and bigCover is
 * owned here and recycled in onDestroy.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.support.BookListAdapter;
import com.jaltelio.QDReader.support.ConfigLoader;
import com.jaltelio.QDReader.support.DialogHelper2;
import com.jaltelio.QDReader.support.HmacSha1Base64;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	Handler handler;
	ConfigLoader adRequestManager;
	ImageView splashTop360Flag;
	ProgressDialog progressDialog5;
	Bitmap bigCover;
	
	public SplashActivity(){
		// The handler is created at construction, so it posts to the looper of the thread that
		// instantiated the activity.
		this.handler=new Handler();
	}
	
	public final void postSplash(){
		// The 1000 ms delay keeps the splash on screen for at least a second after this call
		// before SplashNavigationRunnable runs.
		this.handler.postDelayed(new SplashNavigationRunnable(this), 1000);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.adRequestManager=new ConfigLoader(this);
		
		// With book assets the screen is built in code rather than from a layout; if the cover
		// asset cannot be opened, the catch block falls back to the plain splash layout.
		if(app.hasBookAssets()){
			try{
				RelativeLayout relativeLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams layoutParamsFF = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				RelativeLayout.LayoutParams layoutParamsWW = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Together with the margin, the label sits bottom-centred, 100 px above the edge.
				layoutParamsWW.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		        layoutParamsWW.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		        layoutParamsWW.bottomMargin = 100;
		                
				ImageView bigCoverImg = new ImageView(this);
				String filename="bigcover.jpg";
				InputStream coverIn = getAssets().open(filename);
				try{
					// decodeStream returns null for data it cannot decode; the ImageView then
					// shows nothing, and onDestroy's null check skips recycling.
					bigCover = BitmapFactory.decodeStream(coverIn);
				}finally{
					coverIn.close();
				}
				bigCoverImg.setImageBitmap(bigCover);
				// FIT_XY stretches the cover to fill the screen without keeping its aspect ratio.
				bigCoverImg.setScaleType(ImageView.ScaleType.FIT_XY);
				relativeLayout.addView(bigCoverImg,layoutParamsFF);
				
				TextView textView = new TextView(this);
				textView.setText("特供：360手机助手电子书频道");
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.logo_360bg));
				relativeLayout.addView(textView,layoutParamsWW);
				
				setContentView(relativeLayout);
				
			}catch(IOException e){
				e.printStackTrace();
				
				setContentView(R.layout.splash);
				splashTop360Flag = (ImageView)findViewById(R.id.splash_top_360flag);
				// The flag image appears only when the source matches one of two codes, compared
				// case-insensitively; every other source hides it.
				if((app.source.equalsIgnoreCase("360")) || (app.source.equalsIgnoreCase("36"))){
					splashTop360Flag.setVisibility(View.VISIBLE);
				}else{
					splashTop360Flag.setVisibility(View.GONE);
				}
			}
		}else{
			setContentView(R.layout.splash);
			adRequestManager = new ConfigLoader(this);
			splashTop360Flag = (ImageView)findViewById(R.id.splash_top_360flag);
			if((app.source.equalsIgnoreCase("360")) || (app.source.equalsIgnoreCase("36"))){
				splashTop360Flag.setVisibility(View.VISIBLE);
			}else{
				splashTop360Flag.setVisibility(View.GONE);
			}
		}
		
		// SplashStartRunnable gets its own thread, so its work stays off the thread running
		// onCreate.
		new Thread(new SplashStartRunnable(this)).start();
		return;
	}
	
	/**
	 * Imports the book shipped under the book/ assets: the record from book.txt, its cover, its
	 * chapter list and each chapter's text. The InitLocalBook setting gates the import and is
	 * written in the finally block, so even a failed or absent import is not retried on later
	 * calls. BookCaseHelper.initLocalBooks runs on every call regardless.
	 */
	static void initLocalBook(SplashActivity activity){
		Context context = activity.getApplicationContext();
		ReaderDataAccess dataAccess=activity.getDataAccess();
		CoverInfo coverInfo = dataAccess.getSetting("InitLocalBook");
		if(coverInfo == null || !coverInfo.localPath.equalsIgnoreCase("1")){
			try{
				byte[] jsonbuffer = BookListAdapter.readAsset(context, "book/book.txt");
				// A null buffer skips the import, but the finally block still marks it done.
				if(jsonbuffer != null){
					String jsonStr = new String(jsonbuffer);
					JSONObject jsonObject = new JSONObject(jsonStr);
					BookRecord bookRecord = new BookRecord();
					ChapterDatabase chapterDatabase;
					bookRecord.qdBookId = jsonObject.getInt("BookId");
					bookRecord.bookName = jsonObject.getString("BookName");
					bookRecord.categoryId = 0;
					// Paths are derived from the book id: id 1001 gives 1001.qd in the book
					// directory and 1001.jpg in the cover directory.
					bookRecord.filePath = dataAccess.app.getHelper().getBookDir() + bookRecord.qdBookId + ".qd";
					bookRecord.type = "qd";
					bookRecord.lastReadTime = System.currentTimeMillis();
					bookRecord.author = jsonObject.getString("Author");
					bookRecord.cover = dataAccess.app.getHelper().getCoverDir()+ bookRecord.qdBookId + ".jpg";
					bookRecord.status = 0;
					bookRecord.bookStatus = jsonObject.getString("BookStatus");
					bookRecord.lastReadTime = System.currentTimeMillis();

					dataAccess.insertBook(bookRecord);

					// copy the bundled cover image next to the book
					InputStream in = null;
					FileOutputStream out = null;
					// Cover copy failures are only logged; the book record is already inserted,
					// and the chapter import continues without a cover file.
					try{
						in = context.getResources().getAssets().open("book/cover.jpg");
						out = new FileOutputStream(new File(bookRecord.cover));
						byte[] buffer = new byte[1024];
						int count;
						// read returns -1 at end of stream, which ends the loop, and each pass
						// writes only the count of bytes actually read.
						while((count = in.read(buffer))>=0){
							out.write(buffer, 0, count);
						}
					}catch (Exception e){
						e.printStackTrace();
					}finally{
						try{ if(in != null) in.close(); }catch(IOException ignored){}
						try{ if(out != null) out.close(); }catch(IOException ignored){}
					}
					
					chapterDatabase = ChapterDatabase.getInstance(dataAccess.app, bookRecord.qdBookId, 0L);
					JSONArray jsonArray = jsonObject.getJSONArray("Chapters");
					
					ArrayList<ChapterItem> chapterItems = new ArrayList<ChapterItem>();
					for(int i = 0; i < jsonArray.length(); i++){
						// Each chapter uses short keys (c id, n name, v VIP flag, p price, t
						// update time, w word count, vc volume code); a missing key throws and
						// aborts the rest of the import.
						JSONObject chapterObject = (JSONObject)jsonArray.opt(i);
						ChapterItem chapterItem = new ChapterItem();
						chapterItem.chapterId = chapterObject.getInt("c");
						chapterItem.chapterName = chapterObject.getString("n");
						chapterItem.isVip = chapterObject.getInt("v");
						chapterItem.price = chapterObject.getInt("p");
						chapterItem.updateTime = chapterObject.getLong("t");
						chapterItem.wordsCount = chapterObject.getInt("w");
						chapterItem.volumeCode = chapterObject.getString("vc");
						chapterItems.add(chapterItem);
					}
					// The full list from book.txt replaces whatever chapter list the store held
					// before any content is added.
					chapterDatabase.replaceChapters(chapterItems);
					
					String[] assets = context.getResources().getAssets().list("book/chapters");
					chapterDatabase.beginTransaction();
					try{
						for(String chapterFile : assets){
							// Each asset file name must be the numeric chapter id, so a file named
							// 42 stores chapter 42; a non-numeric name throws and ends the import
							// through the outer catch.
							int chapterId = Integer.valueOf(chapterFile).intValue();
							// Chapter text is decoded explicitly as UTF-8, whereas book.txt above
							// is decoded with the platform default charset.
							String content = new String(BookListAdapter.readAsset(context, "book/chapters/"+ chapterFile), "UTF-8");
							chapterDatabase.saveChapterContent(chapterId, content);
							chapterDatabase.updateChapterDownload(chapterId, 1, 0L);
						}
						// All chapter writes share one transaction; endTransaction in the finally
						// block runs even when a chapter throws, and in that case
						// setTransactionSuccessful was not reached.
						chapterDatabase.setTransactionSuccessful();
					}finally{
						chapterDatabase.endTransaction();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				dataAccess.saveSetting("InitLocalBook", "1");
			}
		}
		// Runs on every call, whether or not the bundled import above happened or succeeded.
		BookCaseHelper.initLocalBooks(activity.getApplicationContext(), activity.getDataAccess());
		return;
	}

	/**
	 * Thin wrapper: the result is exactly what HmacSha1Base64.sign returns for the same data and
	 * key.
	 */
	public static String lookupValue(String data, String key){
		return HmacSha1Base64.sign(data, key);
	}

	@Override
	protected void onDestroy(){
		// The dialog is dismissed before the activity goes away, so it is not left attached to a
		// destroyed window.
		if (this.progressDialog5 != null)
			DialogHelper2.dismissDialog(this.progressDialog5);
		if (this.bigCover != null) {
			// Recycling frees the cover's pixel memory at once; the bitmap must not be drawn
			// afterwards, which is why this waits until destruction.
			this.bigCover.recycle();
		}
		super.onDestroy();
	}
}
