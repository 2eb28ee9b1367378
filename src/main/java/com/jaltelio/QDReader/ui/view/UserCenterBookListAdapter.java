/*
 * Feeds the user center book list from the JSON objects in the owning view's books array, reusing
 * row views through an ItemHolder tag. It shares the search list's row layout but fills it with
 * the author, the latest chapter and its age, the book name, the cover and an optional extra value
 * with a rank. Cover size follows the SettingHD setting.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

final class UserCenterBookListAdapter extends BaseAdapter {
	public UserCenterBookListAdapter(BookStore_UserCenter_BookList instance) {
		bookList = instance;
		// SettingHD is read once here, so a change needs a new adapter; it is true only for "1",
		// ignoring case.
		highDensity = ContentHelper.lookup(bookList.activity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
	}

	public final int getCount() {
		// A null books array gives an empty list.
		return bookList.books != null ? bookList.books.length() : 0;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int arg0) {
		return 0;
	}

	public final View getView(int position, View view, ViewGroup root) {
		JSONObject json = null;
		try {
			json = bookList.books.getJSONObject(position);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// An unreadable position is logged and returns null rather than a row.
		if (json == null)
			return null;

		if (view == null) {
			view = bookList.inflater.inflate(R.layout.bookstore_booklist_item, null);
			ItemHolder holder = new ItemHolder();
			// Holder names don't follow the layout ids: sourceView holds the name view, timeView
			// the author view, nameView the chapter view and statusView the time view.
			holder.coverView = ((ImageView)(ImageView)view.findViewById(R.id.bookstore_booklist_item_cover));
			holder.sourceView = ((TextView)(TextView)view.findViewById(R.id.bookstore_booklist_item_name));
			holder.timeView = ((TextView)(TextView)view.findViewById(R.id.bookstore_booklist_item_author));
			holder.nameView = ((TextView)(TextView)view.findViewById(R.id.bookstore_booklist_item_chapter));
			holder.statusView = ((TextView)(TextView)view.findViewById(R.id.bookstore_booklist_item_time));
			holder.priceView = (TextView)view.findViewById(R.id.bookstore_booklist_item_extra);
			holder.countView = (TextView)view.findViewById(R.id.bookstore_booklist_item_index);

			int width, height;
			// The cover is 120 by 150 dp in high density and 40 by 50 dp otherwise; text sizes
			// keep the layout's values.
			if (highDensity) {
				width = bookList.activity.dpToPx(120);
				height = bookList.activity.dpToPx(150);
			} else {
				width = bookList.activity.dpToPx(40);
				height = bookList.activity.dpToPx(50);
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			holder.coverView.setLayoutParams(lp);

			view.setTag(holder);
		}
		ItemHolder itemHolder = (ItemHolder)view.getTag();

		try {
			itemHolder.timeView.setText("作者：" + json.getString("AuthorName"));

			// Both chapter ids are required here, and a missing one leaves the rest of the row
			// blank. The higher id wins, and ties go to the VIP chapter.
			int lastuid = json.getInt("LastUpdateChapterID");
			int lastVipuid = json.getInt("LastVipUpdateChapterId");

			// For example, ids 7 and 4 show the regular chapter with LastChapterUpdateTime, while
			// 4 and 4 show the VIP chapter with LastVipChapterUpdateTime.
			if (lastuid > lastVipuid) {
				itemHolder.nameView.setText("最新：" + json.getString("LastUpdateChapterName"));

				long time = json.getLong("LastChapterUpdateTime");
				itemHolder.statusView.setText(DateFormatter.formatTimeAgo(time));
			} else {
				itemHolder.nameView.setText("最新：" + json.getString("LastVipUpdateChapterName"));

				long time = json.getLong("LastVipChapterUpdateTime");
				itemHolder.statusView.setText(DateFormatter.formatTimeAgo(time));
			}

			// With noImage set, the default cover is shown and BookId is not read for the cover.
			if (bookList.noImage) {
				itemHolder.coverView.setImageResource(R.drawable.defaultcover);
			} else {
				String coverUrl = "http://images.reader.example/books/" + json.getInt("BookId") + "/" + json.getInt("BookId") + ".jpg";
				BookStore_UserCenter_BookList.getImageLoader(bookList).loadImage(coverUrl, itemHolder.coverView);
			}

			itemHolder.sourceView.setText(json.getString("BookName"));

			// Shows ExtraName and ExtraValue joined with no separator, plus a rank starting at 1,
			// so position 0 shows "1".
			if (json.has("ExtraName")) {
				itemHolder.priceView.setVisibility(View.VISIBLE);
				itemHolder.countView.setVisibility(View.VISIBLE);

				itemHolder.priceView.setText(json.getString("ExtraName") + json.getString("ExtraValue"));
				itemHolder.countView.setText(String.valueOf(position + 1));
			} else {
				itemHolder.priceView.setVisibility(View.GONE);
				itemHolder.countView.setVisibility(View.GONE);
			}

			view.setBackgroundResource(R.drawable.listitembg2);
			view.setPadding(bookList.activity.dpToPx(10), bookList.activity.dpToPx(5), 0, bookList.activity.dpToPx(5));
		} catch (Exception exception) {
			// Resets the row to blanks and the default cover so a recycled view doesn't keep the
			// previous book's fields; timeView is not reset here.
			exception.printStackTrace();
			itemHolder.sourceView.setText("");
			itemHolder.nameView.setText("");
			itemHolder.statusView.setText("");
			itemHolder.coverView.setImageResource(R.drawable.defaultcover);
			itemHolder.priceView.setVisibility(View.GONE);
			itemHolder.countView.setVisibility(View.GONE);
		}

		return view;
	}

	final BookStore_UserCenter_BookList bookList;
	boolean highDensity;
}
