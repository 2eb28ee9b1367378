/*
 * Feeds the channel header with one view per entry in the owner's galleryItems JSON array, and
 * shows no items while that array is null. Each view shows an entry's description, book name and
 * author, and loads a cover image through the owner's data cache. Views are recycled through a
 * holder kept in their tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

public final class ChannelHeaderAdapter extends BaseAdapter {
	final BookstoreChannelView owner;

	public ChannelHeaderAdapter(BookstoreChannelView view) {
		this.owner = view;
	}

	public final int getCount() {
		return this.owner.galleryItems != null ? this.owner.galleryItems.length() : 0;
	}

	public final Object getItem(int position) {
		// The item is just its position, and the id equals the position as well.
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		JSONObject v = null;

		try {
			// A position the array cannot turn into an object is logged and leaves v null, so no
			// view is returned for it.
			v = this.owner.galleryItems.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (v == null) {
			return null;
		} else {
			if (convertView == null) {
				convertView = this.owner.inflater.inflate(R.layout.channel_header_item, null);
				ViewHolder holder = new ViewHolder(this.owner, (byte) 0);
				holder.coverImage = (ImageView) convertView.findViewById(R.id.channel_header_cover);
				holder.timeText = (TextView) convertView.findViewById(R.id.channel_header_infor);
				holder.subtitleText = (TextView) convertView.findViewById(R.id.channel_header_bookname);
				holder.titleText = (TextView) convertView.findViewById(R.id.channel_header_author);
				convertView.setTag(holder);
			}

			ViewHolder holder1 = (ViewHolder) convertView.getTag();
			// Removes the <br> tags from the description so it reads as one run of text.
			holder1.timeText.setText(v.optString("Description").replaceAll("<br>", ""));
			holder1.subtitleText.setText(v.optString("BookName"));
			holder1.titleText.setText(v.optString("AuthorName") + "/著");
			// The cover address uses BookId as both the folder and the file name; for example,
			// book 42 gives .../42/42.jpg.
			String coverUrl = "http://image.books-cdn.example/books/" + v.optInt("BookId") + "/" + v.optInt("BookId") + ".jpg";
			BookstoreChannelView.getDataCache(this.owner).loadImage(coverUrl, holder1.coverImage);
			return convertView;
		}
	}
}
