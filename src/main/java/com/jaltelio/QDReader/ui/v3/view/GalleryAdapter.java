/*
 * Feeds a gallery from the owner's imageItems JSON array and reports 0 items while that array is
 * null. getView inflates a row and caches its holder in the tag only when no recycled view is
 * given. It then fills in the description with "<br>" removed and the book name, and asks the data
 * manager to load the cover.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

final class GalleryAdapter extends BaseAdapter {

	final FindView owner;

	private GalleryAdapter(FindView f) {
		owner = f;
	}

	/**
	 * The byte argument is ignored; this delegates to the private constructor.
	 */
	GalleryAdapter(FindView f, byte b) {
		this(f);
	}

	@Override
	public final int getCount() {
		return owner.imageItems != null ? owner.imageItems.length() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		JSONObject json = null;
		try {
			json = owner.imageItems.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when the item at this position is missing or not an object.
		if (null == json)
			return null;

		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.find_view_gallery_item, null);
			ItemViewHolder holder = new ItemViewHolder(owner, (byte) 0);
			holder.icon = ((ImageView) convertView.findViewById(R.id.book_cover));
			holder.count = ((TextView) convertView.findViewById(R.id.book_infor));
			holder.label = ((TextView) convertView.findViewById(R.id.book_name));
			convertView.setTag(holder);
		}

		ItemViewHolder tag = (ItemViewHolder) convertView.getTag();
		tag.count.setText(json.optString("Description").replaceAll("<br>", ""));
		tag.label.setText(json.optString("BookName"));
		// BookId appears twice in the path, so id 42 gives "books/42/42.jpg". A missing BookId
		// makes optInt return 0.
		String url = "http://image.bookcovers.example/books/" + json.optInt("BookId") + "/" + json.optInt("BookId") + ".jpg";
		FindView.getDataManager(owner).loadImage(url, tag.icon);
		return convertView;
	}
}
