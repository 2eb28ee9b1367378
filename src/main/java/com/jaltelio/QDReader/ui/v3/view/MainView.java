/*
 * Builds a screen with a full-height top panel and a bottom panel that slides up to show a table
 * of plugin tiles. The bottom panel is laid out against the bottom edge and moved by scrolling its
 * own content: an offset of nav height minus panel height shows only the navigation strip, and 0
 * shows the whole panel. toggle starts a Scroller animation between these two offsets, and
 * computeScroll applies each frame to the bottom panel. The static helpers take the view as an
 * argument so other classes in the package can read and change its private state. toggle depends
 * on heights that exist only after measuring.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltelio.QDReader.model.PluginInfo;
import com.jaltelio.QDReader.support.ConfigLoader;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public class MainView extends ViewGroup
{
  /**
   * Read and written only through getDragOffset and setDragOffset; no method of this class uses it
   * directly.
   */
  private float dragOffset;
  /**
   * True while the panel is open or opening; toggle flips it as soon as the animation starts, not
   * when it ends.
   */
  boolean expanded;
  /**
   * Lets onMeasure apply the collapsed offset on the first measure pass only, so later passes keep
   * whatever offset the animation has reached.
   */
  boolean initialScrollDone;
  RelativeLayout topPanel;
  LinearLayout bottomPanel;
  ImageView pluginButton;
  View maskView;
  LayoutInflater inflater;
  TextView btn1;
  TextView btn2;
  TextView btn3;
  TextView btn4;
  TextView btn5;
  TableLayout pluginTable;
  /**
   * One PluginView per plugin entry, in list order; stays null when there are no plugins, which
   * refreshPlugins checks for.
   */
  ArrayList pluginViews;
  ArrayList pluginList;
  BaseActivity activity;
  LinearLayout bottomNav;
  private Scroller scroller;
  /**
   * Scroll offset of the bottom panel's content, updated on each animation frame and used as the
   * start point of the next toggle.
   */
  private int currentScrollY = 0;

 /**
  * Picks the pressed icon while expanded and the normal icon otherwise.
  */
 static int getPluginIconRes(MainView paramMainView)
  {
    int i;
    if (paramMainView.expanded)
      i = R.drawable.main_icon_plugin_pressed;
    else
      i = R.drawable.main_icon_plugin_normal;
    return i;
  }

 static Scroller getScroller(MainView paramMainView)
  {
    return paramMainView.scroller;
  }

 /**
  * Re-enables all five navigation buttons; nothing in this class disables them.
  */
 static void enableButtons(MainView paramMainView)
  {
    paramMainView.btn1.setEnabled(true);
    paramMainView.btn2.setEnabled(true);
    paramMainView.btn3.setEnabled(true);
    paramMainView.btn4.setEnabled(true);
    paramMainView.btn5.setEnabled(true);
  }

 static float getDragOffset(MainView paramMainView)
  {
    return paramMainView.dragOffset;
  }

 static void setDragOffset(MainView paramMainView, float paramFloat)
  {
    paramMainView.dragOffset = paramFloat;
  }

 static void triggerToggle(MainView paramMainView)
  {
    paramMainView.toggle();
  }

 static void setScrollY(MainView paramMainView, int paramInt)
  {
    paramMainView.currentScrollY = paramInt;
  }

  /**
   * Called from both constructors after activity is set, because the Scroller, the inflater and
   * the plugin tiles all need it.
   */
  private void initViews()
  {
    scroller = new Scroller(activity);
    inflater = LayoutInflater.from(this.activity);
    this.topPanel = ((RelativeLayout)this.inflater.inflate(R.layout.main_top, null));
    this.bottomPanel = ((LinearLayout)this.inflater.inflate(R.layout.main_bottom, null));
    this.maskView = new View(this.activity);
    this.maskView.setVisibility(View.GONE);
    this.maskView.setBackgroundColor(Color.TRANSPARENT);
    this.btn1 = ((TextView)this.bottomPanel.findViewById(R.id.main_btn1));
    this.btn2 = ((TextView)this.bottomPanel.findViewById(R.id.main_btn2));
    this.btn3 = ((TextView)this.bottomPanel.findViewById(R.id.main_btn3));
    this.btn4 = ((TextView)this.bottomPanel.findViewById(R.id.main_btn4));
    this.btn5 = ((TextView)this.bottomPanel.findViewById(R.id.main_btn5));
    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Children are added in drawing order, so the bottom panel, added last, draws over the top
    // panel and the mask.
    addView(this.topPanel, localLayoutParams);
    addView(this.maskView, localLayoutParams);
    // Only the bottom panel wraps its height, so it can be shorter than the screen and be laid out
    // against the bottom edge.
    addView(this.bottomPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    this.bottomNav = ((LinearLayout)this.bottomPanel.findViewById(R.id.main_bottom_nav));
    this.pluginTable = ((TableLayout)this.bottomPanel.findViewById(R.id.main_bottom_line));
    this.pluginButton = ((ImageView)this.bottomPanel.findViewById(R.id.main_btn_plugin));
    this.pluginButton.setOnTouchListener(new MainViewTouchListener(this));
    this.topPanel.setOnTouchListener(new NoOpTouchListener(this));
    // A null or empty list hides the plugin button and leaves pluginViews null.
    this.pluginList = new ConfigLoader(this.activity).getPluginList();
    if ((this.pluginList == null) || (this.pluginList.size() == 0)){
      this.pluginButton.setVisibility(View.GONE);
    }else {
      this.pluginButton.setVisibility(View.VISIBLE);
      this.pluginViews = new ArrayList();
      for (int i = 0; i < this.pluginList.size(); i++)
      {
        PluginView localPluginView = new PluginView(this.activity);
        localPluginView.setPluginInfo((PluginInfo)this.pluginList.get(i));
        localPluginView.refreshView();
        this.pluginViews.add(localPluginView);
        // four plugins per table row
        int j = i / 4;
        // Rows are created in order, so the last row is always row j; for example, i = 5 gives j =
        // 1, a second row is added when only one exists, and the tile goes into it.
        if (this.pluginTable.getChildCount() <= j)
        {
          TableRow localTableRow = new TableRow(this.activity);
          this.pluginTable.addView(localTableRow);
        }
        TableRow.LayoutParams localLayoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        localLayoutParams2.weight = 1.0F;
        ((TableRow)this.pluginTable.getChildAt(-1 + this.pluginTable
          .getChildCount())).addView(localPluginView, localLayoutParams2);
      }
    }
  }

 private void toggle()
  {
    boolean newState = false;
    // Collapsed target offset, negative when the panel is taller than the nav strip; for example,
    // nav 120 and panel 500 give -380.
    int j = this.bottomNav.getHeight() - this.bottomPanel.getHeight();
    // Collapsing animates from the current offset to j, expanding animates back to 0, each over
    // 500 ms; with the numbers above, expanding from -380 scrolls by +380.
    if (this.expanded)
      this.scroller.startScroll(0, this.currentScrollY, 0, j - this.currentScrollY, 500);
    else
      this.scroller.startScroll(0, this.currentScrollY, 0, 0 - this.currentScrollY, 500);
    if (!this.expanded)
      newState = true;
    this.expanded = newState;
    if (!this.expanded)
      this.pluginButton.setImageResource(R.drawable.main_icon_plugin_normal);
    // Requests a redraw, which makes the framework call computeScroll and begin the animation.
    postInvalidate();
  }

  /**
   * Re-runs refreshView on every tile, so icons show the current installed or not-installed state.
   */
  public final void refreshPlugins()
  {
    if (this.pluginViews != null)
      for (int i = 0; i < this.pluginViews.size(); i++)
        ((PluginView)this.pluginViews.get(i)).refreshView();
  }

 /**
  * Each frame copies the Scroller's current Y into the bottom panel and asks for another frame;
  * once computeScrollOffset returns false, the loop stops.
  */
 @Override
 public void computeScroll()
  {
    if (this.scroller.computeScrollOffset())
    {
      this.currentScrollY = this.scroller.getCurrY();
      this.bottomPanel.scrollTo(0, this.currentScrollY);
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("scrollTo mScrollY:");
      localStringBuilder.append(this.currentScrollY);
      postInvalidate();
    }
  }

 @Override
 public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    int i;
    // Only a first touch while expanded is checked; in every other case the event goes to the
    // children as usual.
    if ((paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) && (this.expanded))
    {
      Rect localRect = new Rect();
      this.pluginTable.getGlobalVisibleRect(localRect);
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("main_bottom_line1:");
      localStringBuilder.append(localRect.toShortString());
      // a touch above the plugin table collapses the panel
      if (paramMotionEvent.getRawY() < localRect.top)
        i = 1;
      else
        i = 0;
    }
    else
    {
      i = 0;
    }
    if (i != 0)
    {
      toggle();
      // Returning true takes the rest of the gesture away from the children, so a tap on the top
      // panel only collapses the drawer.
      return true;
    }
    return super.onInterceptTouchEvent(paramMotionEvent);
  }

  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int i = this.bottomNav.getMeasuredHeight();
    // The top panel stops where the nav strip begins; for example, height 1000 and nav 120 give
    // 0..880.
    this.topPanel.layout(0, 0, this.topPanel.getMeasuredWidth(), paramInt4 - paramInt2 - i);
    int j = this.bottomPanel.getMeasuredHeight();
    // The bottom panel sits against the bottom edge at its full height, for example 500..1000; at
    // offset -380 its content is drawn 380 px lower, so only its top 120 px show.
    this.bottomPanel.layout(0, paramInt4 - paramInt2 - j, paramInt3 - paramInt1, paramInt4 - paramInt2);
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    int i = View.MeasureSpec.getMode(paramInt1);
    int j = View.MeasureSpec.getSize(paramInt1);
    int k = View.MeasureSpec.getMode(paramInt2);
    int m = View.MeasureSpec.getSize(paramInt2);
    // Mode 0 is UNSPECIFIED; both sizes must be bounded, because the children are sized from them.
    if ((i == 0) || (k == 0))
      throw new RuntimeException(
        "SlidingDrawer cannot have UNSPECIFIED dimensions");
    // The nav strip's measured height sets the top panel's height and the collapsed offset.
    measureChild(this.bottomNav, paramInt1, paramInt2);
    int n = m - this.bottomNav.getMeasuredHeight();
    this.topPanel.measure(View.MeasureSpec.makeMeasureSpec(j, View.MeasureSpec.EXACTLY), View.MeasureSpec
      .makeMeasureSpec(n, View.MeasureSpec.EXACTLY));
    // AT_MOST lets the bottom panel grow with its plugin rows, up to the full height of this view.
    this.bottomPanel.measure(View.MeasureSpec.makeMeasureSpec(j, View.MeasureSpec.EXACTLY), View.MeasureSpec
      .makeMeasureSpec(m, View.MeasureSpec.AT_MOST));
    setMeasuredDimension(j, m);
    if (!this.initialScrollDone)
    {
      // start collapsed: only the bottom navigation is visible
      this.bottomPanel.scrollTo(0, this.bottomNav.getMeasuredHeight() - this.bottomPanel.getMeasuredHeight());
      // Set after the first scrollTo, so later measure passes do not undo an open panel.
      this.initialScrollDone = true;
    }
  }

  /**
   * The context must be a BaseActivity, or the cast throws ClassCastException; the same holds for
   * the two-argument constructor.
   */
  public MainView(Context paramContext)
  {
    super(paramContext);
    this.activity = ((BaseActivity)paramContext);
    initViews();
  }

  public MainView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.activity = ((BaseActivity)paramContext);
    initViews();
  }
}
