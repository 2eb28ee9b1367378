/*
 * Builds the nickname-change panel and runs the check-then-change flow. The constructor inflates
 * the layout, reads IsFirstModifyNickName from the profile's userInfo to decide whether editing is
 * offered, and wires the listeners. Losing focus or pressing commit calls checkNickname, whose
 * background reply sets nicknameAvailable through the handler. modifyNickname sends the change
 * only once that flag is true. The listeners, tasks and handler read and write this view's
 * package-private fields directly, so those fields hold the shared state of the flow.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.api.BookApi;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.view.View;

public final class NicknameChangeView extends LinearLayout
{
  BaseActivity activity;
  public LinearLayout contentView;
  /**
   * Stays null when userInfo lacks the key or cannot be read. The constructor treats null like any
   * value other than "-1", so editing is allowed.
   */
  String firstModifyFlag = null;
  BookApi netHelper;
  LayoutInflater inflater;
  LinearLayout.LayoutParams layoutParams;
  LinearLayout noticeLayout;
  EditText nicknameEdit;
  protected ProgressDialog progressDialog;
  RelativeLayout nicknameLayout;
  TextView nicknameNotifyText;
  TextView commitButton;
  TextView passwordChangeText;
  boolean nicknameFocused = false;
  /**
   * canModify gates checkNickname. nicknameAvailable gates modifyNickname and is set to true only
   * by a check reply whose Result is 0.
   */
  boolean canModify = false;
  boolean nicknameAvailable = false;
  BookStore_UserCenter_Profile profile;
  ImageView usableIcon;
  String nickname;
  /**
   * Handler's no-argument constructor binds to the looper of the thread that builds this view, so
   * replies posted from background tasks are applied on that thread.
   */
  Handler handler = new ModifyNicknameHandler(this);

  public NicknameChangeView(Context context, BookStore_UserCenter_Profile paramProfile)
  {
    super(context);
    // The context must be a BaseActivity, or this cast throws ClassCastException. Its background
    // runner, quote source and URL opener are used later.
    this.activity = ((BaseActivity)context);
    this.profile = paramProfile;
    this.netHelper = new BookApi(this.activity);
    this.inflater = LayoutInflater.from(this.activity);
    this.contentView = ((LinearLayout)this.inflater.inflate(R.layout.nickname_password_change_view, null));
    this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.layoutParams.gravity = Gravity.BOTTOM;

    addView(this.contentView, this.layoutParams);
    // Alpha 230 out of 255 makes the panel background about 90 percent opaque.
    this.contentView.getBackground().setAlpha(230);

    this.nicknameEdit = ((EditText)this.contentView.findViewById(R.id.nickname_edittext));
    this.usableIcon = ((ImageView)this.contentView.findViewById(R.id.nickname_useable));
    this.noticeLayout = ((LinearLayout)this.contentView.findViewById(R.id.notice_text));
    this.nicknameLayout = ((RelativeLayout)this.contentView.findViewById(R.id.nickname_layout));
    this.nicknameNotifyText = ((TextView)this.contentView.findViewById(R.id.nickname_notify_text));
    this.commitButton = ((TextView)this.contentView.findViewById(R.id.btn_commit));
    this.passwordChangeText = ((TextView)this.contentView.findViewById(R.id.password_change_text));
    this.passwordChangeText.setOnClickListener(new PasswordChangeClickListener(this));
    // The icon and notice start hidden until a check reply or the one-change rule shows them.
    this.usableIcon.setVisibility(View.GONE);
    this.noticeLayout.setVisibility(View.GONE);
    try
    {
      if ((this.profile.userInfo != null) && (this.profile.userInfo.has("IsFirstModifyNickName")))
        this.firstModifyFlag = this.profile.userInfo.getString("IsFirstModifyNickName");

      String str = "isFirstModifyNickName:" + this.firstModifyFlag;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // "-1" means the nickname has already been changed once
    if ("-1".equals(this.firstModifyFlag))
    {
      this.nicknameLayout.setVisibility(View.GONE);
      this.commitButton.setVisibility(View.GONE);
      this.noticeLayout.setVisibility(View.VISIBLE);
      this.nicknameNotifyText.setText("昵称只能修改一次");
      this.canModify = false;
    }
    else
    {
      this.nicknameLayout.setVisibility(View.VISIBLE);
      this.commitButton.setVisibility(View.VISIBLE);
      this.canModify = true;
    }
    this.nicknameEdit.setOnFocusChangeListener(new NicknameFocusListener(this));
    this.nicknameEdit.setOnTouchListener(new NicknameTouchListener(this));
    this.commitButton.setOnClickListener(new CommitClickListener(this));
  }

  public final void modifyNickname(String paramString)
  {
    // The dialog is indeterminate and cancelable. It is shown before the gate below, so it is
    // dismissed at once when the name has not been confirmed.
    this.progressDialog = ProgressDialog.show(this.activity, null, "正在加载数据,请稍候...\n" + this.activity.getRandomQuote(), true, true);

    // The nickname is URL-encoded as UTF-8 form data. For example, "a b" becomes "a+b", and each
    // non-ASCII character becomes its UTF-8 bytes as %XX escapes.
    String str = "http://api.reader.example/api/ModifyNickName.ashx?nc=" + encodeQueryValue(paramString);
    if (this.netHelper == null)
      this.netHelper = new BookApi(this.activity);
    if (this.nicknameAvailable)
      this.activity.runInBackground(new ModifyNicknameTask(this, str));
    else if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
  }

  public final void checkNickname(String paramString)
  {
    String str = "http://api.reader.example/api/IsCanModifyNickName.ashx?nc=" + encodeQueryValue(paramString);
    if (this.netHelper == null)
      this.netHelper = new BookApi(this.activity);
    // An empty string shows the empty-name notice without sending a request. A null nickname
    // matches neither branch, so nothing happens.
    if (this.canModify)
    {
      String s = "检查昵称情况--输入的昵称---:" + paramString;
      if ((paramString != null) && (paramString.length() == 0))
      {
        this.noticeLayout.setVisibility(View.VISIBLE);

        this.nicknameNotifyText.setText("昵称不能为空!");
      }
      else if ((paramString != null) && (paramString.length() > 0))
      {
        this.activity.runInBackground(new CheckNicknameTask(this, str));
      }
    }
  }

  /**
   * Returns null for null input. Every Java platform must support UTF-8, so the catch is not
   * expected to run; it wraps the checked exception instead of returning a partial value.
   */
  private static String encodeQueryValue(String value)
  {
    if (value == null)
      return null;
    try
    {
      return URLEncoder.encode(value, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
