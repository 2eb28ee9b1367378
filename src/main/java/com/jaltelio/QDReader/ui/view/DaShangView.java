/*
 * Shows a book's 打赏 panel: it inflates showbook_ds, embeds an Interaction_ds view in its
 * container, and switches between a loading indicator, that content and an empty-state text.
 * loadDaShang starts a background ResultLoader only while daShangJson is null. refreshDaShang
 * reads daShangJson's DaShang.Enable flag to pick content or empty text. setDaShangInfo stores the
 * given values on the view and starts a background SubmitTask.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

public final class DaShangView extends LinearLayout {
    Handler handler;
    BaseActivity activity;
    LayoutInflater inflater;
    LinearLayout loadingLayout;
    LinearLayout contentContainer;
    TextView emptyTextView;
    /**
     * Null means the data is not yet loaded, and loadDaShang fetches only while it is null.
     */
    JSONObject daShangJson;
    Interaction_ds interactionView;
    int bookIndex;
    int bookId;

    /**
     * These fields hold the values given to setDaShangInfo, set just before SubmitTask is started.
     */
    String bookName;
    int bookKey;
    String daShangName;
    int daShangEnabledFlag;
    int interactionType;
    int bookCount;
    String bookSubtitle;
    int interactionCount;

    public DaShangView(Context context, int index) {
	super(context);
	handler = new DaShangHandler(this);

	// The context must be a BaseActivity or the cast throws; the view relies on its
	// runInBackground and getRandomQuote.
	this.activity = (BaseActivity) context;
	bookIndex = index;
	inflater = LayoutInflater.from(this.activity);
	LinearLayout view = (LinearLayout) inflater.inflate(R.layout.showbook_ds, null);
	this.addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

	TextView currentAction = (TextView) view.findViewById(R.id.current_action);
	// Appends a random quote on a new line to the layout's loading text each time a view is built.
	currentAction.setText(currentAction.getText() + "\n" + this.activity.getRandomQuote());

	loadingLayout = (LinearLayout) view.findViewById(R.id.interaction_loading);
	contentContainer = (LinearLayout) view.findViewById(R.id.showbook_ds_container);
	emptyTextView = (TextView) view.findViewById(R.id.showbook_ds_text);

	DataSourceBridge dataSourceBridge = new DataSourceBridge(this);
	interactionView = new Interaction_ds(context, dataSourceBridge);
	LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	contentContainer.addView(interactionView, params);
    }

    /**
     * 展现打赏UI
     */
    public final void refreshDaShang() {
	// The loader is hidden first, so if daShangJson is null or lacks DaShang or Enable, the panel
	// is left unchanged with no loader. Enable 1 shows and loads the content, and any other value
	// shows the empty text.
	loadingLayout.setVisibility(View.GONE); // 关闭加载动画提示
	try {
	    JSONObject daShangObj = daShangJson.getJSONObject("DaShang");
	    if (daShangObj.getInt("Enable") == 1) { // 如果可以打赏
		contentContainer.setVisibility(View.VISIBLE);
		emptyTextView.setVisibility(View.GONE);
		interactionView.loadDashang(); // 加载打赏信息
	    } else {
		contentContainer.setVisibility(View.GONE);
		emptyTextView.setVisibility(View.VISIBLE);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * 加载打赏信息
     */
    public final void loadDaShang() {
	if (daShangJson == null) { // 如果数据没有加截过
	    loadingLayout.setVisibility(View.VISIBLE); // 打开加载动画提示
	    contentContainer.setVisibility(View.GONE);
	    emptyTextView.setVisibility(View.GONE);
	    // 进入后台加载打赏数据
	    activity.runInBackground(new ResultLoader(this));
	}
    }

    public final void setDaShangInfo(String argBookName, int argBookKey, String argDaShangName, int argDaShangEnable, int argInteractionType, int argBookCount, String argBookSubTitle, int argInteractionCount) {
	// Content is hidden and the loader shown before the submit task starts.
	contentContainer.setVisibility(View.GONE);
	loadingLayout.setVisibility(View.VISIBLE);

	bookName = argBookName;
	bookKey = argBookKey;
	daShangName = argDaShangName;
	daShangEnabledFlag = argDaShangEnable;
	interactionType = argInteractionType;
	bookCount = argBookCount;
	bookSubtitle = argBookSubTitle;
	interactionCount = argInteractionCount;
	activity.runInBackground(new SubmitTask(this));
    }
}
