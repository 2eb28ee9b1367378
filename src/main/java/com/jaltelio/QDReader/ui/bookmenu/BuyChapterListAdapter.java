/*
 * Shows one list row for each element of the BuyChapterActivity's chapters JSON array. Each row
 * reads ChapterName, Price, ChapterId and AddPrice from its element. The row reuses a view holder
 * kept in the view's tag. Its box is checked when the chapter is the activity's chapterId or when
 * its index is in selectedChapters.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

final class BuyChapterListAdapter extends BaseAdapter {

	public BuyChapterListAdapter(BuyChapterActivity activity) {
		buyChapterActivity = activity;
	}

	@Override
	public int getCount() {
		return buyChapterActivity.chapters.length();
	}

	@Override
	public Object getItem(int index) {
		// Items and ids are just the position; getView reads the data straight from the array.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View view, ViewGroup viewGroup) {
		String name = "";
		String type = "";
		int id = 0;
		int state = 0;
		// If a key is missing, fields read before it keep their values and the rest stay at the
		// defaults above.
		try {
			name = buyChapterActivity.chapters.getJSONObject(index).getString(
					"ChapterName");
			// Price is read as a string and given a fixed suffix.
			type = buyChapterActivity.chapters.getJSONObject(index).getString(
					"Price")
					+ "\u70b9";
			id = buyChapterActivity.chapters.getJSONObject(index).getInt(
					"ChapterId");
			state = buyChapterActivity.chapters.getJSONObject(index).getInt(
					"AddPrice");
		} catch (Exception e) {
			e.printStackTrace();
		}
		BookItemViewHolder holder;
		// Only new rows inflate the layout and look up their views; recycled rows reuse the holder
		// from their tag.
		if (view == null) {
			view = buyChapterActivity.inflater.inflate(
					R.layout.buychapter_item, null);
			holder = new BookItemViewHolder((byte) 0);
			// statusView holds the chapter name, subtitleView the price and titleView the
			// price-type label.
			holder.statusView = ((TextView) view
					.findViewById(R.id.txtChapterName));
			holder.checkBox = ((CheckBox) view
					.findViewById(R.id.cbxBatchSelect));
			holder.subtitleView = ((TextView) view
					.findViewById(R.id.txtChapterPrice));
			holder.titleView = ((TextView) view.findViewById(R.id.price_type));
			view.setTag(holder);
		}
		holder = (BookItemViewHolder) view.getTag();
		holder.statusView.setText(name);
		holder.subtitleView.setText(type);
		// Only AddPrice 1 shows the extra label. Every other value hides it.
		if(state==1) {
			// a recycled row may have hidden the label before
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText("\u4f5c\u8005\u81ea\u4e3b\u5b9a\u4ef7");
		}
		else
			holder.titleView.setVisibility(View.GONE);
		// The current chapter is always checked, whatever selectedChapters holds. Other rows are
		// checked only if their position index, not their chapter id, is in selectedChapters.
		if (id == buyChapterActivity.chapterId) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(buyChapterActivity.selectedChapters
					.contains(Integer.valueOf(index)));
		}
		return view;
	}

	final BuyChapterActivity buyChapterActivity;
}
