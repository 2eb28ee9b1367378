/*
 * Builds an in-app browser screen: the constructor inflates the browser layout, wires shared click
 * and drag listeners to its buttons, sets up a WebView with JavaScript and a "QidianPlugin" script
 * bridge, and loads the given URL. The menuShown flag switches between visible top and bottom bars
 * and a floating icon view. Same-package listener classes reach showMenu and hideMenu through
 * static wrappers. onKeyDown sends back to page history or closes the activity, and sends menu to
 * toggling the bars.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.webview.QidianPlugin;
import com.jaltelio.QDReader_C2851753.R;

public final class BrowserView extends LinearLayout {
	LayoutInflater inflater;

	String url;

	ProgressBar progressBar;
	BaseActivity activity;
	Button stopButton;
	Button fullscreenButton;
	Button goBackButton;
	Button goForwardButton;
	Button refreshButton;
	Button moreButton;
	TextView backText;
	TextView titleText;

	RelativeLayout topBackground;

	boolean topHidden;
	boolean menuShown;
	boolean pageLoaded;
	int iconBottom;
	RelativeLayout topBar;
	LinearLayout bottomBar;
	RelativeLayout iconView;
	Animation bottomEnterAnimation;
	Animation bottomExitAnimation;

	TranslateAnimation showTopAnimation;
	TranslateAnimation hideTopAnimation;

	/**
	 * -999 is a sentinel: onLayout moves iconView to this top edge only once a value above -999
	 * has been stored.
	 */
	int layoutTop = -999;

	View.OnClickListener clickListener = new BrowserClickListener(this);

	WebView webView;
	View.OnTouchListener touchListener = new DragTouchListener(this);

	/**
	 * Enables each navigation button only when the WebView has history in that direction; static
	 * so listener classes can pass the view in.
	 */
	static void updateNavigationButtons(BrowserView view) {
		if (view.webView.canGoBack()) {
			view.goBackButton.setEnabled(true);
		} else {
			view.goBackButton.setEnabled(false);
		}
		if (view.webView.canGoForward()) {
			view.goForwardButton.setEnabled(true);
		} else {
			view.goForwardButton.setEnabled(false);
		}
	}

	/**
	 * Does nothing if already hidden. The top bar slides up by the top background's current
	 * height, so a 96 px background ends at offset -96. fillAfter holds it there because a view
	 * animation leaves the real position unchanged. Clearing clickable stops the bars' old area
	 * from taking taps.
	 */
	private void hideMenu() {
		if (menuShown) {
			menuShown = false;
			iconView.setVisibility(View.VISIBLE);
			bottomBar.startAnimation(bottomExitAnimation);
			topBar.setClickable(false);
			bottomBar.setClickable(false);
			iconView.setVisibility(VISIBLE);
			hideTopAnimation = new TranslateAnimation(0, 0, 0, 0 - topBackground.getHeight());
			hideTopAnimation.setFillAfter(true);
			hideTopAnimation.setDuration(200);
			topBar.startAnimation(hideTopAnimation);
		}
	}

	static void hideMenuOf(BrowserView view) {
		view.hideMenu();
	}

	/**
	 * Bars are made visible and clickable before the slide-in so they are drawn during it. The top
	 * bar enters from minus its background height back to 0 over 200 ms.
	 */
	private void showMenu() {
		if (!menuShown) {
			menuShown = true;
			bottomBar.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.VISIBLE);
			topBar.setClickable(true);
			bottomBar.setClickable(true);
			iconView.setVisibility(View.GONE);
			showTopAnimation = new TranslateAnimation(0, 0, 0 - topBackground.getHeight(), 0);
			showTopAnimation.setFillAfter(true);
			showTopAnimation.setDuration(200);
			bottomBar.startAnimation(bottomEnterAnimation);
			topBar.startAnimation(showTopAnimation);
		}
	}

	static void showMenuOf(BrowserView view) {
		view.showMenu();
	}

	/**
	 * Opens the SMS composer for an "sms:" link; the text after the first '=' becomes the message body.
	 */
	static void openSmsLink(BrowserView view, String link) {
		String body = null;
		boolean isSms = false;
		String number;
		// "sms:12345?body=hi" gives number "12345" (index 4 up to '?') and body "hi". "sms:12345"
		// gives number "12345" and no body. Null, empty or non-sms links leave isSms false, so
		// nothing is launched.
		if (link != null && link.length() > 0) {
			String trimmed = link.trim();
			if (trimmed.startsWith("sms:")) {
				isSms = true;
				if (trimmed.indexOf("?") != -1) {
					number = trimmed.substring(4, trimmed.indexOf("?"));
					if (!trimmed.endsWith("?") && trimmed.indexOf("=") != -1) {
						body = trimmed.substring(trimmed.indexOf("=") + 1);
					}
				} else {
					number = trimmed.substring(4);
				}
			} else {
				number = null;
			}
		} else {
			number = null;
		}
		if (isSms) {
			// ACTION_SENDTO with an smsto: URI opens a composer addressed to the number; sms_body
			// pre-fills the text only for a non-empty body.
			Uri uri = Uri.parse("smsto:" + number);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			if (body != null && body.length() > 0) {
				intent.putExtra("sms_body", body);
			}
			view.activity.startActivity(intent);
		}
	}

	/**
	 * The context must be a BaseActivity or the cast throws ClassCastException. The icon view
	 * starts gone and menuShown starts true, so the first toggle hides the bars.
	 */
	public BrowserView(Context context, String url) {
		super(context);
		this.activity = (BaseActivity) context;
		this.url = url;
		inflater = LayoutInflater.from(activity);
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.browser, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		topBar = (RelativeLayout) view.findViewById(R.id.browser_top);
		bottomBar = (LinearLayout) view.findViewById(R.id.browser_bottom);
		iconView = (RelativeLayout) view.findViewById(R.id.browser_icon);
		backText = (TextView) view.findViewById(R.id.browser_back);
		titleText = (TextView) view.findViewById(R.id.browser_title);

		stopButton = (Button) view.findViewById(R.id.browser_icon_stop);
		fullscreenButton = (Button) view.findViewById(R.id.browser_icon_fullscreen);

		goBackButton = (Button) view.findViewById(R.id.browser_bottom_goback);
		goForwardButton = (Button) view.findViewById(R.id.browser_bottom_goforward);
		refreshButton = (Button) view.findViewById(R.id.browser_bottom_refresh);
		moreButton = (Button) view.findViewById(R.id.browser_bottom_more);
		progressBar = (ProgressBar) view.findViewById(R.id.browser_progress);
		topBackground = (RelativeLayout) view.findViewById(R.id.browser_top_bg);

		iconView.setVisibility(View.GONE);

		backText.setOnClickListener(clickListener);

		stopButton.setOnClickListener(clickListener);
		
		fullscreenButton.setOnClickListener(clickListener);

		goBackButton.setOnClickListener(clickListener);
		goForwardButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);

		bottomEnterAnimation = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_bottom_enter);
		bottomEnterAnimation.setFillAfter(true);

		bottomExitAnimation = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_bottom_exit);
		bottomExitAnimation.setFillAfter(true);
		bottomExitAnimation.setAnimationListener(new HideProgressListener(this));

		menuShown = true;

		stopButton.setOnTouchListener(touchListener);
		fullscreenButton.setOnTouchListener(touchListener);

		webView = (WebView) view.findViewById(R.id.appView);
		webView.setOnTouchListener(new TouchShowListener(this));

		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);
		webView.setWebChromeClient(new ProgressWebChromeClient(this, activity));
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocusFromTouch();
		WebView.enablePlatformNotifications();
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// Added before loadUrl so page scripts on the first page can already reach the bridge by
		// the name "QidianPlugin".
		webView.addJavascriptInterface(new QidianPlugin(activity), "QidianPlugin");
		// Loading comes last so the chrome and view clients set above receive callbacks for this
		// first page.
		webView.loadUrl(url);
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		iconBottom = 0;
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Records the icon's bottom edge only while unset: on the first layout and after
		// onConfigurationChanged clears it.
		if (0 == iconBottom) {
			iconBottom = iconView.getBottom();
		}

		if (layoutTop > -999) {
			iconView.layout(0, layoutTop, r - l, layoutTop + iconView.getHeight());
		}
	}

	/**
	 * 当有按键按下时
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported as handled: it steps back in page history or, with none left,
		// finishes the activity. Menu toggles the bars but returns false.
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				activity.finish();
			}
			handled = true;
		} else if (KeyEvent.KEYCODE_MENU == keyCode) {
			if (menuShown) {
				hideMenu();
			} else {
				showMenu();
			}
		}
		return handled;
	}
}
