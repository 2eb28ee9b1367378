/*
 * Hosts a charge page in a WebView with JavaScript, DOM storage and a web database enabled, and
 * exposes a QidianPlugin object to page scripts under that name. onCreate wires the views,
 * installs ChargeWebViewClient and ChargeWebChromeClient (both given this activity) and then loads
 * chargeUrl. The back key walks the WebView history before closing the activity. openSmsIntent
 * turns an "sms:" link into a send-to intent.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.webview.QidianPlugin;
import com.jaltelio.QDReader_C2851753.R;

@SuppressWarnings("deprecation")
public class ChargeActivity extends BaseActivity {
    WebView webView;
    Button backButton;

    ProgressBar chargeProgress;
    ProgressBar browserProgress;
    TextView titleView;
    String chargeUrl = null;

    // Opens the SMS composer for a link of the form "sms:<number>?body=<text>"
    static void openSmsIntent(ChargeActivity chargeActivity, String text) {
        // Only text that starts with "sms:" after trimming sets allow. Anything else, including
        // null or empty text, starts no activity.
        boolean allow = false;
        String address = null, body = null;
        if (text != null && text.length() > 0) {
            String url = text.trim();
            if (url.startsWith("sms:")) {
                allow = true;
                if (url.indexOf("?") != -1) {
                    // Example: "sms:12345?body=hi" gives address "12345", the text between the
                    // 4-character prefix and the first '?'. It gives body "hi", everything after
                    // the first '='. A link ending in '?' or with no '=' leaves body null.
                    address = url.substring(4, url.indexOf("?"));
                    if (!url.endsWith("?") && url.indexOf("=") != -1) {
                        body = url.substring(url.indexOf("=") + 1);
                    }
                } else {
                    // Without a '?', everything after "sms:" is the address and no body is
                    // attached.
                    address = url.substring(4);
                }
            }
        }
        if (allow) {
            // ACTION_SENDTO with an smsto: URI asks a messaging app to compose to that address.
            // The sms_body extra prefills the text only when a non-empty body was parsed.
            Uri smsToUri = Uri.parse("smsto:" + address);
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            if (body != null && body.length() > 0) {
                smsIntent.putExtra("sms_body", body);
            }
            chargeActivity.startActivity(smsIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because window features cannot be
        // requested once content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.charge_activity);
        getIntent();

        this.webView = (WebView) findViewById(R.id.webview);
        this.backButton = (Button) findViewById(R.id.btnBack);
        this.titleView = (TextView) findViewById(R.id.charge_layout_title);
        this.browserProgress = (ProgressBar) findViewById(R.id.browser_progress);
        this.chargeProgress = (ProgressBar) findViewById(R.id.charge_layout_progress);

        this.browserProgress.setVisibility(View.GONE);
        this.webView.setWebViewClient(new ChargeWebViewClient(this));
        this.webView.setWebChromeClient(new ChargeWebChromeClient(this, this));
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDatabaseEnabled(true);
        // Web database files go under the app-private "database" directory, which getDir creates
        // if it is absent.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);

        QidianPlugin plugin = new QidianPlugin(this);
        // Page JavaScript reaches this object as the global QidianPlugin.
        webView.addJavascriptInterface(plugin, "QidianPlugin");

        this.webView.loadUrl(this.chargeUrl);

        this.backButton.setOnClickListener(new ChargeBackClickListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps back through the WebView history, and the activity finishes only
            // when there is no earlier page. True consumes the back key in both cases. Every other
            // key returns false and is left unhandled here.
            if (this.webView.canGoBack())
                this.webView.goBack();
            else
                finish();
            return true;
        }
        return false;
    }
}
