/*
 * Hosts a book list inside this layout. Construction inflates the list, attaches item-click and
 * scroll listeners and marks the view as loading. loadData reads the no-image setting and may
 * start a background fetch, while loadFirstPage swaps in the stored scan records. Both end in
 * refreshAdapter, and the listener and handler classes take this view and reach its state through
 * the static accessors.
 */
package com.jaltelio.QDReader.ui.v3.view;


import com.jaltelio.QDReader.stat.ImageLoader;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class ScanRecordView extends RelativeLayout {
    // Accessors used by the listener classes of this view.
    static com.jaltelio.QDReader.stat.ImageLoader getLoader(ScanRecordView self) {
        return self.loader;
    }
    private com.jaltelio.QDReader.ui.view.BookCache sharedData;

    static com.jaltelio.QDReader.ui.view.BookCache getSharedData(ScanRecordView self) {
        return self.sharedData;
    }
    BaseActivity activity;
    /**
     * Starts true and is set true again by initViews; only finishLoading clears it, so classes
     * holding this view can check whether a load is in progress.
     */
    boolean loading = true;
    public boolean paused = false;

    ArrayList records = new ArrayList();

    public int pageIndex = 0;
    JSONArray dataArray;
    Handler uiHandler = new ScanRecordHandler(this);
    boolean noImageMode;
    /**
     * Created for each view in initViews and exposed through getLoader; imageLoader below is a
     * separate instance that loadData creates lazily.
     */
    private com.jaltelio.QDReader.stat.ImageLoader loader;
    com.jaltelio.QDReader.stat.ImageLoader imageLoader;
    BookListAdapter adapter;
    LayoutInflater inflater;
    android.widget.LinearLayout rootLayout;
    android.widget.ListView listView;
    TextView emptyView;

    public final void finishLoading() {
        this.loading = false;
    }

    private void initViews() {
        this.loading = true;
        this.loader = new com.jaltelio.QDReader.stat.ImageLoader(activity);
        this.inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the layout params passed to addView below decide its size.
        this.rootLayout = (LinearLayout) this.inflater.inflate(R.layout.bookstore_booklist, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        this.addView(this.rootLayout, params);
        this.listView = (ListView) this.rootLayout.findViewById(R.id.lstBooklist);
        this.emptyView = (TextView) this.rootLayout.findViewById(R.id.txtEmpty);
        this.listView.setOnItemClickListener(new ScanRecordItemClickListener(this));
        this.listView.setOnScrollListener(new ScanRecordScrollListener(this));
    }

    public ScanRecordView(Context context) {
        super(context);
        // The context is cast to BaseActivity, so any other context type throws ClassCastException
        // here.
        this.activity = (BaseActivity) context;
        this.initViews();
    }

    public ScanRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (BaseActivity) context;
        this.initViews();
    }

    public final void loadData() {
        this.pageIndex = 0;
        if (this.imageLoader == null) {
            this.imageLoader = new com.jaltelio.QDReader.stat.ImageLoader(this.activity);
        }

        // Only "1", compared case-insensitively, turns on no-image mode; a missing setting
        // defaults to "0".
        String noImage = com.jaltelio.QDReader.DataAccess.ContentHelper.lookup(this.activity.getDataAccess(),
                "SettingBookStoreNoImage", "0");
        if (noImage.equalsIgnoreCase("1")) {
            this.noImageMode = true;
        } else {
            this.noImageMode = false;
        }

        // The fetch starts only when no data array is held, and the adapter is refreshed right
        // away with whatever is already loaded.
        if (this.dataArray == null || this.dataArray.length() == 0) {
            this.activity.runInBackground(new FavorFetchTask(this));
        }

        this.refreshAdapter();
    }

    public final void loadFirstPage() {
        this.pageIndex = 1;
        // Replaces the whole record list with the stored scan records.
        this.records = this.activity.getDataAccess().getScanRecords();
        this.refreshAdapter();
    }

    public final void refreshAdapter() {
        // The adapter is created and attached once; later calls only notify it.
        if (this.adapter == null) {
            this.adapter = new BookListAdapter(this);
            this.listView.setAdapter(adapter);
        }
        this.adapter.notifyDataSetChanged();
    }

    public final void openBook(int bookid) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookid);
        intent.setClass(activity, ShowBookActivity.class);
        activity.startActivity(intent);
    }

    public final void addHeader(View view) {
        this.listView.addHeaderView(view);
    }
}
