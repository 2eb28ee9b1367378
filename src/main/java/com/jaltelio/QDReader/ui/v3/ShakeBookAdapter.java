/*
 * List adapter that shows ShakeActivity's bookList of DownloadRecord entries as rows with a cover,
 * name, author, category, recommend reason and status. It reads the list straight from the
 * activity on each call and keeps no copy of its own. Rows are reused through a ShakeViewHolder
 * kept in each view's tag. Covers are fetched through the activity's image loader from an address
 * built from the book id.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.DownloadRecord;
import com.jaltelio.QDReader_C2851753.R;

final class ShakeBookAdapter extends BaseAdapter {
    final ShakeActivity activity;

    @Override
    public final int getCount() {
        // A null bookList counts as empty, giving zero rows.
        if (activity.bookList != null) {
            return activity.bookList.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        // Both item and id are just the position, so callers get no record from here.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ShakeViewHolder shakeviewholder;
        DownloadRecord downloadrecord;
        try {
            // A failed cast or an out-of-range index is caught and treated as a missing record.
            downloadrecord = (DownloadRecord) activity.bookList.get(i);
        } catch (Exception e) {
            e.printStackTrace();
            downloadrecord = null;
        }
        if (downloadrecord == null) {
            // A missing record yields no row view.
            return null;
        }
        // New rows are inflated once and their child views are looked up into a holder stored as
        // the tag. Recycled rows take the holder back from the tag and skip findViewById.
        if (view == null) {
            view = activity.inflater.inflate(R.layout.shake_list_item, (ViewGroup) null);
            shakeviewholder = new ShakeViewHolder(activity, (byte) 0);
            shakeviewholder.coverView = (ImageView) view.findViewById(R.id.bookstore_booklist_item_cover);
            shakeviewholder.chapterView = (TextView) view.findViewById(R.id.bookstore_booklist_item_chapter);
            shakeviewholder.nameView = (TextView) view.findViewById(R.id.bookstore_booklist_item_name);
            shakeviewholder.authorView = (TextView) view.findViewById(R.id.bookstore_booklist_item_author);
            shakeviewholder.categoryView = (TextView) view.findViewById(R.id.categoryname);
            shakeviewholder.timeView = (TextView) view.findViewById(R.id.bookstore_booklist_item_time);
            view.setTag(shakeviewholder);
        } else {
            shakeviewholder = (ShakeViewHolder) view.getTag();
        }
        // The shake record fills the row: the recommend reason goes on the chapter line, the book
        // status on the time line.
        shakeviewholder.chapterView.setText(downloadrecord.recommendReason);
        shakeviewholder.timeView.setText(downloadrecord.bookStatus);
        shakeviewholder.categoryView.setText(downloadrecord.categoryName);
        shakeviewholder.authorView.setText(downloadrecord.authorName);
        shakeviewholder.nameView.setText(downloadrecord.bookName);
        // qdBookId fills both path segments, e.g. 12345 gives .../books/12345/12345.jpg.
        String str = "http://image.bookhost.example/books/" + downloadrecord.qdBookId + "/" + downloadrecord.qdBookId + ".jpg";
        ShakeActivity.getImageLoader(activity).loadImage(str, shakeviewholder.coverView);
        return view;
    }

    private ShakeBookAdapter(final ShakeActivity activity1) {
        this.activity = activity1;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    ShakeBookAdapter(final ShakeActivity activity1, byte b) {
        this(activity1);
    }

}
