package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;

/**
 * Handles list-loading results for BookStore_UserCenter_BookList. Only what == 1 is acted on.
 */
final class UserCenterBookListHandler extends Handler {
    final BookStore_UserCenter_BookList owner;

    UserCenterBookListHandler(BookStore_UserCenter_BookList bookStore_UserCenter_BookList) {
        this.owner = bookStore_UserCenter_BookList;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: // loading complete
            // Footer child 0 is hidden on every result, including a failed one (arg1 == -1).
            this.owner.contentView.getChildAt(0).setVisibility(View.GONE);

            if (this.owner.titleView != null)
                this.owner.titleView.setText("点击加载更多");

            if (msg.arg1 != -1) {
                try {
                    // msg.obj must be a JSONArray. A bad cast is caught below and shown as a load
                    // failure.
                    this.owner.books = (JSONArray) msg.obj;

                    // Footer child 1 is shown only after a successful load.
                    this.owner.contentView.getChildAt(1).setVisibility(View.VISIBLE);
                    BookStore_UserCenter_BookList.refresh(this.owner);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.owner.activity, "加载失败，请检查网络",
                            Toast.LENGTH_LONG).show();
                }
            }
            break;
        }

    }
}
