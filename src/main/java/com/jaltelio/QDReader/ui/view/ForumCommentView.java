/*
 * A LinearLayout that shows a book's forum comment list and a comment composer with an emoji grid
 * and Sina and Tencent Weibo toggle icons. The constructor inflates the layout, sets each Weibo
 * icon bright or dark from stored token info for the current book, wires listener objects, builds
 * the emoji grid and starts in a loading state. Loading, paging and posting run as tasks through
 * the activity's runInBackground, and refreshCommentList binds the adapter and redraws the list.
 * onWeiboResult and onTencentAuthResult expect activity results to be passed in. Emoji live in the
 * text as [fn=N] tags and are drawn through imageGetter.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.ChapterRange;
import com.jaltelio.QDReader.tencentweibo.OAuthV2AuthorizeWebView;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public final class ForumCommentView extends LinearLayout
  implements TextWatcher, AdapterView.OnItemClickListener
{
  public long forumId;
  public int forumType;
  JSONArray forumData;
  com.jaltelio.QDReader.auth.AuthCallbackHelper dataLoader;
  BaseActivity activity;
  LayoutInflater inflater;
  ListView forumList;
  LinearLayout loadingLayout;
  EditText commentEdit;
  Button submitButton;
  int mode;
  private int screenHeight;
  /**
   * Height in pixels of the emoji grid, set in initEmojiGrid to 38% of screenHeight.
   */
  private int emojiPanelHeight;
  private GridView emojiGrid;
  private SimpleAdapter emojiAdapter;
  private ArrayList emojiItems;
  private ImageView faceButton;
  private InputMethodManager inputMethodManager;
  SimpleDateFormat dateFormat;
  com.jaltelio.QDReader.tencentweibo.TencentWeiboAccount tencentWeibo;
  private TextView qqButton;
  /**
   * 1 when the Tencent icon is bright, 0 when dark; kept in step with the icon by the constructor,
   * setQqLoggedIn and clearQqLoggedIn.
   */
  private int qqLoggedIn;
  private TextView sinaButton;
  /**
   * 1 when the Sina icon is bright, 0 when dark; kept in step with the icon by the constructor,
   * setSinaLoggedIn and clearSinaLoggedIn.
   */
  private int sinaLoggedIn;
  com.jaltelio.QDReader.stat.CommentHelper commentHelper;
  /**
   * Page of comments to fetch; starts at 1, and loadNextPage increments it before each load task.
   */
  int pageNumber;
  LinearLayout footerView;
  TextView footerName;
  ForumItemAdapter commentAdapter;
  ArrayList comments;
  /**
   * Last popup created by showPopup; dismissPopup closes it.
   */
  PopupWindow popupWindow;
  Handler handler = new CommentHandler(this);
  com.weibo.sdk.android.sso.SsoHandler ssoHandler;
  private com.weibo.sdk.android.Weibo weiboAuth;

  /**
   * Resolves the src values of the img tags made by formatFaces into face drawables.
   */
  Html.ImageGetter imageGetter = new FaceImageGetter2(this);

  /**
   * The static accessors and mutators below let other classes read or reset this view's private
   * fields, taking the view as the argument.
   */
  static InputMethodManager getInputMethodManager(ForumCommentView paramForumCommentView)
  {
    return paramForumCommentView.inputMethodManager;
  }

  static TextView getQqButton(ForumCommentView paramForumCommentView)
  {
    return paramForumCommentView.qqButton;
  }

  static ImageView getFaceButton(ForumCommentView paramForumCommentView)
  {
    return paramForumCommentView.faceButton;
  }

  static int getSinaLoggedIn(ForumCommentView paramForumCommentView)
  {
    return paramForumCommentView.sinaLoggedIn;
  }

  static TextView getSinaButton(ForumCommentView paramForumCommentView)
  {
    return paramForumCommentView.sinaButton;
  }

  static int getQqLoggedIn(ForumCommentView paramForumCommentView)
  {
    return paramForumCommentView.qqLoggedIn;
  }

  /**
   * Builds 60 grid entries, each a map from itemImage to a face drawable id, so FaceIds.faceResIds
   * must hold at least 60 ids or the loop throws. It also fetches the input method manager, sizes
   * the grid and hooks the edit box's touch and text listeners. It reads screenHeight and
   * commentEdit, so both must be set before it runs.
   */
  private void initEmojiGrid()
  {
    this.emojiItems = new ArrayList();
    for (int i = 0; i < 60; i++) {
      HashMap map = new HashMap();
      map.put("itemImage", Integer.valueOf(FaceIds.faceResIds[i].intValue()));
      this.emojiItems.add(map);
    }
    this.emojiGrid = ((GridView)findViewById(R.id.emoji_content_gridview));
    this.emojiAdapter = new SimpleAdapter(this.activity, this.emojiItems, R.layout.fans_emoji_gridview_item, new String[] { "itemImage" }, new int[] { R.id.emoji_image });

    this.emojiGrid.setAdapter(this.emojiAdapter);
    this.emojiGrid.setOnItemClickListener(this);
    this.inputMethodManager = ((InputMethodManager)this.activity.getSystemService("input_method"));
    // Example: a 1920 px tall screen gives (int) 729.6 = 729 px.
    this.emojiPanelHeight = (int)(this.screenHeight * 0.38D);
    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.emojiGrid.getLayoutParams();
    localLayoutParams.height = this.emojiPanelHeight;
    this.emojiGrid.setLayoutParams(localLayoutParams);
    this.commentEdit.setOnTouchListener(new HideOnTouchListener2(this));
    this.commentEdit.addTextChangedListener(this);
  }

  static void clearQqLoggedIn(ForumCommentView paramForumCommentView)
  {
    paramForumCommentView.qqLoggedIn = 0;
  }

  static GridView getEmojiGrid(ForumCommentView paramForumCommentView)
  {
    return paramForumCommentView.emojiGrid;
  }

  // [fn=N] face tags become <img> tags that imageGetter resolves
  static Spanned formatFaces(ForumCommentView paramForumCommentView, String paramString)
  {
    // Example: hi[fn=12] becomes hi<img src='12' />, and imageGetter is asked for the source 12.
    return Html.fromHtml(paramString.replaceAll("\\[fn=(\\d+)\\]", "<img src='$1' />"), paramForumCommentView.imageGetter, null);
  }

  /**
   * Stops with a toast when the edit box is empty; otherwise shows a non-cancelable progress
   * dialog and hands the full text and its first 30 characters to PostCommentTask on a background
   * thread.
   */
  static void submitComment(ForumCommentView paramForumCommentView)
  {
    String str1 = paramForumCommentView.commentEdit.getText().toString();
    if (str1.length() <= 0) {
      paramForumCommentView.activity.toaster.show(paramForumCommentView.activity,
          "\u8bf7\u8f93\u5165\u60a8\u8981\u53d1\u8868\u7684\u8bc4\u8bba", 0);
    }
    else {
      // Example: a 45-character comment passes its first 30 characters here; a 12-character one is
      // passed whole.
      String str2 = str1.length() > 30 ? str1.substring(0, 30) : str1;
      paramForumCommentView.activity.progressDialog = ProgressDialog.show(paramForumCommentView.activity, null,
          "\u6b63\u5728\u53d1\u8868\u8bc4\u8bba,\u8bf7\u7a0d\u5019...\n"
          + paramForumCommentView.activity.getRandomQuote(), true, false);
      paramForumCommentView.activity.runInBackground(new PostCommentTask(paramForumCommentView, str1, str2));
    }
  }

  static void setInputMethodManager(ForumCommentView paramForumCommentView, InputMethodManager paramInputMethodManager)
  {
    paramForumCommentView.inputMethodManager = paramInputMethodManager;
  }

  static void clearSinaLoggedIn(ForumCommentView paramForumCommentView)
  {
    paramForumCommentView.sinaLoggedIn = 0;
  }

  /**
   * paramContext must be a BaseActivity, or the cast below throws ClassCastException.
   */
  public ForumCommentView(Context paramContext, int paramInt)
  {
    super(paramContext);

    this.emojiAdapter = null;

    this.faceButton = null;

    this.activity = ((BaseActivity)paramContext);
    this.mode = paramInt;
    this.dataLoader = new com.jaltelio.QDReader.auth.AuthCallbackHelper(this.activity);
    this.dataLoader.setAuthListener(new ReloadTrigger(this));

    this.tencentWeibo = new com.jaltelio.QDReader.tencentweibo.TencentWeiboAccount(this.activity);

    this.inflater = LayoutInflater.from(this.activity);
    LinearLayout localLinearLayout = (LinearLayout)this.inflater.inflate(R.layout.showbook_forum, null);
    addView(localLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    this.weiboAuth = com.weibo.sdk.android.Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://reader.example");

    this.loadingLayout = ((LinearLayout)localLinearLayout.findViewById(R.id.bookstore_loading));
    this.forumList = ((ListView)localLinearLayout.findViewById(R.id.showbook_forum_list));
    this.commentEdit = ((EditText)localLinearLayout.findViewById(R.id.showbook_forum_edittext));
    this.submitButton = ((Button)localLinearLayout.findViewById(R.id.showbook_forum_submit));
    com.jaltelio.QDReader.tencentweibo.TencentWeiboManager.getInstance().init();

    // The sina and qq views are found on this view after addView, so they come from the inflated
    // layout.
    this.sinaButton = ((TextView)findViewById(R.id.sina));

    String str1;
    long l;
    // The end name and id of the stored token info drive the Sina icon; with no book pack or a
    // book id of 0 or less, both stay empty and the icon starts dark.
    if ((this.dataLoader.bookPack != null) && (this.dataLoader.bookPack.bookId > 0L)) {
      ChapterRange localChapterRange = this.activity.getDataAccess().getUserTokenInfo(this.dataLoader.bookPack.bookId);
      str1 = localChapterRange.endName;
      l = localChapterRange.endId;
    }
    else {
      l = 0L;
      str1 = null;
    }
    String str2;
    long l1 = 0L;
    // The same lookup again, this time for the start name and id, which drive the Tencent icon.
    if ((this.dataLoader.bookPack != null) && (this.dataLoader.bookPack.bookId > 0L)) {
      ChapterRange localChapterRange = this.activity.getDataAccess().getUserTokenInfo(this.dataLoader.bookPack.bookId);
      str2 = localChapterRange.startName;
      l1 = localChapterRange.startId;
    }
    else {
      str2 = null;
    }

    // The Sina icon is bright only when a name is present and the id is later than the current
    // time in milliseconds. The drawable id is stored as the tag as well as the background.
    if ((str1 == null) || ("".equals(str1)) || (l <= System.currentTimeMillis())) {
      this.sinaButton.setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
      this.sinaButton.setBackgroundResource(R.drawable.sina_small_icon_dark);
      this.sinaLoggedIn = 0;
    }
    else {
      this.sinaButton.setTag(Integer.valueOf(R.drawable.sina_small_icon_bright));
      this.sinaButton.setBackgroundResource(R.drawable.sina_small_icon_bright);
      this.sinaLoggedIn = 1;
    }

    this.qqButton = ((TextView)findViewById(R.id.qq));
    
    // Same rule as for Sina, applied to the start values.
    if ((str2 == null) || ("".equals(str2)) || (l1 <= System.currentTimeMillis())) {
      this.qqButton.setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
      this.qqButton.setBackgroundResource(R.drawable.tencent_small_icon_dark);
      this.qqLoggedIn = 0;
    }
    else {
      this.qqButton.setTag(Integer.valueOf(R.drawable.tencent_small_icon_bright));
      this.qqButton.setBackgroundResource(R.drawable.tencent_small_icon_bright);
      this.qqLoggedIn = 1;
    }

    this.sinaButton.setOnClickListener(new SinaShareClickListener(this));

    this.qqButton.setOnClickListener(new TencentShareClickListener(this));

    // Must come before initEmojiGrid, which derives the emoji panel height from it; left at 0, the
    // grid would get a height of 0.
    this.screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;

    this.faceButton = ((ImageView)findViewById(R.id.faceBt));
    this.faceButton.setTag(Integer.valueOf(R.drawable.biaoqing));
    this.submitButton.setOnClickListener(new ForumSubmitClickListener(this));

    this.commentEdit.setOnClickListener(new HideEmojiClickListener(this));

    initEmojiGrid();

    this.faceButton.setOnClickListener(new EmojiToggleClickListener(this));

    // kk gives hours 1 to 24, so midnight formats as 24 rather than 00.
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");

    TextView localTextView = (TextView)this.loadingLayout.findViewById(R.id.current_action);
    localTextView.setText(localTextView.getText() + "\n" + this.activity.getRandomQuote());

    // Starts in the loading state: panel shown, list hidden.
    this.loadingLayout.setVisibility(View.VISIBLE);
    this.forumList.setVisibility(View.GONE);

    this.commentHelper = new com.jaltelio.QDReader.stat.CommentHelper(this.activity);
    this.pageNumber = 1;

    this.footerView = ((LinearLayout)this.inflater.inflate(R.layout.bookstore_booklist_footer, null));
    // The footer is added before any adapter is set, since refreshCommentList sets one only later;
    // older Android versions require that order for footer views.
    this.forumList.addFooterView(this.footerView);

    this.footerView.setOnClickListener(new LoadMoreClickListener2(this));

    this.footerName = ((TextView)this.footerView.findViewById(R.id.bookstore_booklist_footer_name));

    this.comments = new ArrayList();
    this.forumList.setOnItemClickListener(new ReplyItemClickListener(this));
  }

  /**
   * Starts Weibo SSO authorization with dataLoader as the listener; ssoHandler is kept so
   * onWeiboResult can pass the activity result back to it.
   */
  public final void authorizeSina()
  {
    this.ssoHandler = new com.weibo.sdk.android.sso.SsoHandler(this.activity, this.weiboAuth);
    this.ssoHandler.authorize(this.dataLoader);
  }

  /**
   * Starts the refresh task only while forumData is null; once it holds data, calls do nothing.
   */
  public final void loadForumData()
  {
    if (this.forumData == null)
      this.activity.runInBackground(new RefreshDataTask(this));
  }

  /**
   * Does nothing until authorizeSina has run, since ssoHandler is null before then.
   */
  public final void onWeiboResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if (this.ssoHandler != null)
      this.ssoHandler.authorizeCallBack(paramInt1, paramInt2, paramIntent);
  }

  /**
   * Marks the Sina account as logged in: bright icon, matching tag and flag 1.
   */
  public final void setSinaLoggedIn()
  {
    this.sinaButton.setTag(Integer.valueOf(R.drawable.sina_small_icon_bright));
    this.sinaButton.setBackgroundResource(R.drawable.sina_small_icon_bright);
    this.sinaLoggedIn = 1;
  }

  /**
   * Marks the Tencent account as logged in: bright icon, matching tag and flag 1.
   */
  public final void setQqLoggedIn()
  {
    this.qqButton.setTag(Integer.valueOf(R.drawable.tencent_small_icon_bright));
    this.qqButton.setBackgroundResource(R.drawable.tencent_small_icon_bright);
    this.qqLoggedIn = 1;
  }

  public final void dismissPopup() {
    // Any exception thrown by dismiss is caught and discarded, so callers never see it.
    try {
      if (this.popupWindow != null)
        this.popupWindow.dismiss();
    }
    catch (Exception localException) {
    }
  }

  /**
   * Example: right after construction pageNumber is 1, so the first call loads page 2.
   */
  public final void loadNextPage() {
    this.pageNumber += 1;
    this.activity.runInBackground(new LoadDataTask(this));
  }

  public final void showPopup()
  {
    // No popup is created once the activity is finishing.
    if (this.activity.isFinishing()) {
      return;
    }

    CommentPopupView localCommentPopupView = new CommentPopupView(this.activity, this);

    // Display height and width only seed the constructor; the sizes set below replace them.
    int i = this.activity.getWindowManager().getDefaultDisplay().getHeight();
    int j = this.activity.getWindowManager().getDefaultDisplay().getWidth();
    PopupWindow localPopupWindow = new PopupWindow(localCommentPopupView, j, i);
    // MATCH_PARENT replaces the display size passed to the constructor.
    localPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    localPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

    // Focusable, so the popup takes key and touch input away from the views under it.
    localPopupWindow.setFocusable(true);

    localPopupWindow.setBackgroundDrawable(new BitmapDrawable());

    localPopupWindow.setOutsideTouchable(false);
    localPopupWindow.setTouchInterceptor(new PopupDismissListener(this, localPopupWindow));

    this.popupWindow = localPopupWindow;
    this.popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
    // The popup is anchored at the top-left of this view's window.
    this.popupWindow.showAtLocation(this, Gravity.TOP, 0, 0);
    this.popupWindow.update();
  }

  /**
   * Opens the OAuth web view with request code 2, passing any stored OAuth info;
   * onTencentAuthResult checks for that same code.
   */
  public final void startTencentAuth() {
    Intent localIntent = new Intent(this.activity, OAuthV2AuthorizeWebView.class);
    if (this.tencentWeibo.oauthInfo != null)
      localIntent.putExtra("oauth", this.tencentWeibo.oauthInfo);
    this.activity.startActivityForResult(localIntent, 2);
  }

  public final void onTencentAuthResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Only request code 2 with result code 2 is handled; any other result is ignored.
    if ((paramInt1 == 2) && (paramInt2 == 2)) {
      this.tencentWeibo.oauthInfo = ((com.tencent.weibo.oauthv2.OAuthV2)paramIntent.getExtras().getSerializable("oauth"));
      // The account is saved, the login tracked and the icon made bright only when this status
      // is 0. The user and profile reloads follow either way.
      if (this.tencentWeibo.oauthInfo.getStatus() == 0) {
        Toast.makeText(this.activity.getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
        this.tencentWeibo.saveAccount();
        HttpUtil.saveTencentAuth(this.activity, this.tencentWeibo.openId);
        setQqLoggedIn();
      }

      this.tencentWeibo.clearToken();
      this.tencentWeibo.loadToken();
    }
  }

  /**
   * Creates and binds the adapter on the first call only; later calls just notify it so the list
   * rereads its data.
   */
  public final void refreshCommentList()
  {
    if (this.commentAdapter == null) {
      this.commentAdapter = new ForumItemAdapter(this, (byte)0);
      this.forumList.setAdapter(this.commentAdapter);
    }

    this.commentAdapter.notifyDataSetChanged();
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  /**
   * Appends the tapped face to the edit box as the text [fn=N], where N is the position plus 1,
   * and covers the whole tag with an image span, so the box shows the picture while its text keeps
   * the tag that formatFaces understands.
   */
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The modulo keeps the drawable index inside faceResIds even if the position exceeds its
    // length.
    int i = paramInt % FaceIds.faceResIds.length;
    Bitmap localBitmap = BitmapFactory.decodeResource(getResources(), FaceIds.faceResIds[i].intValue());

    ImageSpan localImageSpan = new ImageSpan(this.activity, localBitmap);

    String str = "[fn=" + (paramInt + 1) + "]";
    SpannableString localSpannableString = new SpannableString(str);
    // The span end equals the tag length, because [fn= and ] add 5 characters to the digits:
    // position 0 gives [fn=1] of length 6, position 9 gives [fn=10] of 7, position 99 gives
    // [fn=100] of 8. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
    if (paramInt + 1 < 10)
      localSpannableString.setSpan(localImageSpan, 0, 6, 33);
    else if ((paramInt + 1 >= 10) && (paramInt + 1 < 100))
      localSpannableString.setSpan(localImageSpan, 0, 7, 33);
    else {
      localSpannableString.setSpan(localImageSpan, 0, 8, 33);
    }
    this.commentEdit.append(localSpannableString);
  }

  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // While the emoji grid is open, back closes it and consumes the event instead of leaving the
    // screen.
    if ((paramInt == KeyEvent.KEYCODE_BACK) && (this.emojiGrid.getVisibility() == View.VISIBLE)) {
      // The soft keyboard is hidden as well as the grid.
      this.inputMethodManager.hideSoftInputFromWindow(this.commentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

      this.emojiGrid.setVisibility(View.GONE);
      return true;
    }

    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
