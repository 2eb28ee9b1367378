/*
 * Binds JSON descriptions to buttons, images and text views; button and image clicks end in
 * performAction, which picks behaviour from the "Action" key: start an activity, send an HTTP
 * request with or without typed text, open a URL, or start a QdbTask. HTTP actions show a progress
 * dialog and hand a RequestTask to the activity's runInBackground. The result comes back as a
 * message to dialogHandler, which dismisses that dialog and shows an alert, so progressDialog is
 * the state shared between starting a request and handling its result.
 */
package com.jaltelio.QDReader.support;


import com.jaltelio.QDReader.stat.ImageLoader;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.task.QdbTask;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public final class ActionDispatcher {
    BaseActivity activity;
    com.jaltelio.QDReader.stat.ImageLoader imageLoader;
    ProgressDialog progressDialog;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dispatcher, so
     * construct it on the UI thread; results posted by RequestTask are then handled there.
     */
    private Handler dialogHandler = new DialogHandler(this);

    /**
     * Static accessor so RequestTask, which holds only the dispatcher, can post its result
     * message.
     */
    static Handler getHandler(ActionDispatcher dispatcher) {
        return dispatcher.dialogHandler;
    }

    public ActionDispatcher(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * editText is optional; its text is read at click time, not at bind time, and becomes the text
     * for HttpRequestWithText.
     */
    public final void bindButton(Button button, JSONObject json, EditText editText) {
        if (json.has("Text")) {
            button.setText(json.optString("Text"));
        }

        button.setOnClickListener(new ButtonClickListener(this, editText, json));
    }

    public final void bindImage(ImageView imageView, JSONObject json, EditText editText) {
        if (json.has("Url")) {
            com.jaltelio.QDReader.stat.ImageLoader imageLoader = new com.jaltelio.QDReader.stat.ImageLoader(this.activity);
            imageLoader.loadImage(json.optString("Url"), imageView);
        }

        if (json.has("Width")) {
            // Width and Height are given in dp and written into the view's existing layout params,
            // so the view must already have them.
            imageView.getLayoutParams().width = this.activity.dpToPx(json.optInt("Width"));
        }

        if (json.has("Height")) {
            imageView.getLayoutParams().height = this.activity.dpToPx(json.optInt("Height"));
        }

        imageView.setOnClickListener(new ImageClickListener(this, editText, json));
    }

    public final void bindText(TextView textView, JSONObject json) {
        if (json.has("ImageUrl")) {
            // One loader is created lazily and reused by later bindText calls on this dispatcher.
            if (this.imageLoader == null) {
                this.imageLoader = new com.jaltelio.QDReader.stat.ImageLoader(this.activity);
            }

            this.imageLoader.loadTextImage(json.optString("ImageUrl"), textView);
        }

        if (json.has("Text")) {
            textView.setText(json.optString("Text"));
        }

        textView.setOnClickListener(new TextClickListener(this, json));
    }

    /**
     * Names are matched ignoring case; a missing "Action" key or an unknown name does nothing.
     */
    static void performAction(ActionDispatcher dispatcher, JSONObject json, String text) {
        if (json.has("Action")) {
            String action = json.optString("Action");
            if (action.equalsIgnoreCase("GoTo")) {
                JSONObject extra = json.optJSONObject("Extra");
                String url = json.optString("ClassName");
                Intent intent = new Intent();
                // ClassName is the target activity's class, resolved against this activity's
                // package.
                intent.setClassName(dispatcher.activity, url);
                if (extra != null) {
                    try {
                        Iterator it = extra.keys();

                        // Each Extra value keeps its number type: Integer, Long and Double become
                        // int, long and double extras, and anything else becomes its toString
                        // text; e.g. {"id":5,"name":"a"} gives int id 5 and string name "a".
                        while (it.hasNext()) {
                            String ex = (String) it.next();
                            Object value = extra.get(ex);
                            if (value instanceof Integer) {
                                intent.putExtra(ex, ((Integer) value).intValue());
                            } else if (value instanceof Long) {
                                intent.putExtra(ex, ((Long) value).longValue());
                            } else if (value instanceof Double) {
                                intent.putExtra(ex, ((Double) value).doubleValue());
                            } else {
                                intent.putExtra(ex, value.toString());
                            }
                        }
                    } catch (Exception e) {
                        // A failure while copying skips the remaining extras, but the activity is
                        // still started.
                        e.printStackTrace();
                    }
                }

                dispatcher.activity.startActivity(intent);
            } else if (action.equalsIgnoreCase("HttpRequest")) {
                JSONObject extra1 = json.optJSONObject("Extra");
                String url1 = extra1.optString("Url");
                // Indeterminate and cancelable, so the user can dismiss it early; the handler
                // dismisses it only if it is still showing.
                dispatcher.progressDialog = ProgressDialog.show(dispatcher.activity, (CharSequence) null, "请稍候...", true, true);
                dispatcher.activity.runInBackground(new RequestTask(dispatcher, url1));
            } else if (action.equalsIgnoreCase("HttpRequestWithText")) {
                JSONObject extra2 = json.optJSONObject("Extra");
                String requestUrl = extra2.optString("Url");
                String param = extra2.optString("ParamName");
                String tmpUrl = requestUrl;
                String encodedText;
                try {
                    // Encoding uses UTF-8, so a space becomes "+".
                    encodedText = URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    encodedText = text;
                }
                if (requestUrl.indexOf("?") > 0) {
                    requestUrl = tmpUrl + "&" + param + "=" + encodedText;
                } else {
                    requestUrl = tmpUrl + "?" + param + "=" + encodedText;
                }

                dispatcher.progressDialog = ProgressDialog.show(dispatcher.activity, (CharSequence) null, "请稍候...", true, true);
                dispatcher.activity.runInBackground(new RequestTask(dispatcher, requestUrl));
            } else if (action.equalsIgnoreCase("OpenUrl")) {
                JSONObject extraUrl = json.optJSONObject("Extra");
                String url2 = extraUrl.optString("Url");
                dispatcher.activity.openViewUrl(url2);
            } else if (action.equalsIgnoreCase("GetQDB")) {
                QdbTask qdbTask = new QdbTask(dispatcher.activity);
                qdbTask.execute();
            }
        }

    }

    static void showAlert(ActionDispatcher dispatcher, String msgText) {
        // No dialog is shown over an activity that is already finishing.
        if (!dispatcher.activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(dispatcher.activity);
            builder.setTitle("提示").setMessage(msgText).setPositiveButton("确定", null);
            builder.create().show();
        }

    }
}
