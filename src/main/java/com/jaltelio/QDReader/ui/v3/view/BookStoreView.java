/*
 * Builds the bookstore screen from two view flippers: a root flipper inflated from a layout, and
 * inside it a content flipper holding four pages whose child order 0–3 matches the four tab
 * buttons. Tab clicks, selectPage, slideForward and slideBack move the content flipper, then
 * selectTab marks the shown tab and schedules a delayed refresh of its page. Touch events go first
 * to a GestureDetector built with FlingGestureListener unless touchLocked is set. The constructor
 * also reads stored settings for a "new" badge, a no-image mode and an HD flag. The back key walks
 * back through the top list, the root flipper's second child and finally the exit prompt.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.view.BookStorePage;
import com.jaltelio.QDReader.ui.view.BookstoreChannelView;
import com.jaltelio.QDReader.ui.view.RecommendView;
import com.jaltelio.QDReader.ui.view.TopListView;
import com.jaltelio.QDReader_C2851753.R;

import java.util.Iterator;
import java.util.List;

public final class BookStoreView extends LinearLayout {
    RecommendView recommendView;
    public BookstoreChannelView bookListPage;
    TopListView settingsPage;
    LinearLayout moreContainer;

    /**
     * Index of the current tab, 0 to 3, which is also the content flipper's child index; it is set
     * by selectTab and by showCategory.
     */
    public int tabState = 0;
    MainActivity mainActivity;
    LayoutInflater inflater;
    public TextView tab1Button;
    public TextView tab2Button;
    public TextView tab3Button;
    public TextView tab4Button;
    private LinearLayout titleLayout;


    public ImageView finishBookNewImage;

    ViewFlipper rootFlipper;
    ViewFlipper contentFlipper;
    private BookStorePage discoveryView;
    /**
     * True only when the "SettingBookStoreNoImage" setting holds "1" (any letter case); it is read
     * once, in the constructor.
     */
    boolean noImageMode = false;
    public boolean hdEnabled = false;
    /**
     * While true, touches skip the gesture detector and tabClickListener ignores clicks.
     */
    public boolean touchLocked = false;
    /**
     * Stays empty unless a stored setting named "isFinishBookNew" exists; the value "old" hides
     * the badge image.
     */
    private String finishBookNewFlag = "";

    boolean tab0Scheduled = false;
    boolean tab1Scheduled = false;
    boolean tab2Scheduled = false;
    boolean tab3Scheduled = false;

    // Accessors for the private views, used by the helper classes of this view.
    static LinearLayout getTitleLayout(BookStoreView view) {
        return view.titleLayout;
    }

    static BookStorePage getDiscoveryView(BookStoreView view) {
        return view.discoveryView;
    }

    /**
     * The chosen tab's button is disabled, so tabClickListener ignores repeat clicks on it. A
     * value outside 0–3 still sets tabState but changes no button and schedules no refresh.
     */
    private void selectTab(int tab) {
        tabState = tab;
        if (tab == 0) {
            tab1Button.setEnabled(false);
            tab2Button.setEnabled(true);
            tab3Button.setEnabled(true);
            tab4Button.setEnabled(true);
            // The current tab is drawn in white.
            tab1Button.setTextColor(Color.WHITE);
            tab2Button.setTextColor(Color.BLACK);
            tab3Button.setTextColor(Color.BLACK);
            tab4Button.setTextColor(Color.BLACK);
        } else if (tab == 1) {
            tab1Button.setEnabled(true);
            tab2Button.setEnabled(false);
            tab3Button.setEnabled(true);
            tab4Button.setEnabled(true);
            tab1Button.setTextColor(Color.BLACK);
            tab2Button.setTextColor(Color.WHITE);
            tab3Button.setTextColor(Color.BLACK);
            tab4Button.setTextColor(Color.BLACK);
        } else if (tab == 2) {
            tab1Button.setEnabled(true);
            tab2Button.setEnabled(true);
            tab3Button.setEnabled(false);
            tab4Button.setEnabled(true);
            tab1Button.setTextColor(Color.BLACK);
            tab2Button.setTextColor(Color.BLACK);
            tab3Button.setTextColor(Color.WHITE);
            tab4Button.setTextColor(Color.BLACK);
        } else if (tab == 3) {
            tab1Button.setEnabled(true);
            tab2Button.setEnabled(true);
            tab3Button.setEnabled(true);
            tab4Button.setEnabled(false);
            tab1Button.setTextColor(Color.BLACK);
            tab2Button.setTextColor(Color.BLACK);
            tab3Button.setTextColor(Color.BLACK);
            tab4Button.setTextColor(Color.WHITE);
        }
        // Each flag allows one pending task per tab for 1000 ms. Re-selecting a tab within that
        // second queues nothing more. Each tab refreshes its page when the delay ends.
        if ((tab == 0) && (!this.tab0Scheduled)) {
            this.tab0Scheduled = true;
            postDelayed(new Runnable() {
                public void run() {
                    BookStoreView.this.recommendView.refresh();
                    BookStoreView.this.tab0Scheduled = false;
                }
            }, 1000L);
        } else if ((tab == 1) && (!this.tab1Scheduled)) {
            this.tab1Scheduled = true;
            postDelayed(new Runnable() {
                public void run() {
                    BookStoreView.this.bookListPage.refreshAll();
                    BookStoreView.this.tab1Scheduled = false;
                }
            }, 1000L);
        } else if ((tab == 2) && (!this.tab2Scheduled)) {
            this.tab2Scheduled = true;
            postDelayed(new Runnable() {
                public void run() {
                    // Reloads the top list that is already selected by passing the page's own
                    // selectedPosition back to it.
                    BookStoreView.this.settingsPage.selectTopList(BookStoreView.this.settingsPage.selectedPosition);
                    BookStoreView.this.tab2Scheduled = false;
                }
            }, 1000L);
        } else if ((tab == 3) && (!this.tab3Scheduled)) {
            this.tab3Scheduled = true;
            postDelayed(new Runnable() {
                public void run() {
                    BookStoreView.this.discoveryView.refreshBooks();
                    BookStoreView.this.tab3Scheduled = false;
                }
            }, 1000L);
        }
    }

    public BookStoreView(Context context) {
        super(context);
        this.mainActivity = ((MainActivity) context);
        this.inflater = LayoutInflater.from(this.mainActivity);
        // The root is inflated without a parent, so its size is given explicitly when it is added
        // two lines below.
        this.rootFlipper = ((ViewFlipper) this.inflater.inflate(R.layout.bookstore_main, null));
        this.titleLayout = ((LinearLayout) this.rootFlipper.findViewById(R.id.bookstore_title));
        addView(this.rootFlipper, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.contentFlipper = ((ViewFlipper) this.rootFlipper.findViewById(R.id.bookstoreview_content_viewflipper));
        // The order of these four addView calls fixes the child indexes 0–3 that the tab numbers
        // rely on; reordering them would make the tabs show the wrong pages.
        this.recommendView = new RecommendView(this.mainActivity, this);
        this.contentFlipper.addView(this.recommendView);
        this.bookListPage = new BookstoreChannelView(this.mainActivity, this);
        this.contentFlipper.addView(this.bookListPage);
        this.settingsPage = new TopListView(this.mainActivity);
        this.contentFlipper.addView(this.settingsPage);
        this.discoveryView = new BookStorePage(this.mainActivity, this.titleLayout, this);
        this.contentFlipper.addView(this.discoveryView);
        // These lookups on this view succeed only because the root flipper has already been added
        // above.
        this.tab1Button = ((TextView) findViewById(R.id.bookstore_btn1));
        this.tab2Button = ((TextView) findViewById(R.id.bookstore_btn2));
        this.tab3Button = ((TextView) findViewById(R.id.bookstore_btn3));
        this.tab4Button = ((TextView) findViewById(R.id.bookstore_btn4));
        this.finishBookNewImage = ((ImageView) findViewById(R.id.finishBookNewImg));

        // Settings are stored as CoverInfo entries with the name in url and the value in
        // localPath; the first entry named "isFinishBookNew" wins.
        List<CoverInfo> coverInfos = this.mainActivity.getDataAccess().getSettings();
        if (coverInfos.size() != 0) {
            Iterator<CoverInfo> iterator = coverInfos.iterator();
            while (iterator.hasNext()) {
                CoverInfo info = iterator.next();
                if (info.url.equals("isFinishBookNew")) {
                    this.finishBookNewFlag = info.localPath;
                    break;
                }
            }
        }
        // The badge stays visible for an empty flag or any value but "old"; selectPage(3) saves
        // "old", so it stays hidden on later constructions.
        if (this.finishBookNewFlag.equals("old")) {
            this.finishBookNewImage.setVisibility(View.GONE);
        }

        this.tab1Button.setOnClickListener(this.tabClickListener);
        this.tab2Button.setOnClickListener(this.tabClickListener);
        this.tab3Button.setOnClickListener(this.tabClickListener);
        this.tab4Button.setOnClickListener(this.tabClickListener);
        this.moreContainer = (LinearLayout) findViewById(R.id.bookstore_more);
        CoverInfo noImageSetting = this.mainActivity.getDataAccess().getSetting("SettingBookStoreNoImage");
        if ((noImageSetting != null) && (noImageSetting.localPath.equalsIgnoreCase("1"))) {
            this.noImageMode = true;
        }
        // The lookup defaults to "0", so HD is on only when the stored value is "1".
        this.hdEnabled = ContentHelper.lookup(this.mainActivity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
    }

    public final void slideForward(int steps) {
        this.contentFlipper.setInAnimation(this.mainActivity, R.anim.push_next_in);
        this.contentFlipper.setOutAnimation(this.mainActivity, R.anim.push_next_out);
        int i = this.contentFlipper.getDisplayedChild();
        // ViewFlipper wraps indexes that are out of range: from child 3, one step gives 4, which
        // wraps to child 0. selectTab then reads the child actually shown, so the tab state
        // follows the wrap.
        this.contentFlipper.setDisplayedChild(i + steps);
        selectTab(this.contentFlipper.getDisplayedChild());
    }

    /**
     * Returns true only on tab 2 with a settings page present, telling the caller the event was
     * used; otherwise nothing is changed.
     */
    public final boolean tryCloseSettings() {
        if ((tabState == 2) && (this.settingsPage != null)) {
            if (this.settingsPage.isExpanded()) {
                this.settingsPage.expand();
            } else {
                this.settingsPage.collapse();
            }
            return true;
        }
        return false;
    }

    public final void showNextPage() {
        this.rootFlipper.setInAnimation(this.mainActivity, R.anim.push_next_in);
        this.rootFlipper.setOutAnimation(this.mainActivity, R.anim.push_next_out);
        // The root flipper's child 1 is treated as a secondary page by onKeyDown and showCategory,
        // which both leave it with showPreviousPage.
        this.rootFlipper.showNext();
    }

    public final void slideBack(int steps) {
        this.contentFlipper.setInAnimation(this.mainActivity, R.anim.push_prev_in);
        this.contentFlipper.setOutAnimation(this.mainActivity, R.anim.push_prev_out);
        int i = this.contentFlipper.getDisplayedChild();
        if (i >= 0) {
            this.contentFlipper.setDisplayedChild(i - steps);
            // The shown child is read again after the move, so a wrap (for example from 0 back by
            // 1 to the last child, 3) is what gets selected.
            i = this.contentFlipper.getDisplayedChild();
        }
        selectTab(i);
    }

    public final void showPreviousPage() {
        this.rootFlipper.setInAnimation(this.mainActivity, R.anim.push_prev_in);
        this.rootFlipper.setOutAnimation(this.mainActivity, R.anim.push_prev_out);
        this.rootFlipper.showPrevious();
    }

    /**
     * Worked example: with child 1 shown, page 3 calls slideForward(2), and page 0 from child 2
     * calls slideBack(2). Choosing the page already shown only calls selectTab again, which still
     * schedules that page's delayed refresh.
     */
    public final void selectPage(int page) {
        if (page == 3) {
            this.mainActivity.getDataAccess().saveSetting("isFinishBookNew", "old");
            this.finishBookNewImage.setVisibility(View.GONE);
        }
        int i = this.contentFlipper.getDisplayedChild();
        if (page != i) {
            if (page > i) {
                slideForward(page - i);
            } else {
                slideBack(i - page);
            }
        } else {
            selectTab(page);
        }
    }

    public final void setMoreView(View view) {
        // Clearing first keeps at most one child in the container.
        this.moreContainer.removeAllViews();
        // The new view fills the container.
        this.moreContainer.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public final void showCategory(String id, String type) {
        if (this.bookListPage == null)
            this.bookListPage = new BookstoreChannelView(this.mainActivity, this);

        // Type "41" always selects channel "41" whatever id is given; any other type uses id as
        // the channel.
        if (type.equals("41")) {
            this.bookListPage.channelId = "41";
        } else {
            this.bookListPage.channelId = id;
        }
        // The channel list refreshes at once here, and selectPage(1) below also schedules a second
        // refreshAll one second later unless one is already pending.
        this.bookListPage.refreshAll();
        this.tabState = 1;
        selectPage(this.tabState);
        // If the secondary root page is showing, it is left so the channel list becomes visible.
        if (rootFlipper.getDisplayedChild() == 1) {
            showPreviousPage();
        }
    }

    OnClickListener tabClickListener = new OnClickListener() {
        //选择底栏TabButton
        public void onClick(View view) {
            if ((!BookStoreView.this.touchLocked) && (view.isEnabled())) {
                //通过比较R.id去指定Tab的序号
                int i;
                int j = view.getId();
                if (j == R.id.bookstore_btn2) {
                    i = 1;

                } else if (j == R.id.bookstore_btn3) {
                    i = 2;
                } else if (j == R.id.bookstore_btn4) {
                    i = 3;
                } else {
                    // Any other id, including bookstore_btn1, maps to tab 0.
                    i = 0;
                }
                selectPage(i);
            }
        }
    };
    GestureDetector gestureDetector = new GestureDetector(new FlingGestureListener(this));

    //如果触屏没有锁定，就先交给手势检测器处理，未处理时交给原生控件确保默认行为（比如ScrollView默认滑动）
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled;
        if (this.touchLocked) {
            handled = super.dispatchTouchEvent(event);
        } else {
            // When the gesture detector consumes an event, super is not called, so child views
            // never receive that event.
            handled = this.gestureDetector.onTouchEvent(event);
            if (!handled) {
                handled = super.dispatchTouchEvent(event);
            }
        }
        return handled;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. The order is: an expanded top list on tab 2 first, then
        // the secondary root page, and only then the exit prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((tabState == 2) && (this.settingsPage.isExpanded())) {
                this.settingsPage.expand();
            } else if (rootFlipper.getDisplayedChild() == 1) {
                showPreviousPage();
            } else {
                mainActivity.showExitConfirm();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
