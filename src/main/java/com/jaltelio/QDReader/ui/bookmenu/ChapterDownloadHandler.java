package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.support.AccountSession;
import com.jaltelio.QDReader.support.Pair;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results of BookDownloadHelper's worker tasks, handled on the thread that built the helper.
 * Most branches close the progress dialog first.
 */
final class ChapterDownloadHandler extends Handler
{
  final BookDownloadHelper helper;

  ChapterDownloadHandler(BookDownloadHelper paramBookDownloadHelper)
  {
    this.helper = paramBookDownloadHelper;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // obj carries a text to show.
    case 1:
      if (msg.obj != null)
        this.helper.toast.show(this.helper.activity, msg.obj.toString(), Toast.LENGTH_SHORT);
      break;
    // startBookUpdate (AddBookRunnable) and batchUpdate (SyncTask): arg1 0 queues the book in the
    // service with obj as the download mode.
    case 1000003:
      BookDownloadHelper.dismissDialog(this.helper.progressDialog);
      if (msg.arg1 == 0)
      {
        if (this.helper.remote != null)
        {
          try
          {
            this.helper.remote.queueBookDownload(msg.arg2, AccountSession.getCookie(), ((Integer)msg.obj).intValue());
            this.helper.toast.show(this.helper.activity, "已开始下载", Toast.LENGTH_LONG);
          }
          catch (RemoteException localRemoteException)
          {
            localRemoteException.printStackTrace();
            this.helper.toast.show(this.helper.activity, "下载失败,请检查网络", Toast.LENGTH_LONG);
          }
        }
      }
      else if (msg.arg1 == -1)
        this.helper.activity.requireLogin();
      else if (msg.arg1 == -2)
        this.helper.toast.show(this.helper.activity, "下载失败,请检查网络", Toast.LENGTH_LONG);
      else if (msg.arg1 == -3)
        this.helper.toast.show(this.helper.activity, "本书正在下载中", Toast.LENGTH_LONG);
      break;
    // downloadBookChapters (DownloadTask2): the chapter list is in place.
    case 1000005:
      BookDownloadHelper.dismissDialog(this.helper.progressDialog);
      if (msg.arg1 == 0)
      {
        if (this.helper.pageListener != null)
          this.helper.pageListener.onPageChanged(0);
      }
      else if (msg.arg1 == -1)
        this.helper.activity.requireLogin();
      else if (msg.arg1 == -3)
        this.helper.toast.show(this.helper.activity, "下载用户和当前用户不匹配，无法更新", Toast.LENGTH_LONG);
      else
        this.helper.toast.show(this.helper.activity, "下载章节失败，请检查网络", Toast.LENGTH_SHORT);
      break;
    case 1000006:
      BookDownloadHelper.dismissDialog(this.helper.progressDialog);
      this.helper.toast.show(this.helper.activity, "开始批量更新", Toast.LENGTH_SHORT);
      break;
    // openBook (AddBookCaseRunnable): obj is the mode. -100 and -101 open the purchase screen on
    // tab 0 or 1, any other mode opens the reader, a positive one at that chapter index.
    case 1000008:
      BookDownloadHelper.dismissDialog(this.helper.progressDialog);
      if (msg.arg1 == 0)
      {
        int mode = 0;
        if (msg.obj != null)
          mode = ((Integer)msg.obj).intValue();
        if ((mode == -100) || (mode == -101))
        {
          Intent localIntent1 = new Intent();
          localIntent1.setClass(this.helper.activity, BuyActivity.class);
          localIntent1.putExtra("QDBookId", msg.arg2);
          localIntent1.putExtra("Source", "ShowBook");
          localIntent1.putExtra("DefaultScreenIndex", mode == -100 ? 0 : 1);
          this.helper.activity.startActivityForResult(localIntent1, 1111);
        }
        else
        {
          BookRecord localBookRecord = this.helper.activity.getDataAccess().getBookByUser(msg.arg2, this.helper.app.getQdUserId());
          if (localBookRecord != null)
          {
            Intent localIntent2 = new Intent();
            localIntent2.putExtra("BookId", localBookRecord.bookId);
            if (mode > 0)
              localIntent2.putExtra("ChapterIndex", mode);
            localIntent2.setClass(this.helper.activity, TextReadActivity.class);
            this.helper.activity.startActivity(localIntent2);
          }
        }
      }
      else if (msg.arg1 == -1)
        this.helper.activity.requireLogin();
      else if (msg.arg1 == -2)
        this.helper.toast.show(this.helper.activity, "打开失败,请检查网络", Toast.LENGTH_LONG);
      else if (msg.arg1 == -3)
        this.helper.toast.show(this.helper.activity, "本书正在下载中", Toast.LENGTH_LONG);
      break;
    // prepareDownload (ChapterDownloadTask): no VIP chapter to buy, so obj (the chapters) is
    // queued for download at once; arg1 -1 means the reset failed.
    case 1000010:
      BookDownloadHelper.dismissDialog(this.helper.progressDialog);
      if (msg.arg1 == 0)
      {
        if (msg.obj != null)
          this.helper.saveChapterItems(msg.arg2, (ArrayList)msg.obj);
      }
      else
        this.helper.toast.show(this.helper.activity, "下载章节失败，请重试", Toast.LENGTH_SHORT);
      break;
    // prepareDownload (ChapterDownloadTask): obj pairs the server's answer with the chapters; the
    // VIP chapters must be bought first. The balance decides between the subscribe prompt and the
    // top-up prompt (chargeRequired).
    case 1000011:
      if (this.helper.activity.isFinishing())
        break;
      BookDownloadHelper.dismissDialog(this.helper.progressDialog);
      if (msg.obj != null)
      {
        Pair localPair = (Pair)msg.obj;
        JSONObject localJSONObject = (JSONObject)localPair.first;
        ArrayList localArrayList = (ArrayList)localPair.second;
        JSONArray localJSONArray = null;
        int price = 0;
        int balance = 0;
        int mobileCharge = 0;
        // Fields are read in order; the first missing one leaves the rest at 0.
        try
        {
          localJSONArray = localJSONObject.getJSONArray("Chapter");
          price = localJSONObject.getInt("Price");
          balance = localJSONObject.getInt("Balance");
          mobileCharge = localJSONObject.getInt("MobileCharge");
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        if (localJSONArray != null)
        {
          ChapterBuyTask localChapterBuyTask = new ChapterBuyTask(this.helper, localJSONArray, msg.arg1, localArrayList);
          // Mobile-market users pay in mobile points, which must be positive; a balance of 0
          // still covers a price of 0.
          int owned = this.helper.app.isMmarketChannel() ? mobileCharge : balance;
          boolean enough = this.helper.app.isMmarketChannel() ? ((mobileCharge > 0) && (mobileCharge >= price)) : (balance >= price);
          if (enough)
          {
            this.helper.chargeRequired = false;
            this.helper.showDialog("订阅提示", "当前操作需要订阅" + localJSONArray.length() + "个章节，共消耗" + price + "起点币,您当前拥有" + owned + (this.helper.app.isMmarketChannel() ? "移动币" : "起点币"), localChapterBuyTask);
          }
          else
          {
            this.helper.chargeRequired = true;
            this.helper.showDialog("订阅提示", "余额不足，请充值！", localChapterBuyTask);
          }
        }
      }
      break;
    // FetchResultTask: a positive arg1 means the chapters were bought and obj holds them; any
    // other carries the server's message.
    case 1000013:
      BookDownloadHelper.dismissDialog(this.helper.progressDialog);
      if (msg.arg1 > 0)
      {
        if (msg.obj != null)
          this.helper.saveChapterItems(msg.arg2, (ArrayList)msg.obj);
      }
      else if (msg.obj != null)
        this.helper.toast.show(this.helper.activity, msg.obj.toString(), Toast.LENGTH_LONG);
      break;
    case -1000001:
      BookDownloadHelper.dismissDialog(this.helper.progressDialog);
      this.helper.toast.show(this.helper.activity, "下载用户和当前用户不匹配，无法更新", Toast.LENGTH_LONG);
      break;
    default:
      break;
    }
  }
}
