/*
 * Methods that start screens or actions through the BaseActivity given at construction. They open
 * or show a book by id, pass a URL to the activity's own viewer, close the activity with
 * RESULT_OK, or start any activity by class name with extras built from a JSON string.
 */
package com.jaltelio.QDReader.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;

import java.util.Iterator;

import org.json.JSONObject;

public class QidianPlugin {

    private Handler mHandler = new Handler();
    private BaseActivity ctx;

    public QidianPlugin(BaseActivity context) {
        ctx = context;
    }

	public void OpenBook(int iBookId) {
		Intent intent = new Intent(ctx, MainActivity.class);
		// MainActivity reads the id under OpenQDBookId, while ShowBook below uses the key
		// QDBookId.
		intent.putExtra("OpenQDBookId", iBookId);
		ctx.startActivity(intent);
	}

	public void OpenUrl(String url) {
		ctx.openViewUrl(url);
	}

	public void ShowBook(int iBookId) {
		Intent intent = new Intent();
		intent.putExtra("QDBookId", iBookId);
		intent.setClass(ctx, ShowBookActivity.class);
		ctx.startActivity(intent);
	}

	public void exit() {
		ctx.setResult(Activity.RESULT_OK);
		ctx.finish();
	}

	public void GoTo(String className, String extras) {
		Intent intent = new Intent();
		// The package comes from the activity's context, so className must be a full class name
		// inside this app's package.
		intent.setClassName(ctx, className);
        try {
            // Each JSON value picks its extra type: Integer, Long and Double keep their numeric
            // type, and anything else is stored as its toString text. For example,
            // {"id":5,"name":"a"} puts int 5 and string "a".
            JSONObject o = new JSONObject(extras);
            Iterator<String> it = o.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object obj = o.get(key);
                if (obj instanceof Integer) {
                    intent.putExtra(key, (Integer) obj);
                    continue;
                }
                if (obj instanceof Long) {
                    intent.putExtra(key, (Long) obj);
                    continue;
                }
                if (obj instanceof Double) {
                    intent.putExtra(key, (Double) obj);
                    continue;
                }
                intent.putExtra(key, obj.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		// Bad JSON is only logged, and the activity still starts with whatever extras were added
		// before the error.
		ctx.startActivity(intent);
	}
}
