/*
 * JavaScript bridge that the reader's WebView exposes to page scripts as "ChmPlugin". It forwards
 * the scroll offsets reported by those scripts to the activity, either to save reading progress or
 * to add a bookmark, and it can show raw HTML in a dialog.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.webkit.JavascriptInterface;

import com.jaltelio.QDReader.webview.JsBridge;

class HtmlReadActivity$ChmPlugin extends JsBridge {
    final HtmlReadActivity activity;

    HtmlReadActivity$ChmPlugin(HtmlReadActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void showHTML(String html) {
        // A finishing activity can no longer host a new dialog, so the HTML is silently dropped in
        // that case.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle("HTML").setMessage(html)
                    .setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show();
        }

    }

    @JavascriptInterface
    public void SavePosition(int i, int j) {
        activity.updateProgress(i, j);

    }

    @JavascriptInterface
    public void AddBookMark(int i, int j) {
        // The first argument (scrollLeft) is ignored; only the vertical offset is stored with the
        // bookmark.
        activity.addBookmark(j);

    }
}
