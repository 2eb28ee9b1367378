/*
 * Click handler for a dialog button that starts a chapter purchase. It joins the ChapterId values
 * from the chapters array into one comma-separated string, shows a non-cancelable progress dialog
 * on the helper, and hands the ids, position and list to a FetchResultTask on a new thread.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

import org.json.JSONArray;

final class ChapterBuyTask implements DialogInterface.OnClickListener {
    private final JSONArray chapters;
    private final ArrayList list;
    private final int position;
    final BookDownloadHelper helper;

    ChapterBuyTask(BookDownloadHelper bookDownloadHelper, JSONArray jSONArray, int i, ArrayList arrayList) {
        this.helper = bookDownloadHelper;
        this.chapters = jSONArray;
        this.position = i;
        this.list = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StringBuffer stringBuffer = new StringBuffer();

        int i2 = 0;
        try {
            while (i2 < this.chapters.length()) {
                // Each id is followed by a comma, so ids 12 and 15 give "12,15," before the last
                // character is cut. A JSON error stops the loop but keeps the ids read so far.
                stringBuffer.append(String.valueOf(this.chapters.getJSONObject(i2).getInt("ChapterId")) + ",");
                i2++;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Drop the trailing comma
        String substring = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
        this.helper.progressDialog = ProgressDialog.show(this.helper.activity, null, "正在准备,请稍候...\n" + this.helper.activity.getRandomQuote(), true, false);
        this.helper.progressDialog.show();
        new Thread(new FetchResultTask(this.helper, substring, this.position, this.list)).start();
    }
}
