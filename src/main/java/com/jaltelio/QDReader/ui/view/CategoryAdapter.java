/*
 * Supplies one row per channel in the owner's channels list, showing each channel's key as the
 * title. The row whose value matches the owner's current channelId, ignoring case, is drawn
 * differently from the rest. Rows are recycled through a holder stored in the view's tag, so the
 * layout lookups run only once per inflated view.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.AdvChannelElement;
import com.jaltelio.QDReader_C2851753.R;

final class CategoryAdapter extends BaseAdapter {
	final BookstoreChannelView owner;

	private CategoryAdapter(BookstoreChannelView channelView) {
		this.owner = channelView;
	}

	/**
	 * The byte argument only selects this constructor; it passes straight on to the private one.
	 */
	CategoryAdapter(BookstoreChannelView channelView, byte ignored) {
		this(channelView);
	}

	public final int getCount() {
		return this.owner.channels.size();
	}

	public final Object getItem(int position) {
		// Rows are bound by position straight from owner.channels, so no item object or id is
		// exposed.
		return null;
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled view already carries its holder, so only new views are inflated and tagged.
		if (view == null) {
			view = this.owner.inflater.inflate(R.layout.bookstore_category_item, null);
			CategoryItemHolder holder = new CategoryItemHolder(this.owner, (byte) 0);
			holder.titleView = (TextView) view.findViewById(R.id.bookstore_category_item_name);
			holder.rootView = view.findViewById(R.id.bookstore_category_line);
			view.setTag(holder);
		}

		CategoryItemHolder holder1 = (CategoryItemHolder) view.getTag();
		AdvChannelElement info = (AdvChannelElement) this.owner.channels.get(position);
		holder1.titleView.setText(info.key);

		// The current channel's row cannot be clicked, hides its line view and gets a 5dp left
		// padding; every other row stays enabled, shows the line and has no left padding.
		if (this.owner.channelId.equalsIgnoreCase(info.value)) {
			view.setEnabled(false);
			holder1.titleView.setTextColor(Color.BLACK);
			holder1.rootView.setVisibility(View.GONE);
			holder1.titleView.setPadding(this.owner.activity.dpToPx(5.0F), this.owner.activity.dpToPx(10.0F), 0,
					this.owner.activity.dpToPx(5.0F));

		} else {
			view.setEnabled(true);
			holder1.titleView.setTextColor(Color.BLACK);
			holder1.rootView.setVisibility(View.VISIBLE);
			holder1.titleView.setPadding(this.owner.activity.dpToPx(0.0F), this.owner.activity.dpToPx(10.0F), 0,
					this.owner.activity.dpToPx(5.0F));
		}

		return view;
	}
}
