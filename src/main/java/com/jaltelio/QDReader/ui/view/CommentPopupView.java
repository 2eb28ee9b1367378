/*
 * Shows a popup listing the replies to one forum post, and lets the user write a reply with inline
 * face images. The constructor wires up the listeners, builds the face grid, then shows a loading
 * dialog and runs ReviewListLoader in the background. Paging advances pageIndex and lastPostId
 * through CommentHelper before ReviewPageLoader runs. Face tags travel as "[fn=N]" text:
 * onItemClick inserts them as image spans, and parseEmojiHtml turns them back into images through
 * FaceImageGetter.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.stat.CommentHelper;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

public final class CommentPopupView extends LinearLayout
        implements TextWatcher, AdapterView.OnItemClickListener {

    BaseActivity activity;
    public LinearLayout popupView;
    LayoutInflater inflater;
    LinearLayout.LayoutParams popupLayoutParams;
    public ListView commentList;
    TextView replyCountText;
    Button submitButton;
    EditText commentEdit;
    ForumCommentView forumView;
    long forumId;
    ReviewAdapter commentAdapter;
    private InputMethodManager inputMethodManager;
    private SimpleAdapter emojiAdapter = null;
    /**
     * Holds the PostId of the last reply fetched and is sent with each page request. It stays 0
     * until loadNextPage first reads one.
     */
    long lastPostId = 0L;
    ImageView closeButton;
    CommentHelper commentHelper;
    /**
     * Starts at 1 and is incremented before each fetch, so the first loadNextPage requests page 2.
     */
    int pageIndex;

    JSONObject responseJson;
    JSONArray commentArray;
    LinearLayout footerView;
    TextView footerName;
    private ImageView faceButton = null;
    private GridView emojiGrid;
    private ArrayList emojiItems;
    private int gridHeight;
    private int screenHeight;
    Handler handler = new ReplyHandler(this);
    ProgressDialog loadingDialog;
    Html.ImageGetter imageGetter = new FaceImageGetter(this);

    /**
     * These static accessors let other classes in the package reach private fields of a given
     * popup.
     */
    static InputMethodManager getInputMethodManager(CommentPopupView view) {
        return view.inputMethodManager;
    }

    static void setInputMethodManager(CommentPopupView view, InputMethodManager manager) {
        view.inputMethodManager = manager;
    }

    static ImageView getFaceButton(CommentPopupView view) {
        return view.faceButton;
    }

    static GridView getEmojiGrid(CommentPopupView view) {
        return view.emojiGrid;
    }

    // Turns "[fn=N]" face tags into <img> tags resolved by the image getter
    static Spanned parseEmojiHtml(CommentPopupView view, String htmlString) {
        // For example, "hi[fn=3]" becomes "hi<img src='3' />", and imageGetter is then asked for
        // source "3". A tag without digits stays plain text.
        htmlString = htmlString.replaceAll("\\[fn=(\\d+)\\]", "<img src='$1' />");
        return Html.fromHtml(htmlString, view.imageGetter, null);
    }

    static void submitComment(CommentPopupView view) {
        String text = view.commentEdit.getText().toString();
        // Only zero-length text is rejected. Whitespace-only text has a positive length and is
        // posted.
        if (text.length() <= 0) {
            view.activity.toaster.show(view.activity, "请输入您要发表的评论", Toast.LENGTH_SHORT);
        } else {
            // This dialog is indeterminate and cannot be cancelled, and it is stored on the
            // activity rather than on this view.
            view.activity.progressDialog = ProgressDialog.show(view.activity, null,
                    "正在发表评论,请稍候...\n" + view.activity.getRandomQuote(), true, false);
            view.activity.runInBackground(new ReplyPostTask(view, text));
        }
    }

    private void initEmojiGrid() {

        this.emojiItems = new ArrayList();

        // Builds 60 entries from faceIds, so that array needs at least 60 ids. Grid position p
        // later becomes tag [fn=p+1].
        for (int i = 0; i < 60; i++) {

            HashMap<String, Object> localHashMap = new HashMap<String, Object>();
            localHashMap.put("itemImage", FaceResources.faceIds[i]);
            this.emojiItems.add(localHashMap);
        }
        // Found through this view: popupView is already a child, so the search reaches into it.
        this.emojiGrid = ((GridView) this.findViewById(R.id.emoji_content_gridview));
        this.emojiAdapter = new SimpleAdapter(this.activity, this.emojiItems, R.layout.fans_emoji_gridview_item, new String[]{"itemImage"}, new int[]{R.id.emoji_image});
        this.emojiGrid.setAdapter(this.emojiAdapter);
        this.emojiGrid.setOnItemClickListener(this);
        this.inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
        // For example, a screen 1920 pixels high gives (int)(1920 * 0.38) = 729 pixels.
        this.gridHeight = ((int) (this.screenHeight * 0.38));
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) this.emojiGrid.getLayoutParams();
        localLayoutParams.height = this.gridHeight;
        this.emojiGrid.setLayoutParams(localLayoutParams);
        this.commentEdit.setOnTouchListener(new HideOnTouchListener(this));
        // Registers this view as its own TextWatcher; the three callbacks below do nothing.
        this.commentEdit.addTextChangedListener(this);
    }

    public CommentPopupView(Context context, ForumCommentView forum) {
        super(context);
        // The context must be a BaseActivity, or this cast fails.
        activity = (BaseActivity) context;
        forumView = forum;
        forumId = forumView.forumId;

        inflater = LayoutInflater.from(activity);
        popupView = (LinearLayout) inflater.inflate(R.layout.comment_view_popup, null);

        popupLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(popupView, popupLayoutParams);

        commentList = (ListView) popupView.findViewById(R.id.comment_list);
        replyCountText = (TextView) popupView.findViewById(R.id.sum);
        replyCountText.setText("回复" + forumView.forumType);

        submitButton = (Button) popupView.findViewById(R.id.showbook_forum_submit);
        commentEdit = (EditText) popupView.findViewById(R.id.showbook_forum_edittext);

        // screenHeight and commentEdit must both be set before initEmojiGrid runs, because it
        // sizes the grid from screenHeight and attaches listeners to commentEdit.
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        faceButton = (ImageView) findViewById(R.id.faceBt);
        closeButton = (ImageView) findViewById(R.id.closePop);

        faceButton.setTag(R.drawable.biaoqing);
        commentHelper = new CommentHelper(activity);
        pageIndex = 1;

        footerView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
        commentList.addFooterView(footerView);

        ReloadClickListener reloadListener = new ReloadClickListener(this);
        footerView.setOnClickListener(reloadListener);

        footerName = (TextView) footerView.findViewById(R.id.bookstore_booklist_footer_name);
        submitButton.setOnClickListener(new CommentSubmitClickListener(this));
        commentEdit.setOnClickListener(new HidePanelClickListener(this));

        initEmojiGrid();
        faceButton.setOnClickListener(new FaceKeyboardToggleListener(this));
        closeButton.setOnClickListener(new CommentCloseClickListener(this));

        loadingDialog = ProgressDialog.show(activity, "", "正在加载评论回复,请稍候...\n" + activity.getRandomQuote());
        // Unlike the submit dialog, the user can dismiss this one while ReviewListLoader runs.
        loadingDialog.setCancelable(true);
        activity.runInBackground(new ReviewListLoader(this));
    }

    public final void loadNextPage() {
        // fetchReplies runs on the calling thread, and only ReviewPageLoader goes to the
        // background. pageIndex advances even if the fetch fails.
        pageIndex++;
        try {
            JSONObject commentData = commentHelper.fetchReplies(forumId, pageIndex, lastPostId);
            // An empty or missing Data array throws JSONException. The exception is caught,
            // lastPostId keeps its old value, and the page loader still runs.
            lastPostId = commentData.getJSONArray("Data").getJSONObject(commentData.getJSONArray("Data").length() - 1).getLong("PostId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.runInBackground(new ReviewPageLoader(this));
    }

    public final void loadComments() {
        // Does nothing once a comment array is held.
        if (this.commentArray == null) {
            activity.runInBackground(new ReviewListRefreshTask(this));
        }
    }

    public final void refreshCommentList() {
        // The adapter is created and attached once; later calls only notify it so the list
        // redraws.
        if (commentAdapter == null) {
            commentAdapter = new ReviewAdapter(this, (byte) 0);
            commentList.setAdapter(commentAdapter);
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View childView, int position, long id) {
        Bitmap localBitmap = BitmapFactory.decodeResource(this.getResources(), FaceResources.faceIds[(position % FaceResources.faceIds.length)]);
        ImageSpan localImageSpan = new ImageSpan(this.activity, localBitmap);
        String str = "[fn=" + (position + 1) + "]";
        SpannableString localSpannableString = new SpannableString(str);
        // The span covers the whole tag, whose length is four for "[fn=" plus the digit count plus
        // one for "]". So position 0 gives "[fn=1]" (6 characters) and position 11 gives "[fn=12]"
        // (7). Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        if (position + 1 < 10) {
            localSpannableString.setSpan(localImageSpan, 0, 6, 33);
        } else if ((position + 1 >= 10) && (position + 1 < 100)) {
            localSpannableString.setSpan(localImageSpan, 0, 7, 33);
        } else {
            localSpannableString.setSpan(localImageSpan, 0, 8, 33);
        }
        // The span only draws the image. The characters are still "[fn=N]", so submitComment posts
        // the tag text.
        this.commentEdit.append(localSpannableString);
    }
}
