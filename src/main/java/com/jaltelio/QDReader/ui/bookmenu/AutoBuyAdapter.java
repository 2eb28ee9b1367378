/*
 * Fills a list from the activity's JSON bookArray, one row per array entry, with a checkbox, a
 * cover, the book name and a block of author, latest chapter and update time. Row views live in a
 * holder stored in each view's tag and are reused when a row is recycled. Checkbox state is read
 * from the activity's selectedBooks by position, so changes there show once the list is redrawn.
 * Cover images are requested through the activity's image manager.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

final class AutoBuyAdapter extends BaseAdapter {
	final AutoBuyActivity activity;
    final LayoutInflater inflater;
    /**
     * Formats the update time in the device's default time zone.
     */
    SimpleDateFormat dateFormat;
    
	public AutoBuyAdapter(AutoBuyActivity activity) {
		super();
		this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

	@Override
	public final int getCount() {
        return this.activity.bookArray.length();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the boxed position, not the JSON entry.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
    	AutoBuyViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.batchbookitem, null);
            holder = new AutoBuyViewHolder((byte) 0);
            holder.nameView = (TextView) convertView.findViewById(R.id.bookName);
            holder.listIcon = (ImageView) convertView.findViewById(R.id.bookListIcon);
            holder.bookIcon = (ImageView) convertView.findViewById(R.id.icon_book);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbxBatchSelect);
            holder.authorView = (TextView) convertView.findViewById(R.id.bookAuthor);
            convertView.setTag(holder);
        } else {
        	holder = (AutoBuyViewHolder)convertView.getTag();
        }
        try {
        	// Set before any JSON read, so a failing entry still shows the right selection; i is
        	// boxed for contains.
        	holder.checkBox.setChecked(activity.selectedBooks.contains(i));
        	JSONObject book = activity.bookArray.getJSONObject(i);
        	holder.nameView.setText(book.getString("BookName"));
        	holder.bookIcon.setVisibility(View.GONE);
        	String coverUrl = "http://image.covers.example/books/" + book.getInt("BookId") +
        		"/" + book.getInt("BookId") + ".jpg";
        	AutoBuyActivity.getManager(this.activity).loadImage(coverUrl, holder.listIcon);
        	holder.authorView.setVisibility(View.VISIBLE);
        	// LastVipChapterUpdateTime is taken as milliseconds since the epoch, the unit Date
        	// expects.
        	Date updateTime = new Date(book.getLong("LastVipChapterUpdateTime"));
        	holder.authorView.setText("作者名:" +
        			book.getString("AuthorName") +
        			"\r\n最新章节:" + 
        			book.getString("LastVipUpdateChapterName") +
        			"\r\n更新时间:" +
        			this.dateFormat.format(updateTime));
        } catch (Exception ex) {
        	// A missing or mistyped key stops filling at that point, so on a recycled row the
        	// views after it keep the previous book's content.
        	ex.printStackTrace();
        }
        return convertView;
    }
}
