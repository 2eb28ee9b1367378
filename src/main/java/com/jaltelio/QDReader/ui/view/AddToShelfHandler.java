/*
 * Handles the two kinds of result for the book-detail screen. Message 1 carries the book-info
 * JSON, which is stored on the owning BookDetailView and bound into its views. Message 2 carries
 * an add-to-shelf status code in arg1 and a download flag in arg2. On success the book is written
 * into the local shelf database through ReaderDataAccess, and the owner's shelfBook is read back
 * from it. A login-required code stores a retry callback on the activity before asking for login.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader.model.BookRecord;

import org.json.JSONObject;

final class AddToShelfHandler extends Handler {
    final BookDetailView owner;

    AddToShelfHandler(BookDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                JSONObject result = (JSONObject) message.obj;
                try {
                    // Only a non-null reply whose Result is 0 is bound. Any other Result, or a
                    // reply missing Result or Data (where getInt or getJSONObject throws), ends in
                    // the same network-failure toast.
                    if ((result != null) && (result.getInt("Result") == 0)) {
                        this.owner.bookJson = result.getJSONObject("Data");
                        BookDetailView.bindBookInfo(this.owner);
                        // This break leaves the switch, so the failure toast below is skipped.
                        break;
                    }

                    Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 2: {
                // The progress dialog is dismissed first, so it closes whatever status code
                // arrives.
                if (this.owner.progressDialog != null)
                    this.owner.progressDialog.dismiss();
                // arg2 == 1 asks for a download once the book is on the shelf
                boolean startDownload = message.arg2 == 1;
                // -202 means login is needed. AddToShelfRetryCallback keeps the download flag so
                // that addToBookcase can be re-run with the same flag.
                if (message.arg1 == -202) {
                    this.owner.activity.completeListener = new AddToShelfRetryCallback(this, startDownload);
                    this.owner.activity.requireLogin();
                    break;
                }

                if (message.arg1 == -201) {
                    if (this.owner.activity.toaster != null)
                        this.owner.activity.toaster.show(this.owner.activity, "加入起点书架失败，请检查网络", Toast.LENGTH_SHORT);
                    break;
                }
                // -1 and -2 both mean a full shelf. Every other arg1 value falls through and is
                // treated as success.
                if ((message.arg1 == -1) || (message.arg1 == -2)) {
                    if (this.owner.activity.toaster != null)
                        this.owner.activity.toaster.show(this.owner.activity, "加入起点书架失败，您的书架藏书已满", Toast.LENGTH_SHORT);
                    break;
                }
                if (this.owner.activity.toaster != null) {
                    this.owner.activity.toaster.show(this.owner.activity, "加入起点书架完成", Toast.LENGTH_SHORT);
                }

                if (this.owner.downloadButton != null)
                    this.owner.downloadButton.setText("已收藏");
                // The local record is written only when book info has been loaded and bookId is
                // positive. Otherwise only the success toast and the button label change.
                if (this.owner.bookJson != null) {
                    String authorName = this.owner.bookJson.optString("AuthorName");
                    int lastChapterId = this.owner.bookJson.optInt("LastChapterId");
                    String lastReadChapter = this.owner.bookJson.optString("LastReadChapter");
                    if (this.owner.bookId > 0) {
                        if (authorName == null)
                            authorName = "";
                        // Clamps a negative chapter id to 0, e.g. -5 becomes 0. optInt already
                        // yields 0 when the key is missing.
                        if (lastChapterId <= 0)
                            lastChapterId = 0;
                        if (lastReadChapter == null)
                            lastReadChapter = "";
                        // A non-empty stored token is parsed into packInfo. When a pack is
                        // present, its bookId becomes the owner's userId, which keys both the
                        // inserted record and the lookup after it.
                        String userToken = ContentHelper.lookup(this.owner.activity.getDataAccess(), "SettingUserToken", "");
                        if ((userToken != null) && (userToken.length() != 0)) {
                            this.owner.packInfo = BookPackInfo.parse(userToken);
                        }

                        if (this.owner.packInfo != null)
                            this.owner.userId = this.owner.packInfo.bookId;

                        ReaderDataAccess dataAccess = this.owner.activity.getDataAccess();
                        int bookId = this.owner.bookId;
                        String bookName = this.owner.bookNameText.getText().toString();
                        long userId = this.owner.userId;
                        BookRecord record = new BookRecord();
                        record.bookId = bookId;
                        record.bookName = bookName;
                        record.type = "qd";
                        record.position = -1;
                        record.status = 1;
                        // The path is the book directory followed by the id and ".qd", e.g. id
                        // 1234 gives <directory>1234.qd.
                        record.filePath = new StringBuilder(String.valueOf(this.owner.activity.app.getHelper().getBookDirectory()))
                                .append(bookId).append(".qd").toString();
                        record.qdUserId = userId;
                        record.author = authorName;
                        record.lastChapterId = lastChapterId;
                        record.lastReadChapter = lastReadChapter;
                        dataAccess.insertBook(record);
                        // The row is read back by (bookId, userId) so that shelfBook reflects what
                        // the database stored.
                        this.owner.shelfBook = this.owner.activity.getDataAccess().getBookByUser(this.owner.bookId, this.owner.userId);

                        // When a download was requested, it starts immediately, hasDataLoaded is
                        // set, and both buttons get new labels.
                        if (startDownload) {
                            this.owner.activity.downloadChapter(this.owner.bookId);
                            this.owner.hasDataLoaded = true;
                            if (this.owner.downloadButton != null) {
                                this.owner.downloadButton.setText("下载");
                            }
                            if (this.owner.addBookcaseButton != null) {
                                this.owner.addBookcaseButton.setText("打开阅读");
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Static accessor used by AddToShelfRetryCallback to reach the BookDetailView.
     */
    static BookDetailView getOwner(AddToShelfHandler addToShelfHandler) {
        return addToShelfHandler.owner;
    }
}
