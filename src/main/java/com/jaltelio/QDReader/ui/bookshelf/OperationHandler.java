/*
 * Turns messages posted to this handler into UI reactions on the shelf screen, with msg.what
 * choosing the branch. Within a branch, arg1 usually holds a status code, where 0 means success
 * and negative values mean login, network or busy cases. arg2 holds a number such as a book id,
 * and obj holds a payload whose type depends on the branch. Most branches first close the loader's
 * progress dialog and then show a toast or dialog, start an activity, or forward to the loader's
 * chapterDownloadHandler or downloadService. The handler reads and writes state kept on
 * ShelfDataLoader, such as progressDialog and autoBuy.
 */
package com.jaltelio.QDReader.ui.bookshelf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.support.AccountSession;
import com.jaltelio.QDReader.support.Pair;
import com.jaltelio.QDReader.ui.bookmenu.BuyActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dispatches book-operation results, keyed by msg.what, to the owning ShelfDataLoader's dialogs,
 * toasts and activities. The no-argument Handler constructor binds it to the Looper of the thread
 * that creates it, so all UI calls here run on that thread.
 */
final class OperationHandler extends Handler {
    /**
     * The loader that supplies the activity, messenger, dialogs and flags every branch uses; no
     * branch checks it for null, so it must be set.
     */
    final ShelfDataLoader operation;
    OperationHandler(ShelfDataLoader operation) {
        super();
        this.operation = operation;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what){
            // 显示 obj 中的提示文本
            case 1:
                if (msg != null && msg.obj != null) {
                    operation.messenger.show(operation.activity, msg.obj.toString(),
                            Toast.LENGTH_SHORT);
                }
                break;
            // Subscription check. The branch is skipped while the activity is finishing. obj must
            // be a Pair of a JSONObject and an ArrayList, and arg1 is a chapter mode passed on to
            // SubscribeConfirmListener.
            case 1000011:
                if (!operation.activity.isFinishing()) {
                    ShelfDataLoader.dismissDialog(operation.progressDialog);

                    if (msg.obj != null) {
                        Pair chapters = (Pair) msg.obj;
                        int chapterMode = msg.arg1;
                        JSONObject object = (JSONObject) chapters.first;
                        ArrayList list = (ArrayList) chapters.second;
                        JSONArray array = null;
                        int mobileCharge = 0;
                        int balance = 0;
                        int price = 0;
                        // The getters run in order and stop at the first missing key. If only
                        // "Price" is missing, array is set but price, balance and mobileCharge
                        // stay 0, so 0 >= 0 holds and the confirm dialog shows a price of 0.
                        try {
                            array = object.getJSONArray("Chapter");
                            price = object.getInt("Price");
                            balance = object.getInt("Balance");
                            mobileCharge = object.getInt("MobileCharge");
                            object.getInt("ReadingNote");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Without a "Chapter" array no dialog appears at all, although the
                        // progress dialog has already been dismissed.
                        if (array != null) {
                            SubscribeConfirmListener listener =
                                    new SubscribeConfirmListener(operation, array, chapterMode, list);
                            // On this channel the check uses mobileCharge instead of balance, and
                            // mobileCharge must be positive. For example, price 0 with
                            // mobileCharge 0 fails the first test, so the recharge prompt shows.
                            if (operation.activity.app.isMmarketChannel()) {
                                // 按移动币余额判断是否足够
                                if (mobileCharge > 0 && mobileCharge >= price) {
                                    // Both outcomes share one listener; only autoBuy and the
                                    // message text tell the confirm case from the recharge case.
                                    operation.autoBuy = false;
                                    operation.showDialog("订阅提示",
                                            "当前操作需要订阅" + array.length()
                                            + "个章节，共消耗" + price
                                            + "起点币,您当前拥有" + mobileCharge
                                            + "移动币", listener);
                                    // This break leaves the outer switch, so the balance check
                                    // below does not run on this channel.
                                    break;
                                }
                                operation.autoBuy = true;
                                operation.showDialog("订阅提示", "余额不足，请充值！", listener);
                                break;
                            }
                            // Example: Price 50 with Balance 80 shows the confirm text, while
                            // Balance 30 sets autoBuy and shows the recharge prompt.
                            if (balance >= price) {
                                operation.autoBuy = false;
                                operation.showDialog("订阅提示",
                                        "当前操作需要订阅" + array.length()
                                        + "个章节，共消耗" + price
                                        + "起点币,您当前拥有" + balance
                                        + "起点币", listener);
                                break;
                            }
                            operation.autoBuy = true;
                            operation.showDialog("订阅提示", "余额不足，请充值！", listener);
                        }
                    }
                }
            break;
            // Chapter download progress: arg1 0 forwards arg2 to onChapterDownloading, and any
            // other arg1 shows a failure toast through the activity's toaster rather than
            // messenger.
            case 1000005: {
                ShelfDataLoader.dismissDialog(operation.progressDialog);
                if (msg.arg1 == 0) {
                    if (operation.chapterDownloadHandler!=null)
                        operation.chapterDownloadHandler.onChapterDownloading(msg.arg2);
                } else {
                    operation.activity.toaster.show(operation.activity,
                            "下载章节失败，请检查网络", Toast.LENGTH_SHORT);
                }
            }
            break;
            // Open-book result. The progress dialog is dismissed only for arg1 values 0, -1, -2
            // and -3; any other value leaves it showing.
            case 1000008: {
                if (msg.arg1 == 0) {
                    ShelfDataLoader.dismissDialog(operation.progressDialog);
                    int mode = 0;
                    if (msg.obj != null) {
                        // obj is an Integer mode here. -100 and -101 select a purchase screen, and
                        // any other value means read the book.
                        mode = ((Integer) msg.obj).intValue();
                    }

                    // Only the reading branch uses this record, and it takes the record's local
                    // bookId rather than arg2.
                    BookRecord book = operation.activity.getDataAccess()
                            .getBookByUser(msg.arg2, operation.activity.app.getQdUserId());
                    if (mode == -100) {
                        Intent intent = new Intent();
                        intent.setClass(operation.activity, BuyActivity.class);
                        intent.putExtra("QDBookId", msg.arg2);
                        intent.putExtra("Source", "ShowBook");
                        intent.putExtra("DefaultScreenIndex", 0);
                        // Both purchase branches use request code 1111 and differ only in
                        // DefaultScreenIndex, which is 0 or 1.
                        operation.activity.startActivityForResult(intent, 1111);
                    } else if (mode == -101) {
                        Intent intent = new Intent();
                        intent.setClass(operation.activity, BuyActivity.class);
                        intent.putExtra("QDBookId", msg.arg2);
                        intent.putExtra("Source", "ShowBook");
                        intent.putExtra("DefaultScreenIndex", 1);
                        operation.activity.startActivityForResult(intent, 1111);
                    } else {
                        int bid = book.bookId;
                        Intent intent = new Intent();
                        intent.putExtra("BookId", bid);
                        // A positive mode is used as the starting chapter: mode 12 puts
                        // ChapterIndex 12 in the intent, while mode 0 opens the book with no
                        // ChapterIndex.
                        if (mode > 0) {
                            intent.putExtra("ChapterIndex", mode);
                        }
                        intent.setClass(operation.activity, TextReadActivity.class);
                        operation.activity.startActivity(intent);
                    }
                } else if (msg.arg1 == -1) {
                    ShelfDataLoader.dismissDialog(operation.progressDialog);
                    operation.activity.requireLogin();
                } else if (msg.arg1 == -2) {
                    ShelfDataLoader.dismissDialog(operation.progressDialog);
                    operation.messenger.show(operation.activity, "打开失败,请检查网络",
                            Toast.LENGTH_LONG);
                } else if (msg.arg1 == -3) {
                    ShelfDataLoader.dismissDialog(operation.progressDialog);
                    operation.messenger.show(operation.activity, "本书正在下载中",
                            Toast.LENGTH_LONG);
                }
            }
            break;
            // Chapter save result: -1 means a network failure and -2 means login. Any other arg1,
            // 0 included, counts as success, so onChapterSaved(arg2) runs before the success
            // toast.
            case 1000009: {
                ShelfDataLoader.dismissDialog(operation.progressDialog);

                if (msg.arg1 == -1) {
                    operation.activity.toaster.show(operation.activity,
                            "下载章节失败，请检查网络", Toast.LENGTH_SHORT);
                } else if (msg.arg1 == -2) {
                    operation.activity.requireLogin();
                } else {
                    if (operation.chapterDownloadHandler!=null)
                        operation.chapterDownloadHandler.onChapterSaved(msg.arg2);
                    operation.activity.toaster.show(operation.activity,
                            "下载章节成功", Toast.LENGTH_SHORT);
                }
            }
            break;
            // Whole-book download request. On success obj must be an Integer, which is passed with
            // arg2 and the session cookie to the download service.
            case 1000003: {
                ShelfDataLoader.dismissDialog(operation.progressDialog);

                if (msg.arg1 == 0) {
                    // The start toast appears only when the download service is present and the
                    // call succeeds. A RemoteException shows a failure toast instead.
                    if (operation.downloadService != null) {
                        try {
                            operation.downloadService.queueBookDownload(msg.arg2,
                                    AccountSession.getCookie(), ((Integer) msg.obj).intValue());
                            operation.messenger.show(operation.activity, "已开始下载",
                                    Toast.LENGTH_LONG);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            operation.messenger.show(operation.activity, "下载失败,请检查网络",
                                    Toast.LENGTH_LONG);
                        }
                    }
                } else if (msg.arg1 == -1) {
                    operation.activity.requireLogin();
                } else if (msg.arg1 == -2) {
                    operation.messenger.show(operation.activity, "下载失败,请检查网络",
                            Toast.LENGTH_LONG);
                } else if (msg.arg1 == -3) {
                    operation.messenger.show(operation.activity, "本书正在下载中",
                            Toast.LENGTH_LONG);
                } else if (msg.arg1 == 1) {
                    // arg1 1 hands the same arg2 to ShelfDataLoader.startDownloading instead of the
                    // service.
                    ShelfDataLoader.startDownloading(operation, msg.arg2);
                }
            }
            break;
            // Batch update has started; the only effect is closing the dialog and showing a short
            // toast.
            case 1000006: {
                ShelfDataLoader.dismissDialog(operation.progressDialog);

                operation.messenger.show(operation.activity, "开始批量更新",
                        Toast.LENGTH_SHORT);
            }
            break;
            // Chapter operation result. arg1 0, 1 and 2 all hand arg2 and the list in obj to
            // handleChapters. Codes -1 to -5 show obj's text in a dialog with no listener, and
            // other codes only dismiss the progress dialog.
            case 1000013: {
                ShelfDataLoader.dismissDialog(operation.progressDialog);

                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            operation.handleChapters(msg.arg2, (ArrayList) msg.obj);
                        }

                        break;
                    case -1:
                        if (msg.obj != null) {
                            operation.showDialog("提示", msg.obj.toString(), null);
                        }
                        break;
                    case -2:
                        if (msg.obj != null) {
                            operation.showDialog("提示", msg.obj.toString(), null);
                        }
                        break;
                    case -3:
                        if (msg.obj != null) {
                            operation.showDialog("提示", msg.obj.toString(), null);
                        }
                        break;
                    case -4:
                        // Only -4 sets autoBuy, and it does so before the dialog even if obj is
                        // null.
                        operation.autoBuy = true;
                        if (msg.obj != null) {
                            operation.showDialog("提示", msg.obj.toString(), null);
                        }
                        break;
                    case -5:
                        if (msg.obj != null) {
                            operation.showDialog("提示", msg.obj.toString(), null);
                        }
                        break;
                    case 1:
                        if (msg.obj != null) {
                            operation.handleChapters(msg.arg2, (ArrayList) msg.obj);
                        }
                        break;
                    case 2:
                        if (msg.obj != null) {
                            operation.handleChapters(msg.arg2, (ArrayList) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
            break;
            // Chapter delete result: only arg1 0 reaches handleChapters, and every other code
            // shows the failure toast regardless of obj.
            case 1000010: {
                ShelfDataLoader.dismissDialog(operation.progressDialog);

                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            operation.handleChapters(msg.arg2, (ArrayList) msg.obj);
                        }
                        break;
                    default:
                        operation.activity.toaster.show(operation.activity, "删除章节失败，请重试", Toast.LENGTH_SHORT);
                        break;
                }
            }
            break;
            // Progress update. It does not dismiss the dialog and only rewrites the message while
            // the dialog is showing. For example, arg1 3 and arg2 10 give "(3/10)", then a newline
            // and a random quote.
            case 1000014: {
                if (operation.progressDialog != null && operation.progressDialog.isShowing()) {
                    operation.progressDialog.setMessage("正在下载章节,请稍候..." + "("
                            + msg.arg1 + "/" + msg.arg2
                            + ")\n" + operation.activity.getRandomQuote()
                    );
                }
            }
            break;
            // Forwards arg1 as the new download state, but only when a chapterDownloadHandler is
            // set.
            case 1000012: {
                ShelfDataLoader.dismissDialog(operation.progressDialog);

                if (operation.chapterDownloadHandler != null) {
                    operation.chapterDownloadHandler.onDownloadStateChanged(msg.arg1);
                }
            }
            break;
            // Download user and current user differ: the progress dialog is closed and a long
            // toast explains that the update cannot run.
            case -1000001: {
                ShelfDataLoader.dismissDialog(operation.progressDialog);

                operation.messenger.show(operation.activity, "下载用户和当前用户不匹配，无法更新",
                        Toast.LENGTH_LONG);
            }
            break;
            case -1000002: {
                ShelfDataLoader.dismissDialog(operation.progressDialog);

                // loginPrompted is cleared after requireLogin returns, so it is false when this
                // branch ends whatever requireLogin set.
                operation.activity.requireLogin();
                operation.activity.app.loginPrompted = false;
            }
            break;
            // Unlisted what values are ignored and leave the progress dialog as it is.
            default:
                break;
        }
    }
}
