/*
 * Handler that carries work back to the activity by message code. Codes 1 and 10 show toasts built
 * from message.obj, 9 and 11 close the loading dialog with a fixed toast, and 12 sets that
 * dialog's progress. Code 8 opens a book, 7 refreshes the list, 2 finishes the activity and 14
 * reloads ads and the shelf; codes without a case are ignored.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookRecord;

final class MainHandler extends Handler
{
	final MainActivity activity;

	MainHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
			if (this.activity.toaster != null && message != null && message.obj != null)
				this.activity.toaster.show(this.activity, message.obj.toString(), Toast.LENGTH_SHORT);
			break;
		case 2:
			this.activity.finish();
			break;
		case 7:
			MainActivity.refreshBookList(this.activity);
			break;
		case 8:
			// A chapter download finished: open the book at the downloaded chapter
			MainActivity.dismissDialog(this.activity.progressDialog);
			if (message != null)
			{
				// arg1 is looked up together with the current QD user id, and arg2 is passed
				// unchanged to openBook as its second argument.
				BookRecord bookRecord = this.activity.getDataAccess().getBookByUser(message.arg1, this.activity.app.getQdUserId());
				if (bookRecord != null)
					this.activity.openBook(bookRecord.bookId, message.arg2);
			}
			break;
		case 9:
			MainActivity.dismissDialog(this.activity.loadingDialog);
			if (this.activity.toaster != null)
				this.activity.toaster.show(this.activity, "批量更新完成", Toast.LENGTH_SHORT);
			break;
		case 10:
			if (this.activity.toaster != null && message != null && message.obj != null)
				this.activity.toaster.show(this.activity, "《" + message.obj.toString() + "》下载失败", Toast.LENGTH_SHORT);
			break;
		case 11:
			MainActivity.dismissDialog(this.activity.loadingDialog);
			if (this.activity.toaster != null)
				this.activity.toaster.show(this.activity, "开始批量更新", Toast.LENGTH_SHORT);
			break;
		case 12:
			if (this.activity.loadingDialog != null && message != null)
				this.activity.loadingDialog.setProgress(message.arg1);
			break;
		case 14:
			// Errors while reloading are caught and printed so they do not escape handleMessage.
			try
			{
				if (this.activity.adView != null)
					this.activity.adView.loadAds();
				if (this.activity.bookShelfView != null) {
					this.activity.bookShelfView.refreshItems();
					this.activity.bookShelfView.refreshNotice();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
