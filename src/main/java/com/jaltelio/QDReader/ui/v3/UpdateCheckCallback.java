/*
 * Reacts to an update check started from MoreClickListener. A cancelled or finished download only
 * dismisses the progress dialog. A result of -1 or 0 posts a text as message 1 to MoreActivity's
 * handler, and then the dialog is dismissed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.os.Message;

import com.jaltelio.QDReader.stat.UpdateCallback;
import com.jaltelio.QDReader.support.DialogHelper2;

final class UpdateCheckCallback
  implements UpdateCallback
{
  /**
   * May be null, so each callback checks it before dismissing.
   */
  private final ProgressDialog progressDialog;
  final MoreClickListener owner;

  UpdateCheckCallback(MoreClickListener owner, ProgressDialog pDialog)
  {
	  this.owner = owner;
	  this.progressDialog = pDialog;
  }

  @Override
  public final void onDownloadCancelled()
  {
    if (this.progressDialog != null)
    	DialogHelper2.dismissDialog(this.progressDialog);
  }

  @Override
  public final void onDownloadFinished()
  {
    if (this.progressDialog != null)
    	DialogHelper2.dismissDialog(this.progressDialog);
  }

  @Override
  public final void onResult(int result)
  {
    // -1 posts "cannot reach the server, please check the network" and 0 posts "you already have
    // the latest version"; any other result only dismisses the dialog.
    if (result == -1)
    {
      Message message = new Message();
      message.what = 1;
      message.obj = "无法连接到服务器，请检查网络";
      MoreActivity.getHandler(MoreClickListener.getActivity(owner)).sendMessage(message);
    }
    else if (result == 0)
    {
	    Message message = new Message();
	    message.what = 1;
	    message.obj = "您已经是最新版本";
    	MoreActivity.getHandler(MoreClickListener.getActivity(owner)).sendMessage(message);
    }

    if (this.progressDialog != null)
    	DialogHelper2.dismissDialog(this.progressDialog);
  }
}
