/*
 * Binds the update-notify book list to rows of the batch book layout. Each row shows the book name
 * and a three-line text of author, latest local chapter name and its update time. It also shows a
 * cover from the activity's bitmap cache, or a default cover, and a checkbox that is ticked when
 * the row's position is in the activity's selected list. Rows are recycled through a view holder
 * stored as the view's tag.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class UpdateNotifyAdapter extends BaseAdapter {
	
	private final LayoutInflater inflater;
    private final UpdateNotifyActivity activity;
    /**
     * Formats a millisecond timestamp as year-month-day hour:minute:second; one instance serves
     * every row of this adapter.
     */
    private SimpleDateFormat dateFormat;
    
    public UpdateNotifyAdapter(UpdateNotifyActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public int getCount() {
        return activity.bookList.size();
    }

    /**
     * Returns the position itself rather than the book; code that needs the record reads
     * activity.bookList.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	BookRecord book = activity.bookList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.batchbookitem, null);
            BookItemViewHolder viewHolder = new BookItemViewHolder((byte) 0);
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.bookName);
            viewHolder.coverImage = (ImageView) convertView
                    .findViewById(R.id.bookListIcon);
            viewHolder.bookIcon = (ImageView) convertView
                    .findViewById(R.id.icon_book);
            viewHolder.selectBox = (CheckBox) convertView
                    .findViewById(R.id.cbxBatchSelect);
            viewHolder.authorText = (TextView) convertView.findViewById(R.id.bookAuthor);
            convertView.setTag(viewHolder);
        }
        Bitmap bitmap = null;
        // The holder comes from the tag set when the row was first inflated, so recycled rows
        // reuse the same child views.
        BookItemViewHolder viewHolder = (BookItemViewHolder) convertView.getTag();
        viewHolder.nameText.setText(book.bookName);
        // These visibilities are set on every bind, so each row looks the same whether it is new
        // or recycled.
        viewHolder.bookIcon.setVisibility(View.GONE);
        viewHolder.authorText.setVisibility(View.VISIBLE);
        
        // localLastChapterTime is read as milliseconds since the epoch, which is what Date
        // expects.
        Date date = new Date(book.localLastChapterTime);
        viewHolder.authorText.setText( "作者名:" + book.author + "\r\n" + "最新章节:" + book.localLastChapterName + "\r\n" + "更新时间:" + dateFormat.format(date));
        
        if(book.cover != null && book.cover.length() > 0){
            bitmap = activity.getCachedBitmap(book.cover);
        	viewHolder.coverImage.setImageBitmap(bitmap);
        }else{
        	viewHolder.coverImage.setImageResource(R.drawable.defaultcover);
        }

        // The check state is set on every bind, so a recycled row never keeps the check of the row
        // it showed before.
        viewHolder.selectBox.setChecked(activity.selectedItems.contains(position));
        return convertView;
    }
}
