/*
 * Fills a search-result header with one author's details taken from a JSON object and lets the
 * user show or hide the extra content under the description. The constructors inflate the header
 * layout and look up its child views once. After that, each bindData call writes into those same
 * views: the cover image, name, location, follower count, a shortened resume, the latest review
 * and a joined list of book names. The extend button's listener only switches the visibility of
 * the other-content block and the button's label.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigSearchHeaderView extends LinearLayout
{
  SearchMainActivity activity;
  LinearLayout aladdinLayout;
  TextView authorNameText;
  /**
   * Holds the object from the last bindData call, which may be null; bookInfoList holds the last
   * "ListBookInfo" array read from it.
   */
  JSONObject authorInfo = null;
  JSONArray bookInfoList = null;
   Button extendButton;
  TextView descriptionText;
  ImageView coverImage;
  LinearLayout headerLayout;
  LinearLayout otherContentLayout;
  private ImageLoader imageLoader;
  TextView followersText;
  TextView locationText;
  TextView reviewText;
  TextView worksListText;
  
  public BigSearchHeaderView(Context context) {
	super(context);
    // The context must be a SearchMainActivity, because any other context throws
    // ClassCastException in this cast.
    activity = (SearchMainActivity) context;
    imageLoader = new ImageLoader(activity);
    initViews();
  }
  
  public BigSearchHeaderView(Context context, AttributeSet attrs) {
	super(context, attrs);
	activity = (SearchMainActivity) context;
	imageLoader = new ImageLoader(activity);
	initViews();
  }

  private void initViews(){
	// The layout is inflated without a parent and then added to this view, so every lookup below
	// searches inside headerLayout.
	headerLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.big_search_headerview, null);
	addView(headerLayout);
	aladdinLayout = (LinearLayout) headerLayout.findViewById(R.id.search_aladdin_layout);
	otherContentLayout = (LinearLayout) headerLayout.findViewById(R.id.bigSearch_header_othercontent_layout);
	coverImage = (ImageView) headerLayout.findViewById(R.id.big_search_cover_img);
	authorNameText = (TextView) headerLayout.findViewById(R.id.author_name);
	locationText = (TextView) headerLayout.findViewById(R.id.location_txt);
	followersText = (TextView) headerLayout.findViewById(R.id.followersCount_txt);
	descriptionText = (TextView) headerLayout.findViewById(R.id.bigSearch_description_text);
	extendButton = (Button) headerLayout.findViewById(R.id.bigSearch_description_extend);
	reviewText = (TextView) headerLayout.findViewById(R.id.lastest_book_review);
	worksListText = (TextView) headerLayout.findViewById(R.id.works_list_txt);
	// extendClickListener is declared further down, but field initializers run before the
	// constructor body, so it is already set when this line runs.
	extendButton.setOnClickListener(extendClickListener);
  }

  public final void bindData(JSONObject data) {
  	authorInfo = data;
  	try {  		
  		// The header is made visible even when data is null; in that case only the default cover
  		// is set.
  		aladdinLayout.setVisibility(View.VISIBLE);
  		if(authorInfo!=null && authorInfo.has("AuthorImageUrl")){
  			String authorImageUrl=authorInfo.getString("AuthorImageUrl");
  			imageLoader.loadImage(authorImageUrl,coverImage);
  		}else{
  			coverImage.setImageResource(R.drawable.defaultcover);
  		}
  		// Each field is written only if its key is present, so a later call that lacks a key
  		// leaves the text from the previous call on screen.
  		if(authorInfo!=null){
    		if(authorInfo.has("AuthorName"))
        		authorNameText.setText(authorInfo.getString("AuthorName"));
    		if(authorInfo.has("AuthorFrom"))
        		locationText.setText(Html.fromHtml("所在地:<font color='#666666'>"+authorInfo.getString("AuthorFrom")+"</font>"));
    		if(authorInfo.has("AuthorFansCount"))
    			followersText.setText(Html.fromHtml("粉丝数:<font color='#666666'>"+authorInfo.getString("AuthorFansCount")+"</font>"));
    		
    		if(authorInfo.has("AuthorResume")){
    			String AuthorResume = authorInfo.getString("AuthorResume");
    			AuthorResume = AuthorResume.replaceAll("<br>", "\r\n");
    			// Only the resume is cut to 30 characters; the review below is shown in full.
    			descriptionText.setText(Html.fromHtml("个人简介:<font color='#666666'>"+truncate(AuthorResume)+"</font>"));
    		}
			if(authorInfo.has("BookReview")){
				String BookReview = authorInfo.getString("BookReview");
				BookReview = BookReview.replaceAll("<br>","\r\n");
				reviewText.setText(Html.fromHtml("最新书评:<font color='#666666'>"+BookReview+"</font>"));
			}
			if(authorInfo.has("ListBookInfo")){
				bookInfoList = authorInfo.getJSONArray("ListBookInfo");
				StringBuffer bookNameBuffer = new StringBuffer();
				// Book names are wrapped in 《》 and joined with " 、" except after the last one; for
				// example the names A and B give "《A》 、《B》".
				for(int i=0; i<bookInfoList.length();i++){
					if(bookInfoList!=null && bookInfoList.length()>0){
						String bookName = ((JSONObject) bookInfoList.get(i)).getString("BookName");
						bookNameBuffer.append("《");
						bookNameBuffer.append(bookName);
						bookNameBuffer.append("》");
						if (i != bookInfoList.length() - 1) {
							bookNameBuffer.append(" 、");
						}
					}
				}
				worksListText.setText(Html.fromHtml("作品列表:<font color='#666666'>"+bookNameBuffer.toString()+"</font>"));
			}
    	}
  		
  	} catch (Exception e) {
  		// Any JSON error, such as an entry without "BookName", stops binding at that point, and
  		// the views set before it keep their new values.
  		e.printStackTrace();
  	}
  }

  // Accessor for DescriptionExtendClickListener.
  static String truncateForDisplay(String text) {
    return truncate(text);
  }

  // 超过30个字符时截断并追加省略号
  private static String truncate(String text) {
	// Worked example: a 35-character text becomes its first 30 characters plus "...", 33 in total,
	// while a text of exactly 30 characters is returned unchanged.
	String result = text;
    if (result.length() > 30) {
        String head = result.substring(0, 30);
        result = new StringBuilder(head).append("...").toString();
        return result;
    }
	return result;
  }

  private OnClickListener extendClickListener = new OnClickListener() {
	public void onClick(View v) {
	    // Each click flips the block between VISIBLE and GONE and sets the button label to the
	    // matching extend or retract string.
	    if ((otherContentLayout.getVisibility() ==View.VISIBLE)) {
	    	otherContentLayout.setVisibility(View.GONE);
	    	extendButton.setText(R.string.audio_desc_extend);
	    } else {
	    	otherContentLayout.setVisibility(View.VISIBLE);
	    	extendButton.setText(R.string.audio_desc_retract);
	    }
	}
  };
}
