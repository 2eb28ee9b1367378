/*
 * Builds the book-store filter popup: six horizontal rows of tappable labels, one per filter field
 * of the BookStoreCategoryView passed in as model, plus OK and reset buttons. The constructor
 * fills each row from a pair of string-array resources and tags every label with its row number
 * and value; one shared click listener serves all labels. refreshItems reads the model's current
 * selection fields and marks the matching label in each row: disabled, black, and scrolled near
 * the row's start. resetFilters writes defaults into the model, sets changed, then redraws the
 * marks.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

public final class CategoryFilterView extends LinearLayout {
	public LinearLayout popupView;
	LayoutInflater inflater;
	LinearLayout.LayoutParams layoutParams;
	LinearLayout genreRow;
	LinearLayout sizeRow;
	LinearLayout actionRow;
	LinearLayout orderRow;
	LinearLayout updateRow;
	LinearLayout vipRow;
	HorizontalScrollView genreScroll;
	HorizontalScrollView sizeScroll;
	HorizontalScrollView actionScroll;
	HorizontalScrollView orderScroll;
	HorizontalScrollView updateScroll;
	HorizontalScrollView vipScroll;
	Button okButton;
	Button resetButton;

	/**
	 * Each Names array is paired by index with the Values array of its row: the name is the label
	 * text, and the value is what gets compared with the model.
	 */
	String[] genreNames;
	String[] genreValues;
	String[] sizeNames;
	String[] sizeValues;
	String[] actionNames;
	String[] actionValues;
	String[] orderNames;
	String[] orderValues;
	String[] updateNames;
	String[] updateValues;
	String[] vipNames;
	String[] vipValues;
	View.OnClickListener clickListener;
	BookStoreCategoryView model;
	/**
	 * Starts false and resetFilters sets it true; nothing in this class clears it again.
	 */
	public boolean changed;
	BaseActivity activity;

	/**
	 * Precondition: context must be a BaseActivity, or the cast below throws ClassCastException.
	 */
	public CategoryFilterView(Context context, BookStoreCategoryView parent) {
		super(context);
		changed = false;
		clickListener = new TagClickListener(this);
		activity = (BaseActivity) context;
		this.model = parent;
		inflater = LayoutInflater.from(activity);
		// Inflated with no parent, so the root's own layout params are dropped; the FILL_PARENT by
		// WRAP_CONTENT params built next apply instead.
		popupView = (LinearLayout) inflater.inflate(
				R.layout.bookstore_category_popup, null);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(popupView, layoutParams);
		genreRow = (LinearLayout) popupView
				.findViewById(R.id.bookstore_category_filter0);
		sizeRow = (LinearLayout) popupView
				.findViewById(R.id.bookstore_category_filter1);
		actionRow = (LinearLayout) popupView
				.findViewById(R.id.bookstore_category_filter2);
		orderRow = (LinearLayout) popupView
				.findViewById(R.id.bookstore_category_filter3);
		updateRow = (LinearLayout) popupView
				.findViewById(R.id.bookstore_category_filter4);
		vipRow = (LinearLayout) popupView
				.findViewById(R.id.bookstore_category_filter5);
		genreScroll = (HorizontalScrollView) popupView
				.findViewById(R.id.scrollView0);
		sizeScroll = (HorizontalScrollView) popupView
				.findViewById(R.id.scrollView1);
		actionScroll = (HorizontalScrollView) popupView
				.findViewById(R.id.scrollView2);
		orderScroll = (HorizontalScrollView) popupView
				.findViewById(R.id.scrollView3);
		updateScroll = (HorizontalScrollView) popupView
				.findViewById(R.id.scrollView4);
		vipScroll = (HorizontalScrollView) popupView
				.findViewById(R.id.scrollView5);
		okButton = (Button) popupView
				.findViewById(R.id.bookstore_category_popup_ok_btn);
		resetButton = (Button) popupView
				.findViewById(R.id.bookstore_category_popup_reset_btn);
		okButton.setOnClickListener(new FilterRefreshClickListener(this));
		resetButton.setOnClickListener(new ClickRefreshListener(this));

		genreNames = getResources().getStringArray(R.array.bookstore_search_shaixuan);
		genreValues = getResources().getStringArray(R.array.bookstore_search_shaixuan_value);
		// Each value array needs at least as many entries as its name array, or this lookup throws
		// ArrayIndexOutOfBoundsException; extra values are ignored.
		int index = 0;
		while (index < genreNames.length) {
			// The first argument is the row id, and it must match the branch in updateItemState
			// that reads the right model field, here 0 for channelId.
			TextView label = createFilterItem(0, genreNames[index],
					genreValues[index]);
			genreRow.addView(label);
			++index;
		}
		sizeNames = getResources().getStringArray(R.array.bookstore_search_size);
		sizeValues = getResources().getStringArray(R.array.bookstore_search_size_value);

		index = 0;
		while (index < sizeNames.length) {
			TextView label = createFilterItem(1, sizeNames[index],
					sizeValues[index]);
			sizeRow.addView(label);
			++index;
		}
		actionNames = getResources().getStringArray(R.array.bookstore_search_action);
		actionValues = getResources().getStringArray(R.array.bookstore_search_action_value);
		index = 0;
		while (index < actionNames.length) {
			TextView label = createFilterItem(2, actionNames[index],
					actionValues[index]);
			actionRow.addView(label);
			index++;
		}
		orderNames = getResources().getStringArray(R.array.bookstore_search_order);
		orderValues = getResources().getStringArray(R.array.bookstore_search_order_value);

		index = 0;
		while (index < orderNames.length) {
			TextView label = createFilterItem(3, orderNames[index],
					orderValues[index]);
			orderRow.addView(label);
			index++;
		}
		updateNames = getResources().getStringArray(R.array.bookstore_search_update);
		updateValues = getResources().getStringArray(R.array.bookstore_search_update_value);
		index = 0;
		while (index < updateNames.length) {
			TextView label = createFilterItem(4, updateNames[index],
					updateValues[index]);
			updateRow.addView(label);
			++index;
		}
		vipNames = getResources().getStringArray(R.array.bookstore_search_vipBoutiqueSignstatus);
		vipValues = getResources().getStringArray(R.array.bookstore_search_vipBoutiqueSignstatus_value);
		index = 0;
		while (index < vipNames.length) {
			TextView label = createFilterItem(5, vipNames[index],
					vipValues[index]);
			vipRow.addView(label);
			++index;
		}
		// No label is marked yet; by the time this delayed task runs 300 ms later, the getLeft
		// values used for scrolling can be nonzero.
		postDelayed(new RefreshTask(this), 300);
	}

	/**
	 * The FilterTag stores the row id, value and name that updateItemState reads back.
	 */
	private TextView createFilterItem(int type, String name,
			String value) {
		TextView view = (TextView) inflater.inflate(
				R.layout.booksview_titleitem, null);
		view.setText(name);
		view.setTextSize(14);
		FilterTag tag = new FilterTag(this, (byte) 0);
		tag.id = type;
		tag.value = value;
		tag.name = name;
		view.setTag(tag);
		view.setOnClickListener(clickListener);
		return view;
	}

	/**
	 * The tag's row id picks the model field (0 channelId, 1 sizeFilter, 2 actionId, 3
	 * orderFilter, 4 updateId, 5 signStatus), compared ignoring case. An id outside 0 to 5 leaves
	 * the label untouched, and a null field never matches, so its whole row stays enabled.
	 */
	private void updateItemState(TextView view) {
		FilterTag v = (FilterTag) view.getTag();
		if (v.id == 0) {
			if (v.value.equalsIgnoreCase(model.channelId)) {
				// The selected label is disabled, so it takes no click. If two labels in a row
				// share a value, both are marked and the row ends up scrolled to the later one.
				view.setEnabled(false);
				view.setTextColor(0xff000000);
				// Puts the label's left edge 100 px in from the row start, clamped at 0: getLeft
				// 350 scrolls to 250, and getLeft 60 gives -40, so 0.
				int param = view.getLeft() - 100;
				if (param < 0)
					param = 0;
				genreScroll.smoothScrollTo(param, 0);
			} else {
				view.setEnabled(true);
				view.setTextColor(0xffffffff);
			}
		} else if (v.id == 1) {
			if (v.value.equalsIgnoreCase(model.sizeFilter)) {
				view.setEnabled(false);
				view.setTextColor(0xff000000);
				int param = view.getLeft() - 100;
				if (param < 0)
					param = 0;
				sizeScroll.smoothScrollTo(param, 0);
			} else {
				view.setEnabled(true);
				view.setTextColor(0xffffffff);
			}
		} else if (v.id == 2) {
			if (v.value.equalsIgnoreCase(model.actionId)) {
				view.setEnabled(false);
				view.setTextColor(0xff000000);
				int param = view.getLeft() - 100;
				if (param < 0)
					param = 0;
				actionScroll.smoothScrollTo(param, 0);
			} else {
				view.setEnabled(true);
				view.setTextColor(0xffffffff);
			}
		} else if (v.id == 3) {
			if (v.value.equalsIgnoreCase(model.orderFilter)) {
				view.setEnabled(false);
				view.setTextColor(0xff000000);

				int param = view.getLeft() - 100;
				if (param < 0)
					param = 0;
				orderScroll.smoothScrollTo(param, 0);
			} else {
				view.setEnabled(true);
				view.setTextColor(0xffffffff);
			}
		} else if (v.id == 4) {
			if (v.value.equalsIgnoreCase(model.updateId)) {
				view.setEnabled(false);
				view.setTextColor(0xff000000);
				int param = view.getLeft() - 100;
				if (param < 0)
					param = 0;
				updateScroll.smoothScrollTo(param, 0);
			} else {
				view.setEnabled(true);
				view.setTextColor(0xffffffff);
			}
		} else if (v.id == 5)
			if (v.value.equalsIgnoreCase(model.signStatus)) {
				view.setEnabled(false);
				view.setTextColor(0xff000000);
				int param = view.getLeft() - 100;
				if (param < 0)
					param = 0;
				vipScroll.smoothScrollTo(param, 0);
			} else {
				view.setEnabled(true);
				view.setTextColor(0xffffffff);
			}

	}
	
	/**
	 * Each child must be a TextView carrying a FilterTag, as createFilterItem builds them, or the
	 * casts throw.
	 */
	public final void refreshItems()
	{
		int index = 0;
		while (index < genreRow.getChildCount()) {
			TextView item = (TextView) genreRow.getChildAt(index);
			updateItemState(item);
			++index;
		}
		index = 0;
		while (index < sizeRow.getChildCount()) {
			TextView item = (TextView) sizeRow.getChildAt(index);
			updateItemState(item);
			index++;
		}
		index = 0;
		while (index < actionRow.getChildCount()) {
			TextView item = (TextView) actionRow.getChildAt(index);
			updateItemState(item);
			index++;
		}
		index = 0;
		while (index < orderRow.getChildCount()) {
			TextView item = (TextView) orderRow.getChildAt(index);
			updateItemState(item);
			++index;
		}
		index = 0;
		while (index < updateRow.getChildCount()) {
			TextView item = (TextView) updateRow.getChildAt(index);
			updateItemState(item);
			++index;
		}
		index = 0;
		while (index < vipRow.getChildCount()) {
			TextView item = (TextView) vipRow.getChildAt(index);
			updateItemState(item);
			index++;
		}
	}
	
	/**
	 * Id fields go back to "-1", except orderFilter and signStatus, which get their own defaults,
	 * and the text fields go back to their default labels.
	 */
	public final void resetFilters()
	{
		changed = true;
		model.channelId = "-1";
		model.categoryFilter ="全部";
		model.sizeFilter = "-1";
		model.childFilter = "全部";
		model.actionId = "-1";
		model.wordcountFilter = "不限";
		model.orderFilter = "6";
		model.statusFilter = "默认";
		model.updateId = "-1";
		model.timeFilter = "不限";
		model.signStatus = "-1a-1a-1";
		model.articleFilter = "不限";
		// filterText may be null. When present, it joins the six text fields with "/", which after
		// a reset is always the same default string.
		if (model.filterText != null)
			model.filterText.setText(model.categoryFilter + "/"
						+ model.childFilter + "/" + model.wordcountFilter + "/"
						+ model.statusFilter + "/" + model.timeFilter + "/"
						+ model.articleFilter);
		// Redraws the marks so the labels whose values equal the new defaults show as selected.
		refreshItems();
	}
}
