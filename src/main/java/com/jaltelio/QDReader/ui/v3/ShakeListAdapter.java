/*
 * Fills the shake screen's list from the JSONArray the activity holds in jsonReadRecord. Each row
 * reads one JSON object and shows its reason, status, category, author and name, then asks the
 * activity's image loader for a cover built from BookId. Rows reuse recycled views through a tag
 * holder, so the inflate and findViewById work is done once per view. The adapter reads the
 * activity's fields on each call, so it reflects whatever array the activity holds now.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

final class ShakeListAdapter extends BaseAdapter {
    final ShakeActivity activity;

    /**
     * The byte argument is ignored and only picks this overload before delegating to the private
     * constructor.
     */
    ShakeListAdapter(ShakeActivity shakeActivity, byte b) {
        this(shakeActivity);
    }

    private ShakeListAdapter(ShakeActivity shakeActivity) {
        this.activity = shakeActivity;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // Three rows at most, and no more than the reply brought (getView has no row past its end).
        return this.activity.jsonReadRecord == null ? 0 : Math.min(3, this.activity.jsonReadRecord.length());
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // The item is the boxed position, not the JSON row.
        return Integer.valueOf(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        JSONObject jsonObject;
        try {
            // Any failure reading the row is logged and the row yields null.
            jsonObject = this.activity.jsonReadRecord.getJSONObject(position);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        if (jsonObject == null) {
            return null;
        }
        // A holder is made only when a view is inflated. A recycled view already carries its
        // holder as a tag.
        if (convertView == null) {
            convertView = this.activity.inflater.inflate(R.layout.shake_list_item, (ViewGroup) null);
            ShakeViewHolder holder = new ShakeViewHolder(this.activity, (byte) 0);
            holder.coverView = (ImageView) convertView.findViewById(R.id.bookstore_booklist_item_cover);
            holder.chapterView = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_chapter);
            holder.nameView = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_name);
            holder.authorView = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_author);
            holder.categoryView = (TextView) convertView.findViewById(R.id.categoryname);
            holder.timeView = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_time);
            convertView.setTag(holder);
        }
        ShakeViewHolder holder2 = (ShakeViewHolder) convertView.getTag();
        // optString gives an empty string for a missing key, so absent fields show blank.
        holder2.chapterView.setText(jsonObject.optString("RecommendReason"));
        holder2.timeView.setText(jsonObject.optString("BookStatus"));
        holder2.categoryView.setText(jsonObject.optString("CategoryName"));
        holder2.authorView.setText(jsonObject.optString("AuthorName"));
        holder2.nameView.setText(jsonObject.optString("BookName"));
        // BookId fills both the folder and the file name, so 1234 gives a path ending in
        // /books/1234/1234.jpg. A missing BookId becomes 0 through optInt.
        String coverUrl = "http://image.bookcovers.example/books/" + jsonObject.optInt("BookId") + "/"
                + jsonObject.optInt("BookId") + ".jpg";
        ShakeActivity.getImageLoader(this.activity).loadImage(coverUrl, holder2.coverView);
        return convertView;
    }
}
