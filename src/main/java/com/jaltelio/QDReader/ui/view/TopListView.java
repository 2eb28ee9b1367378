/*
 * Builds the ranking screen as a vertical stack: a 35dp header with a title and a toggle, then a
 * sliding panel that fills the remaining height. The panel has a category list on the left and a
 * ranking list in the center. Ranking entries come from ConfigLoader.getTopList. selectTopList
 * closes the left panel if it is open and shows the chosen list by its value and key. It then
 * refreshes the category panel, logs the selection, and posts PostRunnable once, one second after
 * the first selection.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.AdvChannelElement;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.view.SlidingPanelLayout;
import com.jaltelio.QDReader.support.ConfigLoader;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public final class TopListView extends LinearLayout
{
  ArrayList categories;
  MainActivity activity;
  LayoutInflater inflater;
  LinearLayout headerView;
  boolean reported = false;

  SlidingPanelLayout expandView;
  BookStoreTopListView listPanel;
  TextView toplistText;
  TextView toggleText;
  public int selectedPosition;
  CategoryPanelView categoryPanel;

  public TopListView(Context paramContext)
  {
    super(paramContext);

    activity = ((MainActivity)paramContext);

    if (categories == null)
    {
      categories = new ConfigLoader(activity).getTopList();
    }

    setOrientation(LinearLayout.VERTICAL);

    inflater = LayoutInflater.from(activity);
    headerView = ((LinearLayout)inflater.inflate(R.layout.bookstore_top, null));

    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, activity.dpToPx(35.0F));
    addView(headerView, localLayoutParams1);

    // A zero height with weight 1 makes this area take whatever height the header leaves.
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    localLayoutParams2.weight = 1.0F;

    RelativeLayout localRelativeLayout = new RelativeLayout(activity);
    addView(localRelativeLayout, localLayoutParams2);

    expandView = new SlidingPanelLayout(activity);
    expandView.setPanelWidth(120);

    localRelativeLayout.addView(expandView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    categoryPanel = new CategoryPanelView(activity, this);
    listPanel = new BookStoreTopListView(activity, this);

    expandView.setLeftView(categoryPanel);
    expandView.setCenterView(listPanel);
    expandView.setPanelWidth(110);
    listPanel.setOnTouchListener(new TouchDismissListener(this));

    toplistText = ((TextView)headerView.findViewById(R.id.bookstore_toplist_text));
    toggleText = ((TextView)headerView.findViewById(R.id.bookstore_toplist_btn));

    // One listener instance serves both the toggle and the title, so tapping either has the same
    // effect.
    TopListToggleListener localToggleClickListener = new TopListToggleListener(this);
    toggleText.setOnClickListener(localToggleClickListener);
    toplistText.setOnClickListener(localToggleClickListener);
  }

  public final boolean isExpanded()
  {
    return expandView.isLeftOpen();
  }

  /**
   * Closes whichever panel is open and updates the toggle label.
   */
  public final void expand()
  {
    toggleText.setText("展开");
    expandView.closeOpenPanel();
  }

  /**
   * Opens the left category panel and updates the toggle label.
   */
  public final void collapse()
  {
    toggleText.setText("收起");
    expandView.openLeft();
  }

  public final void selectTopList(int paramInt)
  {
    if (expandView.isLeftOpen())
      expand();

    selectedPosition = paramInt;

    // An index at or past the end skips showing a list, but selectedPosition is still stored and
    // the event is still logged.
    if (paramInt < categories.size())
    {
      AdvChannelElement localCategoryInfo = (AdvChannelElement)categories.get(paramInt);
      listPanel.showTopList(localCategoryInfo.value, localCategoryInfo.key);

      // The category adapter may not exist yet, so it is refreshed only when present.
      if (categoryPanel.categoryAdapter != null)
        categoryPanel.categoryAdapter.notifyDataSetChanged();
    }

    activity.trackEvent("", "", "", "GetTopList", String.valueOf(selectedPosition), activity.app.userId);
    // The reported flag keeps PostRunnable to a single post per view, one second after the first
    // selection.
    if (!reported)
    {
      reported = true;
      postDelayed(new PostRunnable(this), 1000L);
    }
  }
}
