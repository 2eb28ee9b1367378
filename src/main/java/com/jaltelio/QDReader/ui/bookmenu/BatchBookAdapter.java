/*
 * Builds rows for the batch book list: each row shows the book name, an icon chosen by file type,
 * a cover image and a selection checkbox. The five type icons are made once in the constructor and
 * shared by every row. getView sets every view on each call, so a recycled row never keeps the
 * previous book's icon, cover or check state.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.bookmenu.BitmapHolderDrawable;
import com.jaltelio.QDReader_C2851753.R;

/**
 * Rows for the batch book list. It reads bookList and selectedPositions from the owning
 * activity, so both must stay in step with what the list shows.
 */
final class BatchBookAdapter extends BaseAdapter {
    final BatchBookActivity activity;
    Context context;
    final LayoutInflater inflater;
    private BitmapHolderDrawable umdIcon;
    private BitmapHolderDrawable txtIcon;
    private BitmapHolderDrawable qdIcon;
    private BitmapHolderDrawable epubIcon;
    private BitmapHolderDrawable chmIcon;

    public BatchBookAdapter(BatchBookActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Bitmaps are fetched from the activity once here, so binding a row does no resource
		// loading.
		Bitmap umdBitmap = this.activity.getResourceBitmap(
				R.drawable.icon_book_umd);
		Bitmap txtBitmap = this.activity.getResourceBitmap(
				R.drawable.icon_book_txt);
		Bitmap qdBitmap = this.activity.getResourceBitmap(
				R.drawable.icon_book_qd);
		Bitmap epubBitmap = this.activity.getResourceBitmap(
				R.drawable.icon_book_epub);
		Bitmap chmBitmap = this.activity.getResourceBitmap(R.drawable.icon_book_chm);
		this.umdIcon = new BitmapHolderDrawable(umdBitmap);
		this.txtIcon = new BitmapHolderDrawable(txtBitmap);
		this.qdIcon = new BitmapHolderDrawable(qdBitmap);
		this.epubIcon = new BitmapHolderDrawable(epubBitmap);
		this.chmIcon = new BitmapHolderDrawable(chmBitmap);
	}

	@Override
	public final int getCount() {
		return this.activity.bookList.size();
	}

	@Override
	public final Object getItem(int i) {
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(final int i, View convertView, ViewGroup parent) {
		// Position i indexes bookList directly; getCount keeps it in range.
		BookRecord bookRecord = (BookRecord)activity.bookList.get(i);
		if (convertView == null) {
            convertView = inflater.inflate(R.layout.batchbookitem, null);
            ChapterItemHolder holder = new ChapterItemHolder((byte) 0);
            holder.chapterNameView = (TextView) convertView.findViewById(R.id.bookName);
            holder.priceTypeView = (ImageView) convertView.findViewById(R.id.bookListIcon);
            holder.priceView = (ImageView) convertView.findViewById(R.id.icon_book);
            holder.chapterSelectBox = (CheckBox) convertView.findViewById(R.id.cbxBatchSelect);
            convertView.setTag(holder);
        }
	     // The holder is read from the tag in both cases, so new and recycled rows take the same
	     // path.
	     ChapterItemHolder holder = (ChapterItemHolder) convertView.getTag();
	     holder.chapterNameView.setText(bookRecord.bookName);
	     // Type matching ignores case, so "UMD" and "umd" both get the UMD icon; any type not
	     // listed here, "txt" included, falls to the TXT icon.
	     if (bookRecord.type.equalsIgnoreCase("umd")) {
	    	 // priceView, the R.id.icon_book view, receives the format icon.
	    	 holder.priceView.setImageDrawable(this.umdIcon);
	     } else if (bookRecord.type.equalsIgnoreCase("qd")) {
	    	 holder.priceView.setImageDrawable(this.qdIcon);
	     } else if (bookRecord.type.equalsIgnoreCase("epub")) {
	    	 holder.priceView.setImageDrawable(this.epubIcon);
	     } else if (bookRecord.type.equalsIgnoreCase("chm")) {
	    	 holder.priceView.setImageDrawable(this.chmIcon);
	     } else {
	    	 holder.priceView.setImageDrawable(this.txtIcon);
	     }
	     // A null or empty cover path shows the bundled default cover; otherwise the bitmap from
	     // the activity's cache goes into priceTypeView, the R.id.bookListIcon view.
	     if (bookRecord.cover != null && bookRecord.cover.length() > 0) {
	    	 Bitmap bmp = this.activity.getCachedBitmap(bookRecord.cover);
	    	 holder.priceTypeView.setImageBitmap(bmp);
	     } else {
	    	 holder.priceTypeView.setImageResource(R.drawable.defaultcover);
	     }
	     // Always set, so a reused row whose old position was checked is cleared for an unselected
	     // book; i is boxed for contains.
	     holder.chapterSelectBox.setChecked(
	    		 this.activity.selectedPositions.contains(i));
		return convertView;
	}
}
