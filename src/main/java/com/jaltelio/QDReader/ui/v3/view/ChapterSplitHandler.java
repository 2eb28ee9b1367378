/*
 * Applies chapter-splitting progress to the directory view on the handler's thread. A what-2
 * message, in the form ResultCallback sends, appends one title, scrolls the list to it and shows
 * the percentage in the loading dialog. A what-1 message ends the run by dismissing the dialog and
 * moving the selection. Other codes are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.support.DialogHelper2;
import android.view.View;

final class ChapterSplitHandler extends Handler
{
  final BookDirectoryView owner;

  ChapterSplitHandler(BookDirectoryView paramBookDirectoryView)
  {
    this.owner = paramBookDirectoryView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    // Once the activity is finishing, messages are dropped so no list or dialog of a closing
    // screen is touched.
    if (this.owner.activity.isFinishing())
      return;
    switch (paramMessage.what)
    {
    default:
      break;
    case 1:
      if (this.owner.loadingDialog != null)
        DialogHelper2.dismissDialog(this.owner.loadingDialog);
      this.owner.listView.setSelection(this.owner.currentPosition);
      this.owner.listView.setSelection(0);
      break;
    case 2:
      this.owner.titles.add(paramMessage.obj.toString());
      this.owner.directoryAdapter.notifyDataSetChanged();
      // Scrolls to the title just added, e.g. with 5 titles the selection becomes 4.
      this.owner.listView.setSelection(-1 + this.owner.titles.size());
      this.owner.listView.setVisibility(View.VISIBLE);
      this.owner.emptyView.setVisibility(View.GONE);
      if (this.owner.loadingDialog != null)
        this.owner.loadingDialog.setMessage("智能断章已经完成 " + paramMessage.arg1 + "%\n" + this.owner.bookKey);
      break;
    }
  }
}
