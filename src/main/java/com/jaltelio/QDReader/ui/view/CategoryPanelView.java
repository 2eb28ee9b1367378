/*
 * Builds a panel that holds a category list. It inflates the left-side layout to fill itself,
 * binds a CategoryPanelAdapter to the list and sends item clicks to a TabItemClickListener,
 * keeping the TopListView it was given for those collaborators.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

public final class CategoryPanelView extends LinearLayout {

    public CategoryPanelView(Context context, TopListView topListView) {
        super(context);
        listener = topListView;
        // The context is cast to MainActivity, so any other context throws ClassCastException
        // here.
        activity = (MainActivity)context;
        inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the match-parent params passed to addView decide its size.
        leftLayout = (LinearLayout)inflater.inflate(R.layout.bookstore_top_left, null);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(leftLayout, layoutParams);
        categoryAdapter = new CategoryPanelAdapter(this, (byte) 0);
        categoryList = (ListView)leftLayout.findViewById(R.id.lstCategorylist);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(new TabItemClickListener(this));
    }

    TopListView listener;
    MainActivity activity;
    LayoutInflater inflater;
    LinearLayout leftLayout;
    CategoryPanelAdapter categoryAdapter;
    ListView categoryList;
}
