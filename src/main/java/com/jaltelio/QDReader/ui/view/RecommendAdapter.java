/*
 * Lists the JSON entries of the profile's buttonList, each as a row showing book name and cover.
 * The count is the array length, or 0 while the array is null; getView reads the entry at its
 * position and fills a new or recycled row through a RecommendViewHolder held in the row's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

final class RecommendAdapter extends BaseAdapter{
	final BookStore_UserCenter_Profile profile;
	private RecommendAdapter(BookStore_UserCenter_Profile profile){
		this.profile = profile;
	}

	RecommendAdapter(BookStore_UserCenter_Profile profile, byte b){
		this(profile);
	}

	@Override
	public final int getCount() {
		return this.profile.buttonList == null ? 0 : this.profile.buttonList.length();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		JSONObject bookJson = null;
		try {
			bookJson = this.profile.buttonList.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the entry could not be read, the method returns null instead of a row.
		if (bookJson == null) {
			convertView = null;
		} else {
			RecommendViewHolder holder = null;
			if (convertView == null) {
				holder = new RecommendViewHolder();
				convertView = this.profile.inflater.inflate(
						R.layout.bookstore_user_recommend_item, null);
				holder.coverView = ((ImageView) convertView
						.findViewById(R.id.bookstore_coverimage_img));
				holder.nameView = ((TextView) convertView
						.findViewById(R.id.bookstore_coverimage_name));
				convertView.setTag(holder);
			}
			// The holder is read back from the tag for both new and recycled rows, so recycled
			// rows must come from this adapter.
			holder = (RecommendViewHolder) convertView.getTag();
			String coverUrl = "";
			try {
				holder.nameView.setText(bookJson
						.getString("BookName"));
				// BookId appears twice in the path, so BookId 123 gives .../books/123/123.jpg.
				coverUrl = "http://images.bookstore.example/books/"
						+ bookJson.getInt("BookId") + "/"
						+ bookJson.getInt("BookId") + ".jpg";
				// In no-image mode the cover URL is built but not loaded, and the default cover is
				// shown.
				if (!this.profile.noImageMode)
					BookStore_UserCenter_Profile.getImageLoader(this.profile).loadImage(coverUrl, holder.coverView);
				else
					holder.coverView.setImageResource(R.drawable.defaultcover);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
}
