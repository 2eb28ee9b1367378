/*
 * Adapter for a grid of three category names, picked by group index 0 to 3 from four fixed arrays.
 * Each cell's check image is shown or hidden to match isSelected on the FilterItem at the same
 * position in the host page's list for that group. Each cell also gets a ToggleClickListener bound
 * to that image and position.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

/**
 * Grid adapter for one group of category names; marks the entries the host reports as selected.
 */
final class FilterGridAdapter extends BaseAdapter {

	private String[] fantasyNames = new String[] { "玄幻", "奇幻", "武侠" };
	private String[] immortalNames = new String[] { "仙侠", "都市", "青春" };
	private String[] historyNames = new String[] { "历史", "军事", "游戏" };
	private String[] gameNames = new String[] { "竞技", "科幻", "灵异" };
	private String[] items;
	private int groupIndex;
	final BookStorePage host;

	/**
	 * Static accessors give other classes in this package the host and groupIndex.
	 */
	static BookStorePage getHost(FilterGridAdapter adapter) {
		return adapter.host;
	}

	static int getGroupIndex(FilterGridAdapter adapter) {
		return adapter.groupIndex;
	}

	public FilterGridAdapter(BookStorePage parent, int index) {
		host = parent;
		groupIndex = index;
		// An index outside 0 to 3 leaves items null, so getCount throws NullPointerException.
		if (index == 0)
			items = fantasyNames;
		else if (index == 1)
			items = immortalNames;
		else if (index == 2)
			items = historyNames;
		else if (index == 3)
			items = gameNames;
	}

	@Override
	public final int getCount() {
		return items.length;
	}

	/**
	 * Returns the position itself, boxed, not the name.
	 */
	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	// create a new View for each item referenced by the Adapter
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, and convertView is never reused.
		View vi = BookStorePage.getInflater(host).inflate(R.layout.bookstore_sort_popugridview_item,null);
		TextView t = (TextView)vi.findViewById(R.id.sortNameText);
		t.setText(items[position]);

		ImageView iv = (ImageView)vi.findViewById(R.id.chechedImg);
		// Only one of these four checks matches. The host's list must hold FilterItem objects and
		// have at least three entries, or get throws for later positions.
		if (groupIndex == 0)
			if (((FilterItem) BookStorePage.getGroupOneItems(host).get(position)).isSelected())
				iv.setVisibility(View.VISIBLE);
			else
				iv.setVisibility(View.INVISIBLE);
		if (groupIndex == 1)
			if (((FilterItem) BookStorePage.getGroupTwoItems(host).get(position)).isSelected())
				iv.setVisibility(View.VISIBLE);
			else
				iv.setVisibility(View.INVISIBLE);
		if (groupIndex == 2)
			if (((FilterItem) BookStorePage.getGroupThreeItems(host).get(position)).isSelected())
				iv.setVisibility(View.VISIBLE);
			else
				iv.setVisibility(View.INVISIBLE);
		if (groupIndex == 3)
			if (((FilterItem) BookStorePage.getGroupFourItems(host).get(position)).isSelected())
				iv.setVisibility(View.VISIBLE);
			else
				iv.setVisibility(View.INVISIBLE);
		
		ToggleClickListener listener = new ToggleClickListener(this, iv, position);
		vi.setOnClickListener(listener);
		return vi;
	}
}
