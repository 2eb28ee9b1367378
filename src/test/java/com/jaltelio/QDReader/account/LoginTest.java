package com.jaltelio.QDReader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.content.Intent;

import com.jaltelio.QDReader.AppTestRunner;
import com.jaltelio.QDReader.AppTestSupport;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.AccountSession;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

/** Password login from the user centre through the login popup and the passport stand-in. */
@RunWith(AppTestRunner.class)
public class LoginTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.startServer();
	}

	@Before
	public void fresh() {
		AccountSteps.signedOut();
	}

	@Test
	public void passwordLoginSavesTokensAndSession() throws Exception {
		MainActivity main = AccountSteps.userCentre();
		Activity login = AccountSteps.openLogin(main, R.id.bookstore_usercenter_logout);
		AccountSteps.submit(login, AccountSteps.ACCOUNT, AccountSteps.PASSWORD);
		assertTrue(AccountSteps.idleUntil(login::isFinishing, 10000));

		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		String cmfuToken = ContentHelper.lookup(app.getDataAccess(), "SettingCmfuToken", "");
		assertFalse(cmfuToken.isEmpty());
		assertFalse(ContentHelper.lookup(app.getDataAccess(), "SettingUserToken", "").isEmpty());
		assertTrue(BaseActivity.isLoggedIn());
		assertTrue(AccountSession.getCookie().contains(cmfuToken));
		boolean broadcast = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			broadcast |= "com.jaltelio.QDReader.service.remote.logincomplete".equals(sent.getAction());
		}
		assertTrue(broadcast);
	}

	/** A new process keeps only the WebView cookie store: the user is still signed in, the profile from the server. */
	@Test
	public void signedInUserIsStillSignedInAtNextStart() throws Exception {
		String account = "back" + System.nanoTime() % 100000;
		AccountSteps.registered(account);
		BookServer.setBalance(BookServer.getUserId(account), 77);
		AccountSession.cookie = null;

		View profile = AccountSteps.profile(AccountSteps.userCentre());
		assertTrue(BaseActivity.isLoggedIn());
		assertEquals(account, AccountSteps.text(profile, R.id.bookstore_usercenter_nickname));
		assertEquals("书币:77", AccountSteps.text(profile, R.id.bookstore_usercenter_balance));
	}

	@Test
	public void wrongPasswordShowsPassportError() throws Exception {
		Activity login = AccountSteps.openLogin(AccountSteps.userCentre(), R.id.bookstore_usercenter_logout);
		AccountSteps.submit(login, AccountSteps.ACCOUNT, "wrong-pass");
		assertTrue(AccountSteps.idleUntil(() -> AccountSteps.dialogMessage().contains("错误码"), 10000));

		assertEquals("帐号或密码错误 错误码:-10801004", AccountSteps.dialogMessage());
		assertFalse(login.isFinishing());
		assertFalse(BaseActivity.isLoggedIn());
	}

	@Test
	public void emptyPasswordIsCheckedBeforeAnyRequest() throws Exception {
		Activity login = AccountSteps.openLogin(AccountSteps.userCentre(), R.id.bookstore_usercenter_logout);
		AccountSteps.submit(login, AccountSteps.ACCOUNT, "  ");

		assertEquals("请输入示例通行证和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerOpensNewAccountAndRefusesTakenName() throws Exception {
		AccountSteps.registered("new" + System.nanoTime() % 1000000);
		assertTrue(BaseActivity.isLoggedIn());

		AccountSteps.signedOut();
		Activity login = AccountSteps.openLogin(AccountSteps.userCentre(), R.id.bookstore_usercenter_logout);
		login.findViewById(R.id.register_title_btn).performClick();
		AccountSteps.submit(login, AccountSteps.ACCOUNT, "other-pass");
		assertTrue(AccountSteps.idleUntil(() -> AccountSteps.dialogMessage().contains("错误码"), 10000));
		assertEquals("该帐号已被注册 错误码:-10801021", AccountSteps.dialogMessage());
		assertFalse(BaseActivity.isLoggedIn());
	}

	@Test
	public void phoneLoginAsksNumberThenSmsCode() throws Exception {
		Activity login = AccountSteps.openLogin(AccountSteps.userCentre(), R.id.bookstore_usercenter_logout);
		simNumber(AccountSteps.PHONE);
		login.findViewById(R.id.home_login_telephone).performClick();
		AccountSteps.idle(500);
		AlertDialog numberDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入手机号码", shadowOf(numberDialog).getTitle());

		((EditText) numberDialog.findViewById(101)).setText(AccountSteps.PHONE);
		numberDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the "登录中" progress dialog shows while the code is requested; the code dialog follows
		assertTrue(AccountSteps.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != numberDialog
				&& "请输入验证码".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 5000));
		AlertDialog smsDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入验证码", shadowOf(smsDialog).getTitle());

		((EditText) smsDialog.findViewById(111)).setText(BookServer.getSmsCode(AccountSteps.PHONE));
		smsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AccountSteps.idleUntil(login::isFinishing, 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(BaseActivity.isLoggedIn());
	}

	@Test
	public void phoneLoginRefusesUnknownNumberAndWrongCode() throws Exception {
		Activity login = AccountSteps.openLogin(AccountSteps.userCentre(), R.id.bookstore_usercenter_logout);
		((LoginPopupwindowActivity) login).showPhoneInputDialog();
		AlertDialog numberDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) numberDialog.findViewById(101)).setText("13900000000");
		numberDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AccountSteps.idleUntil(() -> AccountSteps.dialogMessage().contains("错误码"), 5000));
		assertEquals("该手机号未绑定帐号 错误码:-10801104", AccountSteps.dialogMessage());

		((LoginPopupwindowActivity) login).showSmsCodeDialog(AccountSteps.PHONE);
		AlertDialog smsDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) smsDialog.findViewById(111)).setText("000000x");
		smsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AccountSteps.idleUntil(() -> AccountSteps.dialogMessage().contains("-10801103"), 5000));
		assertEquals("短信验证码错误 错误码:-10801103", AccountSteps.dialogMessage());
		assertFalse(BaseActivity.isLoggedIn());
	}

	private static void simNumber(String number) {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setLine1Number(number);
	}

	@Test
	public void startSignsInSilentlyWithSimNumber() throws Exception {
		simNumber(AccountSteps.PHONE);
		AppTestSupport.startAppUntil(MainActivity.class, 20000);
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// the session cookie comes with the answer; the user is stored after it
		assertTrue(AccountSteps.idleUntil(() -> BaseActivity.isLoggedIn() && app.getQdUserId() != 0, 10000));
		assertEquals(AccountSteps.USER_ID, app.getQdUserId());
		assertFalse(ContentHelper.lookup(app.getDataAccess(), "SettingCmfuToken", "").isEmpty());
	}

	@Test
	public void startStaysSignedOutWithUnboundSimNumber() throws Exception {
		simNumber("13900000000");
		AppTestSupport.startAppUntil(MainActivity.class, 20000);
		AccountSteps.idle(2000);

		assertFalse(BaseActivity.isLoggedIn());
		assertEquals(0, ((BaseApplication) RuntimeEnvironment.getApplication()).getQdUserId());
	}

	/** A password login of a key-protected account stops at the key dialog; returns its key field. */
	private static AlertDialog keyDialog(Activity login) throws Exception {
		AccountSteps.submit(login, "keyreader", "key4321");
		assertTrue(AccountSteps.idleUntil(() -> "请输入动态密码".equals(AccountSteps.dialogMessage()), 10000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AccountSteps.idle(300);
		AlertDialog keys = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("动态密宝", shadowOf(keys).getTitle());
		return keys;
	}

	@Test
	public void dynamicKeyAccountLogsInWithTokenKey() throws Exception {
		Activity login = AccountSteps.openLogin(AccountSteps.userCentre(), R.id.bookstore_usercenter_logout);
		AlertDialog keys = keyDialog(login);
		((EditText) keys.findViewById(10)).setText(BookServer.getDynamicKey(800003));
		keys.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertTrue(AccountSteps.idleUntil(login::isFinishing, 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(800003, ((BaseApplication) RuntimeEnvironment.getApplication()).getQdUserId());
	}

	@Test
	public void wrongDynamicKeyIsRefused() throws Exception {
		Activity login = AccountSteps.openLogin(AccountSteps.userCentre(), R.id.bookstore_usercenter_logout);
		AlertDialog keys = keyDialog(login);
		((EditText) keys.findViewById(10)).setText("1");
		keys.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertTrue(AccountSteps.idleUntil(() -> AccountSteps.dialogMessage().contains("-10801204"), 10000));
		assertEquals("动态密码错误 错误码:-10801204", AccountSteps.dialogMessage());
		assertFalse(BaseActivity.isLoggedIn());
	}
}
