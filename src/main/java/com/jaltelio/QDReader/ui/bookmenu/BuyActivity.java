/*
 * Runs the purchase screen for a book chapter: it starts a background fetch of buy info and then
 * builds swipeable pages for chapter buying and, when the response enables them, unit rent and
 * unit buy. Results come back as handler messages, which call handleBuyInfo to act on the
 * response's Result code. Tab clicks and swipes both go through updateChildState, which loads the
 * page in view and highlights its tab. Each way out goes through finishWithResult, which hands
 * book, chapter and outcome data back to the caller.
 */
package com.jaltelio.QDReader.ui.bookmenu;


import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.BookStat;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader.ui.v3.view.BuyUnitView;
import com.jaltelio.QDReader.ui.v3.view.RentUnitView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.OnTabChangeListener;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends BaseActivity {
    TextView backButton;
    TextView unitRentButton;
    TextView unitBuyButton;
    TextView buyChapterButton;
    DragableSpace dragableSpace;
    com.jaltelio.QDReader.ui.v3.view.RentUnitView leaseView;
    com.jaltelio.QDReader.ui.v3.view.BuyUnitView unitBuyView;
    com.jaltelio.QDReader.ui.v3.view.BuyChapterView chapterBuyView;
    LinearLayout loadingLayout;
    public JSONObject response;
    public BookRecord unitInfo;
    public int qdBookId;
    public int chapterId;
    public int chapterIndex;
    int defaultScreenIndex;
    public int autoBuyState;
    public long unitId;
    String source = "";
    boolean childAdded = false;
    public int balance;
    public BookStat unitBag;
    public HashMap bookCache = new HashMap();
    public JSONArray dataArray;
    /**
     * Created while the activity is being built, so with no Looper argument it posts to that
     * thread's queue; the UI work in handleMessage relies on this.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 re-runs handleBuyInfo on whatever response is already stored.
                    BuyActivity.handleBuyInfo(BuyActivity.this);
                    return;
                // Message 1 carries the buy info fetched by LoadBuyInfoTask; a null obj means the
                // request failed.
                case 1:
                    if (msg.obj == null) {
                        BuyActivity.this.showMessage("获取信息出错");
                        return;
                    }
                    BuyActivity.this.response = (JSONObject) msg.obj;
                    BuyActivity.handleBuyInfo(BuyActivity.this);
                    return;
                // Message 100 moves to screen 1 only once pages exist; for a default screen of 2
                // it then fakes a tap on the unit-buy tab 100 ms later, so the second move runs
                // the click path and its finish listener.
                case 100:
                    if (BuyActivity.this.dragableSpace.getChildCount() > 0) {
                        BuyActivity.this.dragableSpace.showScreenWithAnim(1);
                        if (BuyActivity.this.defaultScreenIndex == 2) {
                            BuyActivity.this.handler.postDelayed(new Runnable() {
                                public void run() {
                                    BuyActivity.this.clickListener.onClick(BuyActivity.this.unitBuyButton);
                                }
                            }, 100);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Keeps tab state in step when the user swipes between pages instead of tapping a tab.
     */
    OnTabChangeListener dataCallback = new OnTabChangeListener() {
        public void onTabSelected(int to) {
            BuyActivity.updateViewState(BuyActivity.this, to, BuyActivity.this.childAdded);
        }

        public void onScrollChanged(int distance) {
        }
    };
    /**
     * Each tab sets a fresh finish listener before it animates, so the page is loaded and the tabs
     * recoloured only after the move ends.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buy_back:
                    // Type 2 with no chapter list marks a plain back exit.
                    BuyActivity.this.finishWithResult(2, 0, null);
                    break;
                case R.id.buy_chapter_buy:
                    BuyActivity.this.dragableSpace.setAnimFinishListener(new AnimListener() {
                        public void animFinished(int screenIndex) {
                            BuyActivity.this.updateChildState(screenIndex, BuyActivity.this.childAdded);
                        }
                    });
                    BuyActivity.this.dragableSpace.showScreenWithAnim(0);
                    break;
                case R.id.buy_unit_rent:
                    BuyActivity.this.dragableSpace.setAnimFinishListener(new AnimListener() {
                        public void animFinished(int screenIndex) {
                            BuyActivity.this.updateChildState(screenIndex, BuyActivity.this.childAdded);
                        }
                    });
                    BuyActivity.this.dragableSpace.showScreenWithAnim(1);
                    break;
                case R.id.buy_unit_buy:
                    BuyActivity.this.dragableSpace.setAnimFinishListener(new AnimListener() {
                        public void animFinished(int screenIndex) {
                            BuyActivity.this.updateChildState(screenIndex, BuyActivity.this.childAdded);
                        }
                    });
                    BuyActivity.this.dragableSpace.showScreenWithAnim(2);
                    break;
            }
        }
    };

    // Loads the page shown at the given index and highlights its tab button
    private void updateChildState(int index, boolean childAdded) {
        // Indexes beyond the added pages are ignored, for example index 2 when only the chapter
        // page and one unit page exist.
        if (index < this.dragableSpace.getChildCount()) {
            View chid = this.dragableSpace.getChildAt(index);
            // Pages are matched by type, so the same code works whichever unit pages were added.
            if (chid instanceof com.jaltelio.QDReader.ui.v3.view.BuyChapterView) {
                ((com.jaltelio.QDReader.ui.v3.view.BuyChapterView) chid).loadChaptersIfEmpty();
                // With no unit pages there is nothing to switch to, so the chapter tab is hidden
                // rather than shown as the lone choice.
                if (!childAdded) {
                    this.buyChapterButton.setVisibility(View.GONE);
                } else {
                    // The current tab is disabled and drawn in white. The other tabs stay
                    // enabled in black.
                    this.buyChapterButton.setEnabled(false);
                    this.unitRentButton.setEnabled(true);
                    this.unitBuyButton.setEnabled(true);
                    this.buyChapterButton.setTextColor(Color.WHITE);
                    this.unitRentButton.setTextColor(Color.BLACK);
                    this.unitBuyButton.setTextColor(Color.BLACK);
                }
            }
            if (chid instanceof com.jaltelio.QDReader.ui.v3.view.BuyUnitView) {
                ((com.jaltelio.QDReader.ui.v3.view.BuyUnitView) chid).loadUnits();
                this.buyChapterButton.setEnabled(true);
                this.unitRentButton.setEnabled(true);
                this.unitBuyButton.setEnabled(false);
                this.buyChapterButton.setTextColor(Color.BLACK);
                this.unitRentButton.setTextColor(Color.BLACK);
                this.unitBuyButton.setTextColor(Color.WHITE);
            }
            if (chid instanceof com.jaltelio.QDReader.ui.v3.view.RentUnitView) {
                ((com.jaltelio.QDReader.ui.v3.view.RentUnitView) chid).loadUnits();
                this.buyChapterButton.setEnabled(true);
                this.unitRentButton.setEnabled(false);
                this.unitBuyButton.setEnabled(true);
                this.buyChapterButton.setTextColor(Color.BLACK);
                this.unitRentButton.setTextColor(Color.WHITE);
                this.unitBuyButton.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Toasts are posted through the handler, so this may be called from any thread; nothing is
     * shown once the activity is finishing.
     */
    public final void showMessage(String text) {
        if (!isFinishing()) {
            this.handler.post(new ToastRunnable(this, text));
        }
    }

    /**
     * Shows only the loading panel while the request runs; handleBuyInfo makes the pages and tabs
     * visible again on success.
     */
    public final void loadData() {
        this.dragableSpace.setVisibility(View.GONE);
        this.unitRentButton.setVisibility(View.GONE);
        this.unitBuyButton.setVisibility(View.GONE);
        this.buyChapterButton.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        runInBackground(new LoadBuyInfoTask(this));
    }

    /**
     * The intent that started this activity is reused, so its extras go back to the caller along
     * with these values.
     */
    public final void finishWithResult(int type, int forward, ArrayList<Integer> chapterIds) {
        Intent intent = getIntent();
        intent.putExtra("QDBookId", this.qdBookId);
        intent.putExtra("ChapterId", this.chapterId);
        intent.putExtra("ChapterIndex", this.chapterIndex);
        intent.putExtra("Type", type);
        intent.putExtra("Forward", forward);
        // chapterIds is null on the back path and a list of ids after a purchase result.
        intent.putIntegerArrayListExtra("ChapterIdList", chapterIds);
        // RESULT_OK is sent for every exit path including the back button.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Request 103 triggers a full reload of the buy info, which rebuilds every page.
        if (requestCode == 103) {
            loadData();
        } else if ((requestCode == 110 || requestCode == 109 || requestCode == 108 || 107 == requestCode) && resultCode == RESULT_OK) {
            this.leaseView.handleActivityResult(requestCode, imageReturnIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView or the system rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.buy);
        this.backButton = (TextView) findViewById(R.id.buy_back);
        this.unitRentButton = (TextView) findViewById(R.id.buy_unit_rent);
        this.unitBuyButton = (TextView) findViewById(R.id.buy_unit_buy);
        this.buyChapterButton = (TextView) findViewById(R.id.buy_chapter_buy);
        this.dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
        this.loadingLayout = (LinearLayout) findViewById(R.id.buy_loading);
        TextView currentAction = (TextView) this.loadingLayout.findViewById(R.id.current_action);
        // Appends a random quote below the loading text on its own line.
        currentAction.setText(currentAction.getText() + "\n" + getRandomQuote());
        this.backButton.setOnClickListener(this.clickListener);
        this.unitRentButton.setOnClickListener(this.clickListener);
        this.unitBuyButton.setOnClickListener(this.clickListener);
        this.buyChapterButton.setOnClickListener(this.clickListener);
        Intent intent = getIntent();
        this.qdBookId = intent.getIntExtra("QDBookId", 0);
        this.chapterId = intent.getIntExtra("ChapterId", 0);
        this.chapterIndex = intent.getIntExtra("ChapterIndex", 0);
        this.defaultScreenIndex = intent.getIntExtra("DefaultScreenIndex", 0);
        // A missing book id stops setup here: an error is shown and no data is loaded, so the
        // loading panel stays up.
        if (this.qdBookId == 0) {
            showMessage("参数错误");
            return;
        }
        // The user's local record of this book is kept so result 1 can update its rent expiry.
        this.unitInfo = getDataAccess().getBookByUser(this.qdBookId, this.app.getQdUserId());
        loadData();
        // Source is read after loadData starts; it is only used once handleBuyInfo runs from a
        // handler message, which can't happen before onCreate returns.
        if (intent.hasExtra("Source")) {
            this.source = intent.getStringExtra("Source");
        }
    }

    static void handleBuyInfo(BuyActivity activity) {
        String msg;
        try {
            // A response missing Result or Message throws JSONException and ends in the generic
            // error toast below.
            int result = activity.response.getInt("Result");
            msg = activity.response.getString("Message");
            if (result == 0) {
                activity.dragableSpace.setVisibility(View.VISIBLE);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.buyChapterButton.setVisibility(View.VISIBLE);
                // Pages from any earlier load are removed first, so a reload never adds
                // duplicates.
                activity.dragableSpace.removeAllViews();
                activity.balance = activity.response.optInt("Balance", 0);
                activity.autoBuyState = activity.response.optInt("IsAutoBuy", 0);
                activity.unitId = activity.response.optLong("UnitId", 0);
                int enableBuy = activity.response.optInt("EnableBookUnitBuy", 0);
                int enableLease = activity.response.optInt("EnableBookUnitLease", 0);
                if (activity.response.has("UserUnitBag")) {
                    JSONObject mBag = activity.response.optJSONObject("UserUnitBag");
                    // The bag is read only when CurrBagCnt is above zero; otherwise unitBag keeps
                    // its earlier value, null on a first load.
                    if (mBag != null && mBag.optInt("CurrBagCnt", 0) > 0) {
                        activity.unitBag = new BookStat();
                        // The bag's fields are stored in BookStat fields with unrelated names:
                        // AvailableBag goes to readTimes, ExpiredCnt to chapterCount, ExpiredTime
                        // to fileSize, LastUpdateTime to lastReadTime and CurrBagCnt to pageCount.
                        activity.unitBag.readTimes = mBag.optInt("AvailableBag", 0);
                        activity.unitBag.createTime = mBag.optLong("CreateTime", 0);
                        activity.unitBag.chapterCount = mBag.optInt("ExpiredCnt", 0);
                        activity.unitBag.fileSize = mBag.optLong("ExpiredTime", 0);
                        activity.unitBag.lastReadTime = mBag.optLong("LastUpdateTime", 0);
                        activity.unitBag.pageCount = mBag.optInt("CurrBagCnt", 0);
                        activity.unitBag.readTimes = mBag.optInt("AvailableBag", 0);
                    }
                }
                // Pages are added in the order chapter buy, rent, unit buy (the tabs' screens 0,
                // 1, 2), the unit pages only for enabled units. updateChildState finds a page by
                // its type, not its position.
                activity.chapterBuyView = new BuyChapterView(activity);
                activity.dragableSpace.addView(activity.chapterBuyView);
                if (enableLease == 1) {
                    activity.leaseView = new RentUnitView(activity);
                    activity.dragableSpace.addView(activity.leaseView);
                    activity.unitRentButton.setVisibility(View.VISIBLE);
                    activity.childAdded = true;
                } else {
                    activity.unitRentButton.setVisibility(View.GONE);
                    activity.childAdded = false;
                }
                if (enableBuy == 1) {
                    activity.unitBuyView = new BuyUnitView(activity);
                    activity.dragableSpace.addView(activity.unitBuyView);
                    activity.unitBuyButton.setVisibility(View.VISIBLE);
                    activity.childAdded = true;
                } else {
                    activity.unitBuyButton.setVisibility(View.GONE);
                    // childAdded ends up true when at least one unit page exists: lease 1 and buy
                    // 0 gives true, both 0 gives false.
                    activity.childAdded = enableLease == 1;
                }
                // Shown here, but updateViewState then hides it again when childAdded is false.
                activity.buyChapterButton.setVisibility(View.VISIBLE);
                activity.dragableSpace.setOnTabChangeListener(activity.dataCallback);
                // Starts on screen 0, the chapter page, and loads its chapters.
                updateViewState(activity, 0, activity.childAdded);
                activity.trackEvent(activity.source, "", String.valueOf(enableBuy), "BuyVipChapter", String.valueOf(activity.qdBookId), activity.app.userId);
                // For a non-zero default screen, a ShowChaptersRunnable is posted 100 ms later so
                // the pages are laid out before any switch.
                if (activity.defaultScreenIndex != 0) {
                    activity.handler.postDelayed(new ShowChaptersRunnable(activity), 100);
                    return;
                }
                return;
            } else if (result == -1) {
                activity.showMessage(msg);
                return;
            } else if (result == -2) {
                // Login expired: ask the user to log in again
                activity.toaster.show(activity, "登录已失效，请重新登录", Toast.LENGTH_SHORT);
                // The callback is set before requireLogin so it is in place when login completes.
                activity.completeListener = new BuyActivityCallback(activity);
                activity.requireLogin();
                return;
            } else if (result == -3) {
                activity.showMessage(msg);
                return;
            } else if (result == 1) {
                ArrayList<Integer> chapterIds = new ArrayList();
                // With no unit id the list holds only the current chapter, for example UnitId 0
                // and chapterId 57 gives [57].
                if (activity.response == null || activity.response.optLong("UnitId", 0) <= 0) {
                    chapterIds.add(Integer.valueOf(activity.chapterId));
                } else {
                    JSONArray jsonChapterIds = activity.response.optJSONArray("ChapterIds");
                    for (int i = 0; i < jsonChapterIds.length(); i++) {
                        chapterIds.add(Integer.valueOf(jsonChapterIds.optInt(i, 0)));
                    }
                    long lastExpiredTime = activity.response.optLong("BookUnitLeaseExpiredTime");
                    // The local record is written only when the server sends a non-zero expiry
                    // that differs from the stored one, which avoids needless database updates.
                    if (activity.unitInfo.lastRentExpiredTime != lastExpiredTime && lastExpiredTime != 0) {
                        activity.unitInfo.lastRentExpiredTime = lastExpiredTime;
                        activity.getDataAccess().updateBook(activity.unitInfo);
                    }
                }
                activity.finishWithResult(3, 0, chapterIds);
                return;
            } else {
                activity.showMessage("获取章节信息出错");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showMessage("获取信息出错");
        }
    }

    /**
     * Static wrapper so other classes can drive the tab state through the activity.
     */
    static void updateViewState(BuyActivity activity, int id, boolean childAdded) {
        activity.updateChildState(id, childAdded);
    }

    /**
     * Exposes the activity's handler so other classes can post to the same queue that
     * handleMessage reads.
     */
    static Handler getHandler(BuyActivity buyActivity) {
        return buyActivity.handler;
    }
}
