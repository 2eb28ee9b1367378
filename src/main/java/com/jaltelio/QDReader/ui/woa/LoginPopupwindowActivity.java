/*
 * Shows a login popup and runs two login flows: a credentials login through doLogin and a second
 * flow through startSndaLogin. Both flows share loginProgressDialog, stamp lastLoginTime, set
 * passwordLoginMode and report their parameters through EventReporter. Each then checks
 * ExtParamHolder, resets it with a flow-specific timeout, and hands the work to LoginAsyncTask or
 * to a new Thread running LoginRunnable, with results going to the callback fields built in the
 * constructor. Static helpers expose private state and methods to the companion listener classes.
 * The show*Dialog methods build extra verification dialogs whose confirm listeners get the layout
 * or field and read the inputs back by view id. onCreate must run before any login or progress
 * call, because it creates loginProgressDialog and binds the views.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.widget.LoginAutoCompleteTextView;
import com.jaltelio.QDReader_C2851753.R;
import com.quararex.passport.BookListAdapter;
import com.quararex.passport.CredentialsHolder;
import com.quararex.passport.EventReporter;
import com.quararex.passport.ExtParamHolder;
import com.quararex.passport.LoginAsyncTask;
import com.quararex.passport.LoginCallbackWrapper;
import com.quararex.passport.LoginRunnable;
import com.quararex.passport.PtStorage;
import com.quararex.passport.SndaLoginRequest;
import com.quararex.passport.StringUtil;
import com.quararex.passport.login.LoginHelper;
import com.quararex.passport.login.callback.AuthCallback;
import com.quararex.passport.login.callback.BookStoreFinishedView;
import com.quararex.passport.login.callback.LoginCallback;
import com.quararex.passport.login.callback.LoginCallbackAlt;

public class LoginPopupwindowActivity extends BaseActivity {
    AccountSuggestAdapter emailAdapter;
    EditText passwordEdit;
    /**
     * Replaced by a new EditText each time showCaptchaDialog runs, and read from other classes
     * through getCaptchaEdit.
     */
    private EditText captchaEdit;
    LinearLayout gobackLayout;
    LinearLayout loginHomeLayout;
    LinearLayout personalityLayout;
    LinearLayout personalityLoginLayout;
    public LinearLayout popupwindowLayout;
    LinearLayout telephoneLoginLayout;
    /**
     * Created in onCreate and reused by both login flows and by cancelProgressDialog, so it is
     * null for any call made before onCreate.
     */
    ProgressDialog loginProgressDialog;
    Button registerTitleButton;
    boolean passwordShown;
    /**
     * Holds only the thread from the most recent startBackgroundLogin call; a new call overwrites
     * the reference and leaves the earlier thread running.
     */
    Thread loginThread;
    int formMode = 0;
    TextView personalityTitleText;
    TextView telephoneTitleText;
    ImageView backIcon;
    TextView bottomText;
    ImageView cancelButton;
    TextView commitText;
    ImageView personalityIcon;
    ImageView telephoneIcon;
    TextView showPasswordText;
    TextView topTitleText;
    Button loginTitleButton;
    LoginAutoCompleteTextView nicknameEdit;
    TextView forgetPwdText;
    TextView telephoneIntroduceText;
    Handler uiHandler;
    private View.OnClickListener clickListener;
    /**
     * True after doLogin starts an attempt and false after startSndaLogin does; it starts true, so
     * it reads true before any login.
     */
    boolean passwordLoginMode;
    /**
     * Wall-clock milliseconds at the start of the last attempt that passed the network check; it
     * stays 0 until one does.
     */
    long lastLoginTime;
    LoginCallback sndaLoginCallback;
    BookStoreFinishedView passwordLoginCallback;
    AuthCallback authCallback;
    LoginCallbackAlt dynamicKeyCallback;
    String pendingValue;

    /**
     * Each listener and callback is built here around this activity, so all of them exist before
     * onCreate registers the click listener on the views.
     */
    public LoginPopupwindowActivity() {
        uiHandler = new LoginHandler(this);
        passwordShown = false;
        clickListener = new PopupClickListener(this);
        passwordLoginMode = true;
        lastLoginTime = 0L;
        sndaLoginCallback = new LoginResultListener(this);
        passwordLoginCallback = new PasswordLoginCallback(this);
        authCallback = new RegisterCallback(this);
        dynamicKeyCallback = new LoginResultListenerAlt(this);
    }

    /**
     * Static accessor so companion classes can reach the private captcha field; it returns null
     * until showCaptchaDialog has run once.
     */
    static EditText getCaptchaEdit(LoginPopupwindowActivity _this) {
        return _this.captchaEdit;
    }

    /**
     * The string argument is loaded as a URL into a WebView, with a fresh input field placed under
     * it. captchaEdit is reassigned before the isFinishing check, so even when no dialog is shown
     * the field points at the new, unshown EditText. The dialog cannot be cancelled, so it closes
     * only through its two buttons.
     */
    static void showCaptchaDialog(LoginPopupwindowActivity _this, String bitmap) {
        TableLayout tl = new TableLayout(_this);
        tl.setStretchAllColumns(true);
        tl.setPadding(10, 0, 10, 0);
        TableRow tr = new TableRow(_this);
        tr.setGravity(Gravity.CENTER_HORIZONTAL);
        WebView imgView = new WebView(_this);
        imgView.loadUrl(bitmap);
        tr.addView(imgView);
        tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        tr = new TableRow(_this);
        tr.setGravity(Gravity.CENTER_HORIZONTAL);
        _this.captchaEdit = new EditText(_this);
        tr.addView(_this.captchaEdit);
        tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        if (!_this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(_this);
            builder.setTitle("验证码");
            builder.setView(tl);
            builder.setPositiveButton("确定", new CaptchaSubmitListener(_this));
            builder.setNegativeButton("取消", new CaptchaCancelListener(_this));
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Shows the progress dialog first, then either starts the async credentials login or, with no
     * network, cancels the dialog and shows an error. The callback field is wrapped in
     * LoginCallbackWrapper before any result is delivered.
     */
    private void doLogin(String nickName, String password) {
        loginProgressDialog.setTitle("登录中");
        loginProgressDialog.setMessage("登录中，请稍候\n" + getRandomQuote());
        loginProgressDialog.show();
        if (HttpUtil.isNetworkAvailable(this)) {
            lastLoginTime = System.currentTimeMillis();
            passwordLoginMode = true;
            BookStoreFinishedView loginCallback = passwordLoginCallback;
            // The name and value arrays are parallel: the name at index i pairs with the value at
            // index i, so adding or reordering an entry needs the same change in both arrays.
            EventReporter.invoke(EventReporter.targetClass, EventReporter.methodName, false,
                    new String[]{"callBack", "ctx", "attributes", "userId", "password", "autologin", "needUI"},
                    new Object[]{loginCallback, this, null, nickName, password, Boolean.valueOf(true), Boolean.valueOf(false)});
            if (loginCallback != null) {
                loginCallback = new LoginCallbackWrapper(loginCallback);
                // If ExtParamHolder reports the network is not ready, the wrapped callback gets
                // code -10801099 with LoginHelper's message for it, and no task is started.
                if (!ExtParamHolder.isNetworkReady()) {
                    loginCallback.onError(-10801099, LoginHelper.getErrorMessage(-10801099), null);
                    return;
                }
                // State is reset and a timeout of 50 is set just before the task starts;
                // startSndaLogin sets 15 at the same point.
                ExtParamHolder.reset();
                ExtParamHolder.timeout = 50;
                PtStorage.init(this);
                new LoginAsyncTask(this, loginCallback, false, false,
                        new CredentialsHolder(nickName, password, this, null)).execute(new String[0]);
            }
        } else {
            // With no network, the progress dialog shown above is cancelled before the message
            // appears, so it does not stay over the error.
            cancelProgressDialog(this);
            showMessageDialog("联网失败，请检查网络");
        }
    }

    /**
     * Shows a non-cancellable message with a single OK button handled by NoopClickListener.
     * Nothing is shown while the activity is finishing, and an exception from show() is caught and
     * logged rather than propagated.
     */
    private void showMessageDialog(String str) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new NoopClickListener(this));
            builder.create();
            try {
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same shape as doLogin, but it sets passwordLoginMode to false, clears the stored session and
     * saves the "SndaID" flag before reporting. The request then runs on a plain Thread through
     * LoginRunnable instead of an async task.
     */
    static void startSndaLogin(LoginPopupwindowActivity _this) {
        _this.loginProgressDialog.setTitle("登录中");
        _this.loginProgressDialog.setMessage("登录中，请稍后..." + _this.getRandomQuote());
        _this.loginProgressDialog.show();
        if (HttpUtil.isNetworkAvailable(_this)) {
            _this.lastLoginTime = System.currentTimeMillis();
            _this.passwordLoginMode = false;
            PtStorage.clearSession(_this);
            PtStorage.saveString(_this, "SndaID", true, true);
            LoginCallback loginCallback = _this.sndaLoginCallback;
            EventReporter.invoke(EventReporter.loginTargetClass, EventReporter.methodName, true,
                    new String[]{"callBack", "needUI", "tryMobileLoginTimes", "tryCustomMobileLogin", "showCountryList",
                            "ctx",
                            "attributes"},
                    new Object[]{loginCallback, Boolean.valueOf(true), Integer.valueOf(1), Boolean.valueOf(true),
                            Boolean.valueOf(true),
                            _this, null});
            if (loginCallback != null) {
                SndaLoginRequest loginRequest = new SndaLoginRequest(loginCallback);
                // Three early exits, each delivered through loginRequest.onError with
                // LoginHelper's message. For example, if the network is ready but getUserName
                // returns an empty string, a device with a SIM card gets -10801309 and one without
                // gets -10801303. Only a non-empty user name reaches the thread.
                if (!ExtParamHolder.isNetworkReady()) {
                    loginRequest.onError(-10801099, LoginHelper.getErrorMessage(-10801099), null, null);
                    return;
                } else if (StringUtil.isEmpty(BookListAdapter.getUserName(_this))) {
                    if (BookListAdapter.hasSimCard(_this)) {
                        loginRequest.onError(-10801309, LoginHelper.getErrorMessage(-10801309), null, null);
                        return;
                    } else {
                        loginRequest.onError(-10801303, LoginHelper.getErrorMessage(-10801303), null, null);
                        return;
                    }
                }
                ExtParamHolder.reset();
                ExtParamHolder.timeout = 15;
                // The call returns at once; the outcome arrives later through loginRequest, which
                // wraps sndaLoginCallback.
                new Thread(new LoginRunnable(_this, loginRequest)).start();
            }
        } else {
            cancelProgressDialog(_this);
            _this.showMessageDialog("联网失败，请检查网络");
        }
    }

    /**
     * Each call starts a new thread running LoginTask with the given cookie.
     */
    static void startBackgroundLogin(LoginPopupwindowActivity _this, String cookie) {
        _this.loginThread = new Thread(new LoginTask(_this, cookie));
        _this.loginThread.start();
    }

    /**
     * loginProgressDialog is null until onCreate runs, hence the check. cancel() is guarded in case
     * its window is already gone.
     */
    static void cancelProgressDialog(LoginPopupwindowActivity _this) {
        if (_this.loginProgressDialog != null) {
            try {
                _this.loginProgressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static bridge that lets companion classes reach the private showMessageDialog.
     */
    static void showMessage(LoginPopupwindowActivity _this, String errorMessage) {
        _this.showMessageDialog(errorMessage);
    }

    /**
     * Static bridge that lets companion classes start the private doLogin flow.
     */
    static void loginWithCredentials(LoginPopupwindowActivity _this, String user, String pass) {
        _this.doLogin(user, pass);
    }

    /**
     * Builds a label row and an input row. SmsKeyListener gets both the field and the table, and
     * the confirm listener gets the field and phoneNumber.
     */
    public final void showSmsCodeDialog(String phoneNumber) {
        TableLayout tl = new TableLayout(this);
        tl.setStretchAllColumns(true);
        tl.setPadding(10, 0, 10, 0);
        TableRow tr = new TableRow(this);
        tr.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView textView = new TextView(this);
        textView.setText("请输入手机短信验证码)");
        tr.addView(textView);
        tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        tr = new TableRow(this);
        tr.setGravity(Gravity.CENTER_HORIZONTAL);
        EditText et_smsverifycode = new EditText(this);
        et_smsverifycode.setOnKeyListener(new SmsKeyListener(this, et_smsverifycode, tl));
        // Fixed id 111 lets code that holds only the table find this field by id.
        et_smsverifycode.setId(111);
        tr.addView(et_smsverifycode);
        tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请输入验证码");
            builder.setView(tl);
            builder.setPositiveButton("确定", new CaptchaConfirmListener(this, et_smsverifycode, phoneNumber));
            // A null negative listener makes the cancel button simply dismiss the dialog.
            builder.setNegativeButton("取消", null);
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Shows nothing if both challenge and keyid are empty. A non-empty challenge gets one
     * free-form digit field. Otherwise each character of keyid gets its own one-digit cell.
     */
    public final void showDynamicKeyDialog(String challenge, String keyid) {
        if (!StringUtil.isEmpty(keyid) || !StringUtil.isEmpty(challenge)) {
            TableLayout tl = new TableLayout(this);
            tl.setStretchAllColumns(true);
            tl.setPadding(10, 0, 10, 0);
            if (!StringUtil.isNotEmpty(challenge)) {
                TableLayout iv_dynamickey = new TableLayout(this);
                iv_dynamickey.setStretchAllColumns(true);
                iv_dynamickey.setShrinkAllColumns(true);
                if (StringUtil.isEmpty(keyid)) {
                    return;
                }
                // Row 0 labels each character and row 1 holds the matching inputs. For keyid
                // "ABC", the labels are A, B and C, and the fields get ids 10, 11 and 12, each
                // limited to one digit.
                for (int i = 0; i < 2; i++) {
                    TableRow tr = new TableRow(this);
                    tr.setGravity(Gravity.CENTER_HORIZONTAL);
                    char[] tempc = keyid.toCharArray();
                    for (int j = 0; j < tempc.length; j++) {
                        TextView textView;
                        if (i == 0) {
                            textView = new TextView(this);
                            textView.setText(String.valueOf(tempc[j]));
                            textView.setGravity(Gravity.CENTER_HORIZONTAL);
                            tr.addView(textView);
                        } else {
                            EditText editText = new EditText(this);
                            // The offset of 10 means the field for character j is found by id j +
                            // 10. The challenge branch also gives its single field id 10.
                            editText.setId(j + 10);
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
                            editText.setKeyListener(new DigitsKeyListener());
                            editText.setGravity(Gravity.CENTER_HORIZONTAL);
                            tr.addView(editText);
                        }
                    }
                    iv_dynamickey.addView(tr, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                tl.addView(iv_dynamickey);
                TextView tv_dynamickeyTip = new TextView(this);
                tv_dynamickeyTip.setText("请输入对应的动态密钥完成密保认证");
                tl.addView(tv_dynamickeyTip);
            } else {
                // Challenge branch: the challenge text is shown and the one digits-only field gets
                // id 10.
                TextView tv_challenge = new TextView(this);
                tv_challenge.setText("请输入挑战码:" + challenge);
                tl.addView(tv_challenge);
                TextView tv_dynamickey = new TextView(this);
                tv_dynamickey.setText("请输入您的动态密码:");
                tl.addView(tv_dynamickey);
                EditText et_text = new EditText(this);
                et_text.setKeyListener(new DigitsKeyListener());
                et_text.setId(10);
                tl.addView(et_text);
            }
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("动态密宝");
                builder.setView(tl);
                builder.setPositiveButton("确定",
                        new DynamicKeyConfirmListener(this, challenge, tl, keyid));
                builder.setNegativeButton("取消", new DynamicKeyCancelListener(this));
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    public final void showPhoneInputDialog() {
        TableLayout tl = new TableLayout(this);
        tl.setStretchAllColumns(true);
        tl.setPadding(10, 0, 10, 0);
        TableRow row1 = new TableRow(this);
        row1.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView textView = new TextView(this);
        textView.setText("请输入手机号码");
        row1.addView(textView);
        tl.addView(row1, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        row1 = new TableRow(this);
        row1.setGravity(Gravity.CENTER_HORIZONTAL);
        EditText phoneEditText = new EditText(this);
        phoneEditText.setOnKeyListener(new PhoneKeyListener(this, phoneEditText, tl));
        phoneEditText.setId(101);
        row1.addView(phoneEditText);
        tl.addView(row1, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请输入手机号码");
            builder.setView(tl);
            builder.setPositiveButton("确定", new PhoneInputConfirmListener(this, tl));
            builder.setNegativeButton("取消", null);
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Does nothing when callbackArray is null. Otherwise the labels come from callbackArray, and
     * row 1 holds one two-digit input per label.
     */
    public final void showSecurityCardDialog(String[] callbackArray, String[] tempArray) {
        if (callbackArray != null) {
            String titles = "";
            for (int i = 0; i < callbackArray.length; i++) {
                titles = String.valueOf(titles) + "," + callbackArray[i];
            }
            TableLayout iv_keycard_tl = new TableLayout(this);
            iv_keycard_tl.setStretchAllColumns(true);
            iv_keycard_tl.setPadding(10, 0, 10, 0);
            for (int i = 0; i < 2; i++) {
                TableRow tr = new TableRow(this);
                tr.setGravity(Gravity.CENTER_HORIZONTAL);
                for (int j = 0; j < callbackArray.length; j++) {
                    TextView textView;
                    if (i == 0) {
                        textView = new TextView(this);
                        textView.setText(callbackArray[j]);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        tr.addView(textView);
                    } else {
                        EditText editText = new EditText(this);
                        editText.setId(j + 10);
                        // Prefills a cell only when tempArray has an entry at that index and it is
                        // non-empty. For callbackArray {"A1","C3"} and tempArray {"12"}, field 10
                        // starts with "12" and field 11 starts empty.
                        if (tempArray != null && tempArray.length > j && StringUtil.isNotEmpty(tempArray[j])) {
                            editText.getText().append(tempArray[j]);
                        }
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                        editText.setKeyListener(new DigitsKeyListener());
                        editText.setGravity(Gravity.CENTER_HORIZONTAL);
                        tr.addView(editText);
                    }
                }
                iv_keycard_tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请输入安全卡以下位置数字");
                builder.setView(iv_keycard_tl);
                // The confirm listener gets the table and callbackArray, so it can map the fields
                // with ids 10 onward back to their labels.
                builder.setPositiveButton("确定", new SecurityCardConfirmListener(this, iv_keycard_tl, callbackArray));
                builder.setNegativeButton("取消", new CancelClickListener(this));
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 102 is handled. A cancelled result shows a toast, and an OK result logs in
        // with the returned "pt" and "pwd" extras; any other result code is ignored.
        if (requestCode == 102) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "注册失败", Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_OK) {
                doLogin(data.getStringExtra("pt"), data.getStringExtra("pwd"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every view field and creates loginProgressDialog. The methods above that use these
        // fields depend on this having run.
        setContentView(R.layout.login_popupwindow_view);
        popupwindowLayout = (LinearLayout) findViewById(R.id.login_popupwindow_layout);
        loginProgressDialog = new ProgressDialog(this);
        this.loginTitleButton = (Button) findViewById(R.id.login_title_btn);
        registerTitleButton = (Button) findViewById(R.id.register_title_btn);
        loginHomeLayout = (LinearLayout) findViewById(R.id.login_home_layout);
        personalityLoginLayout = (LinearLayout) findViewById(R.id.home_login_personality_layout);
        telephoneLoginLayout = (LinearLayout) findViewById(R.id.home_login_telephone_layout);
        personalityIcon = (ImageView) findViewById(R.id.home_login_personality);
        telephoneIcon = (ImageView) findViewById(R.id.home_login_telephone);
        telephoneIntroduceText = (TextView) findViewById(R.id.home_login_telephone_introduce);
        personalityTitleText = (TextView) findViewById(R.id.login_personality_title_txt);
        telephoneTitleText = (TextView) findViewById(R.id.login_telephone_title_txt);
        personalityLayout = (LinearLayout) findViewById(R.id.login_personality_layout);
        backIcon = (ImageView) findViewById(R.id.login_back);
        cancelButton = (ImageView) findViewById(R.id.cancel_btn);
        topTitleText = (TextView) findViewById(R.id.login_top_title_txt);
        bottomText = (TextView) findViewById(R.id.home_login_bottom_txt);
        nicknameEdit = (LoginAutoCompleteTextView) findViewById(R.id.nickname_edittext);
        passwordEdit = (EditText) findViewById(R.id.password_edittext);
        showPasswordText = (TextView) findViewById(R.id.show_password);
        commitText = (TextView) findViewById(R.id.login_commit_btn);
        forgetPwdText = (TextView) findViewById(R.id.forget_pwd_txt);
        gobackLayout = (LinearLayout) findViewById(R.id.goback_layout);

        // Opens on the home pane with the personality pane hidden.
        loginHomeLayout.setVisibility(View.VISIBLE);
        personalityLayout.setVisibility(View.GONE);

        emailAdapter = new AccountSuggestAdapter(this, this, getResources().getStringArray(R.array.email));
        nicknameEdit.setAdapter(emailAdapter);
        // Height 200 is in raw pixels, while the width of 220 dp is converted by dpToPx.
        nicknameEdit.setDropDownHeight(200);
        nicknameEdit.setDropDownWidth(dpToPx(220.0F));

        // All of these controls share one listener, which has to tell them apart by the clicked
        // view.
        loginTitleButton.setOnClickListener(clickListener);
        registerTitleButton.setOnClickListener(clickListener);
        personalityIcon.setOnClickListener(clickListener);
        telephoneIcon.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        gobackLayout.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        showPasswordText.setOnClickListener(clickListener);
        commitText.setOnClickListener(clickListener);
        forgetPwdText.setOnClickListener(clickListener);
        popupwindowLayout.setOnClickListener(clickListener);

        uiHandler.post(new CopyrightNoticeTask(this));
        trackEvent("", "", "", "LoginPopup", "", app.channel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only receives touches that no view consumed, so a touch outside the
        // clickable views closes the popup; returning true marks the event handled.
        finish();
        return true;
    }
}
