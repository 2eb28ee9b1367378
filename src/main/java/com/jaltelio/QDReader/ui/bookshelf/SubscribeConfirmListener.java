package com.jaltelio.QDReader.ui.bookshelf;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the subscribe prompt. With too little balance (autoBuy set) it opens the charge screen;
 * otherwise it buys the listed chapters and queues them for download.
 */
final class SubscribeConfirmListener implements DialogInterface.OnClickListener {
    final ShelfDataLoader operation;
    private final JSONArray chapters;
    private final int chapterMode;
    private final ArrayList list;

    SubscribeConfirmListener(ShelfDataLoader operation, JSONArray chapters, int chapterMode, ArrayList list) {
        this.operation = operation;
        this.chapters = chapters;
        this.chapterMode = chapterMode;
        this.list = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (operation.autoBuy) {
            Intent intent = new Intent(operation.activity, ChargeMainActivity.class);
            operation.activity.startActivity(intent);
            return;
        }
        // The chapter ids are sent comma separated, e.g. "101,102,103".
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < chapters.length(); i++) {
            Object item = chapters.opt(i);
            String id = null;
            if (item instanceof JSONObject) {
                id = ((JSONObject) item).optString("ChapterId", null);
            } else if (item != null) {
                id = item.toString();
            }
            if (id != null && id.length() > 0) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(id);
            }
        }
        operation.subscribeChapters(chapterMode, ids.toString(), list);
    }
}
