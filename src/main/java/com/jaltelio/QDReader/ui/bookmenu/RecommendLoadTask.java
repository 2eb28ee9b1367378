/*
 * Loads the daily recommendation list on a background thread and binds it to the gallery.
 * onPreExecute shows the loading layout. doInBackground fetches a JSON array into dailyData and
 * turns each entry into a string map in dailyList. onPostExecute hides the loader and either shows
 * a network error toast or attaches a DailyReadingAdapter. dailyData is shared state, also read by
 * DailyReadingSelectionListener for its bounds check.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.stat.BookListLoader;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import android.view.View;

final class RecommendLoadTask extends AsyncTask {
    final DailyReadingActivity activity;

    RecommendLoadTask(DailyReadingActivity activity) {
        this.activity = activity;
    }
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute(); 
        // The spinner shows and the gallery stays hidden until the data is bound.
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.gallery.setVisibility(View.GONE);

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        	// The return value is the only signal to onPostExecute: null means no network, and an
        	// empty string means the fetch ran, even if it produced no rows.
        	if (HttpUtil.isNetworkAvailable(activity.context)){
        	        BookListLoader loader = new BookListLoader(activity);
        	    String url = "http://books.example/BookStoreAPI/GetRecommendFull.ashx?GroupId=11458";
        		activity.dailyData  = loader.fetch(url);
        		// dailyList is replaced, not cleared; a null fetch leaves it empty, so the gallery
        		// is shown with no items.
        		activity.dailyList = new ArrayList();
        		if (activity.dailyData != null) {
    					for (int i=0; i<activity.dailyData.length(); i++) { 
    						Map map=new HashMap();
    						// A JSONException on any field skips that entry before it is added, so
    						// dailyList can be shorter than dailyData, and gallery positions then
    						// stop matching dailyData indexes.
    						try {
    							map.put("BookId", activity.dailyData.getJSONObject(i).getString("BookId"));
    							
    							map.put("BookName", activity.dailyData.getJSONObject(i).getString("BookName"));
    							map.put("AuthorName", activity.dailyData.getJSONObject(i).getString("AuthorName"));
    							map.put("SubCategoryName", activity.dailyData.getJSONObject(i).getString("SubCategoryName"));
    							map.put("BookStatus", activity.dailyData.getJSONObject(i).getString("BookStatus"));
    							String bookIntro = activity.dailyData.getJSONObject(i).getString("BookIntro");
								bookIntro = DateFormatter.stripLineBreaks(bookIntro);
								map.put("BookIntro", bookIntro);
								String description = activity.dailyData.getJSONObject(i).getString("Description");
								description = DateFormatter.replaceNbsp(description);
								description = DateFormatter.stripLineBreaks(description);
								map.put("Description", description);
    							long showTime = activity.dailyData.getJSONObject(i).getLong("ShowTime");
    							// ShowTime is read as epoch milliseconds and formatted in the
    							// device time zone. For example, a value falling on 7 March gives
    							// "03-07", which is split into month "03" and day "07".
    							SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
    							String showTimeDate = formatter.format(new Date(showTime));
    							
    							String dayAndMonth []=showTimeDate.split("-");
    							
    							map.put("day", dayAndMonth[1]);
    							map.put("month", dayAndMonth[0]);
    							
    			                activity.dailyList.add(map); 
    			                // The no-image setting is reread for each parsed entry, with "1"
    			                // giving true and anything else false. If no entry parses,
    			                // dataLoaded keeps its earlier value.
    			                String tokenValue_SettingBookStoreNoImage2 = ContentHelper.lookup(activity.getDataAccess(), "SettingBookStoreNoImage", "0");
                            	if (tokenValue_SettingBookStoreNoImage2.equalsIgnoreCase("1")) {
                            		activity.dataLoaded = true;
                            	}
                            	else {
                            		activity.dataLoaded = false;
                            	}
    						}
    						catch(JSONException e) {
    							e.printStackTrace();
    						}
    	            }
    			}
        		return "";
        	}
        	else {
        		return null;
        	}
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        // doInBackground returns only "" or null, so this cast holds.
        String temp = (String) result;
        super.onPostExecute(result);
        if(activity.loadingLayout!=null){
        	activity.loadingLayout.setVisibility(View.GONE);
        }
        if (temp == null)
            Toast.makeText(activity.context, "网络连接失败，请加载网络！", Toast.LENGTH_LONG).show();
        else {
        	// A new adapter is built on every run from the newly created dailyList, and the
        	// gallery is made visible only on this path.
        	activity.dailyHelper = new DailyReadingAdapter(activity, activity.dailyList);
            activity.gallery.setAdapter(activity.dailyHelper);
            activity.gallery.setBackgroundResource(R.drawable.dailyreading_bg_repeat1);
            activity.gallery.setVisibility(View.VISIBLE);
            activity.dailyHelper.notifyDataSetChanged();
        }
    }
}
