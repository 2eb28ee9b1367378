/*
 * Shows the bookshelf screen: a top bar with search, edit and sync buttons, a scrolling bar of
 * category tabs, and a swipeable DragableSpace holding one book view per category. loadCategories
 * builds categoryList for either the online shelf (displayScreen 0) or the local shelf
 * (displayScreen 1), then posts a RefreshRunnable. The shelf is rebuilt from that list by
 * rebuildCategories, which keeps tabs, pages and the page-indicator circle index-aligned.
 * setSearchMode and exitSearch expand and collapse the ExtendView menu, and selectedBooks is
 * filled while it is open. The many dialogs hand the chosen options to small listener classes,
 * which receive this view so they can act back on it.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.bookmenu.FileBrowserActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.view.ExtendView;
import com.jaltelio.QDReader.ui.widget.DragableCircle;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.List;

public final class BooksView extends LinearLayout {
    /**
     * Cast from the constructor's context, so this view can only be built inside a MainActivity.
     */
    public MainActivity activity;
    Button syncButton;
    /**
     * Background sync thread; waitForSync joins it when it is still alive.
     */
    Thread syncThread;
    /**
     * Raw, untyped list; its element type is set by whoever fills it.
     */
    public List itemList;
    ProgressBar progressBar;
    RelativeLayout rootView;
    AdView noticeAd;
    ExtendView extendView;
    LinearLayout editMenuLayout;
    RelativeLayout container;
    public DragableSpace dragableSpace;
    LinearLayout categoryBar;
    HorizontalScrollView categoryScroller;
    DragableCircle circle;
    Button topButton;
    Button topEditButton;
    LinearLayout buttonBg;
    Button searchButton;

    EditText searchEdit;
    ImageView closeSearchButton;

    /**
     * Set to null on every loadCategories call.
     */
    public ArrayList pendingList;

    TextView syncBookcaseButton;

    LinearLayout searchPanel;
    LinearLayout editPanel;
    TextView selectAllButton;
    TextView sortButton;
    TextView downloadButton;
    TextView sortManagerButton;
    TextView updateNotifyButton;
    TextView moveButton;
    TextView deleteButton;
    TextView importButton;

    /**
     * 0 shows the online shelf with fixed categories, 1 shows the local shelf with user
     * categories; it changes which category list is built, which edit-menu buttons appear, and
     * whether a hidden leading tab is added.
     */
    public int displayScreen = 0;
    /**
     * 0 fills each page with a BookcaseThumbView, any other value with a BookCaseView; it is read
     * from and saved to the SettingListType setting.
     */
    public int listType = 0;
    // 1 while the shelf is opened from the user centre to show the freshly synced online shelf.
    public int refreshMode = 0;
    // Last bookcase sync time, copied from the shelf loader when a download completes.
    public long lastSyncTime;

    /**
     * Order clause chosen in the sort dialog; loaded from SettingSortField, where an empty string
     * means the default order.
     */
    public String sortField;

    ReaderDataAccess bookCaseSettings;

    LayoutInflater inflater;

    /**
     * One VolumeRecord per page; index i matches dragableSpace child i and, on the online shelf,
     * category tab i.
     */
    public ArrayList categoryList;
    /**
     * Books picked while the edit menu is open; setSearchMode replaces it with a new empty list
     * each time the menu opens.
     */
    public ArrayList selectedBooks;

    /**
     * Visible on the online shelf; localQdView is its counterpart for the local shelf, and only
     * one of the pair is shown at a time.
     */
    public RelativeLayout qdLocalView;
    RelativeLayout localQdView;

    /**
     * Instance field initializers run before the constructor body, so this listener and the
     * handler already exist when the constructor wires them up.
     */
    OnTabChangeListener dragListener = new BookShelfDragListener(this);

    /**
     * Receives results from worker threads such as the search runnable and carries posted
     * runnables back onto this view's thread.
     */
    Handler handler = new ContentHandler(this);


    /**
     * Inflates the root layout, then puts the edit menu and the category area into the ExtendView
     * in that order, so the menu sits above the shelf pages. The starting shelf comes from the
     * DisplayScreen intent extra, or 0 when the extra is absent. Every button, tab container and
     * the two shelf switches share one click listener.
     */
    public BooksView(Context context) {
        super(context);
        this.activity = (MainActivity) context;
        this.inflater = LayoutInflater.from(this.activity);
        this.rootView = (RelativeLayout) this.inflater.inflate(R.layout.booksview, null);
        super.addView(this.rootView);

        displayScreen = this.activity.getIntent().getIntExtra("DisplayScreen", 0);

        this.extendView = (ExtendView) this.rootView.findViewById(R.id.booksview_extend);
        this.editMenuLayout = (LinearLayout) this.inflater.inflate(R.layout.booksview_editmenu, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.extendView.addView(this.editMenuLayout, params);
        LinearLayout tmpContainer2 = (LinearLayout) this.inflater.inflate(R.layout.booksview_category, null);
        // weightParams is built here, but the category area is added with params.
        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        weightParams.weight = 1;
        this.extendView.addView(tmpContainer2, params);

        this.dragableSpace = (DragableSpace) tmpContainer2.findViewById(R.id.dragableSpace);
        this.dragableSpace.setOnTabChangeListener(this.dragListener);

        this.circle = (DragableCircle) tmpContainer2.findViewById(R.id.circle);
        this.noticeAd = (AdView) tmpContainer2.findViewById(R.id.booksview_category_noticepush);
        // Tags the notice ad view with its position name before refreshNotice asks it to load ads.
        this.noticeAd.setPositionMark("noticepush");

        this.container = (RelativeLayout) tmpContainer2.findViewById(R.id.booksview_container);
        this.categoryBar = (LinearLayout) tmpContainer2.findViewById(R.id.booksview_category);
        this.categoryScroller = (HorizontalScrollView) tmpContainer2.findViewById(R.id.booksview_category_scroller);

        this.topButton = (Button) this.rootView.findViewById(R.id.main_top_btn);
        this.topEditButton = (Button) this.rootView.findViewById(R.id.main_top_btn_edit);
        this.buttonBg = (LinearLayout) this.rootView.findViewById(R.id.button_bg);
        this.searchButton = (Button) this.rootView.findViewById(R.id.main_top_search);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.main_progress_bar);
        this.syncButton = (Button) this.rootView.findViewById(R.id.main_sync_setting);
        this.qdLocalView = (RelativeLayout) this.rootView.findViewById(R.id.qd_local);
        this.localQdView = (RelativeLayout) this.rootView.findViewById(R.id.local_qd);

        // The constructor always starts with the online-shelf switch showing; loadCategories later
        // swaps the two by displayScreen.
        this.localQdView.setVisibility(View.GONE);
        this.qdLocalView.setVisibility(View.VISIBLE);

        this.editPanel = (LinearLayout) this.editMenuLayout.findViewById(R.id.booksview_editmenu_editpanel);
        this.searchPanel = (LinearLayout) this.editMenuLayout.findViewById(R.id.booksview_editmenu_searchpanel);

        this.selectAllButton = (TextView) this.editMenuLayout.findViewById(R.id.booksview_editmenu_btn_selectall);
        this.sortButton = (TextView) this.editMenuLayout.findViewById(R.id.booksview_editmenu_btn_sort);
        this.downloadButton = (TextView) this.editMenuLayout.findViewById(R.id.booksview_editmenu_btn_download);
        this.updateNotifyButton = (TextView) this.editMenuLayout.findViewById(R.id.booksview_editmenu_btn_updatenotify);
        this.sortManagerButton = (TextView) this.editMenuLayout.findViewById(R.id.booksview_editmenu_btn_sort_manager);
        this.moveButton = (TextView) this.editMenuLayout.findViewById(R.id.booksview_editmenu_btn_move);
        this.deleteButton = (TextView) this.editMenuLayout.findViewById(R.id.booksview_editmenu_btn_delete);
        this.importButton = (TextView) this.editMenuLayout.findViewById(R.id.booksview_editmenu_btn_import);

        this.searchEdit = (EditText) this.editMenuLayout.findViewById(R.id.booksview_editmenu_edit_search);
        this.closeSearchButton = (ImageView) this.editMenuLayout.findViewById(R.id.booksview_editmenu_close_search);

        this.syncBookcaseButton = (TextView) this.editMenuLayout.findViewById(R.id.booksview_editmenu_btn_syncbookcase);

        // The watcher sees every edit of the search field, including the reset to "" in
        // exitSearch.
        this.searchEdit.addTextChangedListener(this.searchWatcher);

        this.selectAllButton.setOnClickListener(this.clickListener);
        this.sortButton.setOnClickListener(this.clickListener);
        this.downloadButton.setOnClickListener(this.clickListener);
        this.updateNotifyButton.setOnClickListener(this.clickListener);
        this.sortManagerButton.setOnClickListener(this.clickListener);
        this.moveButton.setOnClickListener(this.clickListener);
        this.deleteButton.setOnClickListener(this.clickListener);
        this.importButton.setOnClickListener(this.clickListener);

        this.syncBookcaseButton.setOnClickListener(this.clickListener);

        this.topButton.setOnClickListener(this.clickListener);
        this.topEditButton.setOnClickListener(this.clickListener);
        this.buttonBg.setOnClickListener(this.clickListener);
        this.closeSearchButton.setOnClickListener(this.clickListener);
        this.searchButton.setOnClickListener(this.clickListener);
        this.syncButton.setOnClickListener(this.clickListener);

        this.qdLocalView.setOnClickListener(this.clickListener);
        this.localQdView.setOnClickListener(this.clickListener);
    }

    /**
     * Thumbnail pages reload through refresh and grid pages through showAllBooks; children of any
     * other type are skipped.
     */
    public final void refreshItems() {
        for (int index = 0; index < this.dragableSpace.getChildCount(); ++index) {
            View child = this.dragableSpace.getChildAt(index);
            if (child instanceof BookcaseThumbView) {
                ((BookcaseThumbView) child).refresh();
            } else if (child instanceof BookCaseView) {
                ((BookCaseView) child).showAllBooks();
            }
        }
    }

    /**
     * The local shelf has a hidden zero-width tab at index 0, so the page index is shifted by one
     * to reach the matching tab; on the online shelf page 2 is tab 2, on the local shelf page 2 is
     * tab 3.
     */
    final void highlightCategory(int catIndex) {
        if (this.displayScreen == 1) ++catIndex;
        for (int index = 0; index < this.categoryBar.getChildCount(); ++index) {
            TextView child = (TextView) this.categoryBar.getChildAt(index);
            // The selected tab turns black and is disabled so tapping it again does nothing; all
            // other tabs turn white and become clickable again.
            if (index == catIndex) {
                child.setTextColor(Color.BLACK);
                child.setEnabled(false);
                // Scrolls so the selected tab ends up 100 px from the left edge, clamped at 0: a
                // tab at left 60 scrolls to 0, one at 350 scrolls to 250.
                int left = child.getLeft() - 100;
                if (left < 0) {
                    left = 0;
                }
                this.categoryScroller.smoothScrollTo(left, 0);
            } else {
                child.setTextColor(Color.WHITE);
                child.setEnabled(true);
            }
        }
    }

    /**
     * Throws away all tabs and pages and recreates them from categoryList. If the saved page index
     * is past the new end, it is clamped before any page is built. Only the page at the current
     * index is asked to load its data.
     */
    final void rebuildCategories() {
        this.categoryBar.removeAllViews();
        this.dragableSpace.removeAllViews();
        // Needed when the list has shrunk, for example after a category was deleted: with 3
        // categories and index 4 the index would point at no page.
        if (this.dragableSpace.getCurrentIndex() > this.categoryList.size() - 1) {
            this.dragableSpace.clampIndex();
        }

        // The placeholder tab has no text and no width, and its tag of -999 lies outside the range
        // of real category indexes, so click handling can tell it apart; highlightCategory's +1
        // offset relies on it.
        if (this.displayScreen == 1) {
            TextView tv = (TextView) this.inflater.inflate(R.layout.booksview_titleitem, null);
            tv.setText("");
            tv.setTag(Integer.valueOf(-999));
            tv.setWidth(0);
            tv.setOnClickListener(this.clickListener);
            this.categoryBar.addView(tv);
        }

        for (int index = 0; index < this.categoryList.size(); ++index) {
            VolumeRecord volume = (VolumeRecord) this.categoryList.get(index);
            TextView tv = (TextView) this.inflater.inflate(R.layout.booksview_titleitem, null);
            tv.setText(volume.name);
            // The tab's tag is its index into categoryList, which lets the shared click and
            // long-click listeners find the category.
            tv.setTag(Integer.valueOf(index));
            tv.setOnClickListener(this.clickListener);
            tv.setOnLongClickListener(this.categoryLongClickListener);
            this.categoryBar.addView(tv);

            if (this.listType == 0) {
                BookcaseThumbView thumbView = new BookcaseThumbView(this.activity, this, volume);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                this.dragableSpace.addView(thumbView, params);
                if (index == this.dragableSpace.getCurrentIndex()) {
                    thumbView.loadData();
                }
                // The top button icon is set inside the loop, so an empty categoryList leaves it
                // as it was.
                this.topButton.setBackgroundResource(R.drawable.v3_icon_list_xml);
            } else {
                BookCaseView gridView = new BookCaseView(this.activity, this, volume);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                this.dragableSpace.addView(gridView, params);
                if (index == this.dragableSpace.getCurrentIndex()) {
                    gridView.bindAdapter();
                }
                this.topButton.setBackgroundResource(R.drawable.v3_icon_thumb_xml);
            }
        }

        // Keeps the page indicator's count equal to the number of pages just added.
        this.circle.setCount(this.categoryList.size());
        this.highlightCategory(this.dragableSpace.getCurrentIndex());

        // The online shelf shows download, update notify and sync; the local shelf shows sort
        // manager, move and import instead.
        if (this.displayScreen == 0) {
            this.downloadButton.setVisibility(View.VISIBLE);
            this.updateNotifyButton.setVisibility(View.VISIBLE);
            this.moveButton.setVisibility(View.GONE);
            this.sortManagerButton.setVisibility(View.GONE);
            this.importButton.setVisibility(View.GONE);
            this.syncBookcaseButton.setVisibility(View.VISIBLE);
        } else {
            this.downloadButton.setVisibility(View.GONE);
            this.updateNotifyButton.setVisibility(View.GONE);
            this.sortManagerButton.setVisibility(View.VISIBLE);
            this.moveButton.setVisibility(View.VISIBLE);
            this.importButton.setVisibility(View.VISIBLE);
            this.syncBookcaseButton.setVisibility(View.GONE);
        }

        this.refreshItems();
        // A rebuild also closes an open edit or search menu, so the menu never refers to pages
        // that were removed.
        if (this.extendView.isExpandNext()) {
            this.exitSearch();
        }
    }

    View.OnLongClickListener categoryLongClickListener = new ItemLongClickListener(this);

    View.OnClickListener clickListener = new ToolbarClickListener(this);

    TextWatcher searchWatcher = new SearchTextWatcher(this);

    /**
     * Indexes at or past the end of categoryList are ignored and the current page stays as it is.
     */
    public final void selectCategory(final int catIndex) {
        if (this.categoryList.size() > catIndex) {
            this.dragableSpace.setCurrentScreen(catIndex);
        }
    }

    /**
     * The confirm listener gets the EditText so it can read the typed name; the dialog is not
     * shown once the activity is finishing.
     */
    public final void showCategoryDialog() {
        if (this.activity.isFinishing()) return;
        final EditText editor = new EditText(this.activity);
        DialogInterface.OnClickListener listener = new CreateCategoryListener(this, editor);
        new AlertDialog.Builder(this.activity)
                .setTitle("请输入类别名称")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editor)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null).show();
    }

    /**
     * The editor starts with the current name, and the listener holds both the editor and the
     * VolumeRecord to rename.
     */
    final void showRenameCategoryDialog(final VolumeRecord volume) {
        if (this.activity.isFinishing()) return;
        final String name = volume.name;
        final EditText editor = new EditText(this.activity);
        editor.setText(name);
        DialogInterface.OnClickListener listener = new RenameCategoryListener(this, editor, volume);

        new AlertDialog.Builder(this.activity)
                .setTitle("请输入类别名称")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editor)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null).show();
    }

    /**
     * Plain message box with a single confirm button that only closes it.
     */
    private void showAlert(final String msg) {
        if (this.activity.isFinishing()) return;
        new AlertDialog.Builder(this.activity)
                .setTitle("提示")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(msg)
                .setPositiveButton("确认", null).show();
    }

    // 切换到网站书架并重新加载分类
    static void switchToOnlineShelf(BooksView view) {
        // activity.mainScreen and displayScreen are set together and the choice is saved as
        // SettingMainScreen before the reload, so the next start opens the same shelf.
        view.activity.mainScreen = 0;
        view.displayScreen = 0;
        ContentHelper.store(view.activity.getDataAccess(), "SettingMainScreen", String.valueOf(view.displayScreen));
        view.loadCategories();
    }

    // 切换到本地书架并重新加载分类
    static void switchToLocalShelf(BooksView view) {
        view.activity.mainScreen = 1;
        view.displayScreen = 1;
        ContentHelper.store(view.activity.getDataAccess(), "SettingMainScreen", String.valueOf(view.displayScreen));
        view.loadCategories();
    }

    /**
     * Group 2 comes from an expandable list, where the category is the group part of the packed
     * position; group 3 comes from a plain adapter list, where it is the row position. In both
     * groups item 1 creates, 2 renames and 3 deletes a category. The VolumeRecord is looked up
     * before the item id is checked, even for create, which does not use it.
     */
    public final void onContextItemSelected(MenuItem item) {
        int groupId = item.getGroupId();
        if (groupId == 2) {
            // Category item
            ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
            long cat = info.packedPosition;
            int catIndex = ExpandableListView.getPackedPositionGroup(cat);
            VolumeRecord vr = (VolumeRecord) this.categoryList.get(catIndex);
            if (item.getItemId() == 1) {
                this.showCategoryDialog();
            } else if (item.getItemId() == 2) {
                this.showRenameCategoryDialog(vr);
            } else if (item.getItemId() == 3) {
                this.confirmDeleteCategory(vr);
            }
        } else if (groupId == 3) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            long cat = info.position;
            int catIndex = (int) cat;
            VolumeRecord vr = (VolumeRecord) this.categoryList.get(catIndex);
            if (item.getItemId() == 1) {
                this.showCategoryDialog();
            } else if (item.getItemId() == 2) {
                this.showRenameCategoryDialog(vr);
            } else if (item.getItemId() == 3) {
                this.confirmDeleteCategory(vr);
            }
        }
    }

    /**
     * The delete itself happens in DeleteCategoryListener once the user confirms; the category
     * name is quoted in the prompt.
     */
    public final void confirmDeleteCategory(final VolumeRecord category) {
        if (this.activity.isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener listener = new DeleteCategoryListener(this, category);
        activity.showConfirmDialog("删除当前分类", "真的要删除分类“" + category.name + "”吗？", listener);
    }

    /**
     * Does nothing when the notice ad view was not found.
     */
    public final void refreshNotice() {
        if (this.noticeAd != null) {
            this.noticeAd.loadAds();
        }
    }

    /**
     * The checkbox label depends on the book: type "qd" (any case) offers removal from the website
     * shelf as well, any other type offers deletion of the local file. The listener gets the
     * checkbox so it can read its state when the user confirms.
     */
    public final void showDeleteBookDialog(final BookRecord book) {
        if (this.activity.isFinishing()) return;
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 10, 10, 10);

        TextView label = new TextView(this.activity);
        label.setText("真的要删除这本书吗？");
        label.setTextSize(18f);
        layout.addView(label);

        CheckBox checkBox = new CheckBox(this.activity);
        if (book.type.equalsIgnoreCase("qd")) {
            checkBox.setText("同时从网站书架中删除");
            layout.addView(checkBox);
        } else {
            checkBox.setText("同时删除本地文件");
            layout.addView(checkBox);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("删除书籍");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        DialogInterface.OnClickListener listener = new DeleteClickListener(this, checkBox, book);

        builder.setView(layout);
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Requires at least one selected book; the listener gets the chosen row, 0 to set update
     * notification and 1 to cancel it.
     */
    public final void showUpdateNotifyDialog() {
        if (this.selectedBooks.size() <= 0) {
            this.showAlert("请选择您要操作的书籍");
        } else {
            DialogInterface.OnClickListener listener = new UpdateNotifyListener(this);
            if (!this.activity.isFinishing()) {
                CharSequence[] options = {"设置更新提醒", "取消更新提醒"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("更新提醒");
                builder.setItems(options, listener);
                builder.show();
            }
        }
    }

    /**
     * Lists every category from the data store, with the first one preselected; the listener gets
     * the same list, so the chosen row index maps to a VolumeRecord.
     */
    public final void showMoveBookDialog(final BookRecord book) {
        if (this.activity.isFinishing()) return;
        ArrayList categories = this.activity.getDataAccess().getCategories();
        String[] options = new String[categories.size()];
        for (int index = 0; index < categories.size(); ++index) {
            options[index] = ((VolumeRecord) categories.get(index)).name;
        }
        DialogInterface.OnClickListener listener = new ChoiceClickListener(this, categories, book);
        new AlertDialog.Builder(this.activity)
                .setTitle("请选择分类")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(options, 0, listener)
                .setNegativeButton("取消", null).show();
    }

    /**
     * The listener holds both the book and the editor so it can read the new name on confirm.
     */
    public final void renameBook(final BookRecord book) {
        if (this.activity.isFinishing()) return;
        String s = book.bookName;
        final EditText editor = new EditText(this.activity);
        // The editor is prefilled with the book's name.
        editor.setText(s);
        DialogInterface.OnClickListener listener = new RenameClickListener(this, book, editor);

        new AlertDialog.Builder(this.activity)
                .setTitle("请输入书名")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editor)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null).show();
    }

    /**
     * A non-empty key searches on a new background thread, which keeps the UI thread free; a null
     * or empty key skips the search and sends the handler a message with what 0x000f and arg1 1.
     */
    public final void searchBooks(final String key) {
        if (key != null && key.length() > 0) {
            Thread thread = new Thread(new SearchRunnable(this, key));
            thread.start();
        } else {
            Message msg = new Message();
            msg.what = 0x000f;
            msg.arg1 = 1;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Opens the ExtendView menu; it returns early while the menu is still animating or already
     * open, so repeated taps cannot toggle it twice. true shows the search panel and false the
     * edit panel. On the online shelf the current page's refresh is turned off while the menu is
     * open.
     */
    public final void setSearchMode(boolean toMove) {
        if (!this.extendView.isScrollFinished()) {
            return;
        }
        if (this.extendView.isExpandNext()) {
            return;
        }
        this.extendView.toggle();
        this.dragableSpace.refreshLayout();

        // The padding is applied again after the background is changed in the edit branch, which
        // suggests the new background replaces it.
        this.buttonBg.setPadding(this.activity.dpToPx(10f), this.activity.dpToPx(5f), this.activity.dpToPx(10f), this.activity.dpToPx(5f));

        // The selection starts empty each time the menu opens.
        this.selectedBooks = new ArrayList();
        this.categoryScroller.setVisibility(View.GONE);

        if (this.displayScreen == 0) {
            View view = this.dragableSpace.getCurrentView();
            if (view instanceof BookcaseThumbView) {
                ((BookcaseThumbView) view).setRefreshable(false);
            } else if (view instanceof BookCaseView) {
                ((BookCaseView) view).setRefreshEnabled(false);
            }
        }

        if (toMove) {
            this.searchPanel.setVisibility(View.VISIBLE);
            this.editPanel.setVisibility(View.GONE);

            this.buttonBg.setBackgroundResource(R.drawable.topbg);
            this.searchButton.setBackgroundResource(R.drawable.v3_icon_search_active);
        } else {
            this.searchPanel.setVisibility(View.GONE);
            this.editPanel.setVisibility(View.VISIBLE);

            this.buttonBg.setBackgroundResource(R.drawable.booksview_button_selected_bg);
            this.buttonBg.setPadding(this.activity.dpToPx(10f), this.activity.dpToPx(5f), this.activity.dpToPx(10f), this.activity.dpToPx(5f));
        }
        this.refreshItems();
    }

    /**
     * Mirror of setSearchMode: it acts only when the menu is open and not animating. It hides the
     * keyboard, restores the bar, clears the drag state and the search text, and turns page
     * refresh back on for the online shelf.
     */
    public final void exitSearch() {
        if (!this.extendView.isScrollFinished()) {
            return;
        }
        if (!this.extendView.isExpandNext()) {
            return;
        }

        InputMethodManager inputManager = (InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);

        this.searchButton.setBackgroundResource(R.drawable.v3_icon_search_xml);
        this.buttonBg.setBackgroundResource(R.drawable.topbg);
        this.buttonBg.setPadding(this.activity.dpToPx(10f), this.activity.dpToPx(5f), this.activity.dpToPx(10f), this.activity.dpToPx(5f));
        this.extendView.toggle();

        this.dragableSpace.clearState();
        this.selectAllButton.setText("全选");
        this.categoryScroller.setVisibility(View.VISIBLE);
        // Clearing the text also fires the search watcher.
        this.searchEdit.setText("");
        this.refreshItems();

        if (this.displayScreen == 0) {
            View view = this.dragableSpace.getCurrentView();
            if (view instanceof BookcaseThumbView) {
                ((BookcaseThumbView) view).setRefreshable(true);
            } else if (view instanceof BookCaseView) {
                ((BookCaseView) view).setRefreshEnabled(true);
            }
        }
    }

    /**
     * Closes any menu, jumps to the first page, and runs ResetChildRunnable 100 ms later through
     * the handler instead of right away.
     */
    public final void resetToAllCategories() {
        this.exitSearch();
        this.dragableSpace.setCurrentScreen(0);
        this.handler.postDelayed(new ResetChildRunnable(this), 100);
    }

    /**
     * Sorting is refused for page 0 and for any negative index. The current sortField is matched
     * case-insensitively against the option values to preselect a row: "lastreadtime DESC" selects
     * row 1, and an empty or null field selects row 0.
     */
    public final void showSortDialog() {
        if (this.activity.isFinishing()) return;
        int catIndex = this.dragableSpace.getCurrentIndex();
        if (catIndex <= 0) {
            this.showAlert("排序功能只针对VIP书架,书架1,书架2,书架3有效，最近阅读无法排序");
            return;
        }

        String[] options = new String[]{"按起点网站书架顺序", "按最后阅读时间",
                "按最后更新时间", "按书名(正序A-Z)", "按书名(倒序Z-A)", "按作者名(正序A-Z)",
                "按作者名(倒序Z-A)"};
        // Each value lines up by index with the label above; the empty string stands for the first
        // option, the website shelf order.
        String[] optionsValues = new String[]{"", "LastReadTime desc",
                "LocalLastChapterTime desc", "BookNamePinyin", "BookNamePinyin desc",
                "AuthorPinyin", "AuthorPinyin desc"};

        int selection = 0;
        if (sortField == null || sortField.length() == 0) {
            sortField = "";
        }
        for (int index = 0; index < optionsValues.length; ++index) {
            if (sortField.equalsIgnoreCase(optionsValues[index])) {
                selection = index;
            }
        }

        DialogInterface.OnClickListener listener = new SortFieldListener(this, optionsValues);

        new AlertDialog.Builder(this.activity).setTitle("书架排序")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(options, selection, listener)
                .setNegativeButton("取消", null).show();
    }

    /**
     * The stored value is a number of hours between automatic fetches. A missing setting defaults
     * to "24" and preselects row 3, and any unknown stored value falls back to row 0.
     */
    public final void showAutoSyncDialog() {
        if (this.activity.isFinishing()) return;
        String[] options = new String[]{"每次启动获取", "4小时获取一次", "8小时获取一次",
                "24小时获取一次", "不自动获取"};
        // 87600 hours is ten years, so "no automatic fetch" is stored as a very long interval
        // rather than as a separate flag.
        String[] optionsValues = new String[]{"0", "4", "8", "24", "87600"};
        DialogInterface.OnClickListener listener = new AutoSyncDelayListener(this, optionsValues, options);

        int selection = 0;
        String value = ContentHelper.lookup(this.activity.getDataAccess(), "SettingAutoSyncBookCaseDelay", "24");
        if (value.equalsIgnoreCase("0")) {
            selection = 0;
        } else if (value.equalsIgnoreCase("4")) {
            selection = 1;
        } else if (value.equalsIgnoreCase("8")) {
            selection = 2;
        } else if (value.equalsIgnoreCase("24")) {
            selection = 3;
        } else if (value.equalsIgnoreCase("87600")) {
            selection = 4;
        }

        new AlertDialog.Builder(this.activity).setTitle("自动获取更新设置")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(options, selection, listener)
                .setNegativeButton("取消", null).show();
    }

    /**
     * A null or empty selection only shows an alert. If the data store returns no category list,
     * no dialog is shown.
     */
    public final void showMoveBooksDialog() {
        if (this.selectedBooks == null || this.selectedBooks.size() <= 0) {
            this.showAlert(this.getResources().getString(R.string.qingxuanzeninyaoyidongdeshuji));
            return;
        }
        ArrayList categories = this.activity.getDataAccess().getCategories();

        if (categories != null) {
            String[] options = new String[categories.size()];
            for (int index = 0; index < categories.size(); ++index) {
                options[index] = ((VolumeRecord) categories.get(index)).name;
            }

            DialogInterface.OnClickListener listener = new MoveBooksListener(this, categories);
            // The finishing check comes after the options are built, so the work is done but no
            // dialog appears for a closing activity.
            if (this.activity.isFinishing()) return;
            new AlertDialog.Builder(this.activity)
                    .setTitle("请选择分类")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setSingleChoiceItems(options, 0, listener)
                    .setNegativeButton("取消", null).show();
        }
    }

    /**
     * The checkbox wording follows the current shelf rather than each book's type, unlike
     * showDeleteBookDialog.
     */
    public final void showDeleteBooksDialog() {
        if (this.selectedBooks.size() <= 0) {
            this.showAlert(this.getResources().getString(R.string.qingxuanzeyaoshanchudeshuji));
            return;
        }
        if (this.activity.isFinishing()) return;
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 10, 10, 10);

        TextView label = new TextView(this.activity);
        label.setText("是否删除选中的" + this.selectedBooks.size() + "本书");
        label.setTextSize(18f);
        layout.addView(label);

        CheckBox checkBox = new CheckBox(this.activity);
        if (this.displayScreen == 0) {
            checkBox.setText("同时从网站书架中删除");
        } else {
            checkBox.setText("同时删除本地文件");
        }
        layout.addView(checkBox);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("删除书籍");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        DialogInterface.OnClickListener listener = new DeleteBooksListener(this, checkBox);

        builder.setView(layout);
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Builds two arrays of the same length from selectedBooks, book ids and names, aligned by
     * index, and passes them to the activity's shelf loader; an empty selection only shows an
     * alert.
     */
    public final void downloadSelected() {
        if (this.selectedBooks.size() > 0) {
            int[] bookIds = new int[this.selectedBooks.size()];
            String[] chapters = new String[this.selectedBooks.size()];
            for (int index = 0; index < this.selectedBooks.size(); ++index) {
                BookRecord book = (BookRecord) this.selectedBooks.get(index);
                bookIds[index] = book.qdBookId;
                chapters[index] = book.bookName;
            }
            this.activity.shelfDataLoader.deleteBooks(bookIds, chapters);
        } else {
            this.showAlert(this.getResources().getString(R.string.qingxuanzeninyaogengxindeshuji));
        }
    }

    /**
     * Reads the sort field and list type, then fills categoryList for the current shelf and posts
     * a RefreshRunnable. Long.valueOf and Integer.parseInt throw NumberFormatException if a stored
     * value is not numeric.
     */
    public final void loadCategories() {
        sortField = ContentHelper.lookup(this.activity.getDataAccess(), "SettingSortField", "");
        listType = Integer.parseInt(ContentHelper.lookup(this.activity.getDataAccess(), "SettingListType", "1"));
        if (this.displayScreen == 0) {
            this.qdLocalView.setVisibility(View.VISIBLE);
            this.localQdView.setVisibility(View.GONE);
            // The online branch saves SettingMainScreen again, so loading this shelf also records
            // it as the one to open next.
            ContentHelper.store(this.activity.getDataAccess(), "SettingMainScreen", String.valueOf(this.displayScreen));
            // 特殊分类
            categoryList = new ArrayList();
            // Six fixed categories come first, with volumeIds -1, -2, 0, 1, 2 and 3. Each one's
            // last sync time is read from SettingAutoSyncBookCaseLastTime followed by its id, with
            // 0 when the setting is missing.
            VolumeRecord v0 = new VolumeRecord();
            v0.volumeId = -1;
            v0.name = "最近阅读";
            v0.updateTime = Long.valueOf(
                    ContentHelper.lookup(this.activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime" + v0.volumeId, "0"));
            this.categoryList.add(v0);

            VolumeRecord v01 = new VolumeRecord();
            v01.volumeId = -2;
            v01.name = "分册书架";
            v01.updateTime = Long.valueOf(
                    ContentHelper.lookup(this.activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime-1", "0"));
            this.categoryList.add(v01);

            VolumeRecord v1 = new VolumeRecord();
            v1.volumeId = 0;
            v1.name = "VIP书架";
            v1.updateTime = Long.valueOf(ContentHelper.lookup(this.activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime"
                    + v1.volumeId, "0"));
            this.categoryList.add(v1);

            VolumeRecord v2 = new VolumeRecord();
            v2.volumeId = 1;
            v2.name = "书架1";
            v2.updateTime = Long.valueOf(ContentHelper.lookup(this.activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime"
                    + v2.volumeId, "0"));
            this.categoryList.add(v2);

            VolumeRecord v3 = new VolumeRecord();
            v3.volumeId = 2;
            v3.name = "书架2";
            v3.updateTime = Long.valueOf(ContentHelper.lookup(this.activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime"
                    + v3.volumeId, "0"));
            this.categoryList.add(v3);

            VolumeRecord v4 = new VolumeRecord();
            v4.volumeId = 3;
            v4.name = "书架3";
            v4.updateTime = Long.valueOf(ContentHelper.lookup(this.activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime"
                    + v4.volumeId, "0"));
            this.categoryList.add(v4);

            this.bookCaseSettings = new ReaderDataAccess(this.activity);
            // The row is keyed by the user id; its value holds the custom names.
            CoverInfo caseNames = this.bookCaseSettings.getSetting(String.valueOf(this.activity.app.getQdUserId()));
            String settings = caseNames != null ? caseNames.localPath : null;
            if (settings != null && !"".equals(settings)) {
                // The custom names are comma separated and get ids from 4 upward: "Novels,Poems"
                // adds id 4 "Novels" and id 5 "Poems". An empty or missing setting adds nothing.
                String[] cates = settings.split(",");
                for (int index = 0; index < cates.length; ++index) {
                    VolumeRecord vr = new VolumeRecord();
                    vr.volumeId = index + 4;
                    vr.name = cates[index];
                    vr.updateTime = Long.valueOf(
                            ContentHelper.lookup(this.activity.getDataAccess(), "SettingAutoSyncBookCaseLastTime" + vr.volumeId, "0"));
                    this.categoryList.add(vr);
                }
            }

            // With no time of its own, the recent-reading entry takes the oldest of the four
            // numbered shelf times: 500, 300, 0 and 900 give 0.
            if (v0.updateTime == 0) {
                v0.updateTime = Math.min(Math.min(v1.updateTime, v2.updateTime), Math.min(v3.updateTime, v4.updateTime));
            }
        } else {
            this.qdLocalView.setVisibility(View.GONE);
            this.localQdView.setVisibility(View.VISIBLE);
            // 自定义分类
            this.categoryList = this.activity.getDataAccess().getCategories();
            VolumeRecord v0 = new VolumeRecord();
            v0.volumeId = 0;
            v0.name = "全部";
            this.categoryList.add(0, v0);
        }
        this.pendingList = null;

        // The refresh is posted rather than run directly, so it happens on a later pass of the
        // handler's message loop, after this call returns.
        this.handler.post(new RefreshRunnable(this));
    }

    /**
     * Flips between 0 and 1, saves the choice, and rebuilds every page in the new style.
     */
    public final void toggleListType() {
        if (this.listType == 0) {
            this.listType = 1;
        } else {
            this.listType = 0;
        }
        ContentHelper.store(this.activity.getDataAccess(), "SettingListType", String.valueOf(this.listType));
        this.rebuildCategories();
    }

    /**
     * The chosen category id goes along as an extra, and the result returns to the activity under
     * request code 7.
     */
    public final void openFileBrowser(final int categoryId) {
        Intent intent = new Intent(this.activity, FileBrowserActivity.class);
        intent.putExtra("categoryId", categoryId);
        this.activity.startActivityForResult(intent, 7);
    }

    /**
     * True only while the menu is open with the edit panel showing; the open search panel gives
     * false.
     */
    public final boolean isSearchVisible() {
        return this.extendView.isExpandNext() && this.editPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the book list held by the page at that index, or null when the index holds no known
     * page type.
     */
    public final ArrayList getBookListAt(int findex) {
        View view = this.dragableSpace.getChildAt(findex);
        if (view instanceof BookcaseThumbView) {
            return ((BookcaseThumbView) view).items;
        } else if (view instanceof BookCaseView) {
            return ((BookCaseView) view).allBooks;
        }
        return null;
    }

    /**
     * Blocks the calling thread until the sync thread ends. An interruption or other exception is
     * printed and not rethrown, so the caller goes on whether or not the sync has finished.
     */
    public final void waitForSync() {
        if (this.syncThread != null && this.syncThread.isAlive()) {
            try {
                this.syncThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back closes an open menu first and asks to exit only when none is open; every other key is
     * left unhandled and returns false.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.extendView.isExpandNext()) {
                this.exitSearch();
            } else {
                this.activity.showExitConfirm();
            }
            handled = true;
        }
        return handled;
    }
}
