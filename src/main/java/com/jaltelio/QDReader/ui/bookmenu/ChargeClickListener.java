/*
 * Handles the recharge button of the dialog that BookDownloadHelper.showDialog builds when a
 * charge is required. With no network it only shows a toast. Otherwise it opens ChargeMainActivity
 * with the Source extra set to BuyChapter.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.ui.bookmenu.ChargeMainActivity;

final class ChargeClickListener
implements DialogInterface.OnClickListener
{
  final BookDownloadHelper helper;

  ChargeClickListener(BookDownloadHelper paramBookDownloadHelper)
  {
    this.helper = paramBookDownloadHelper;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (!HttpUtil.isNetworkAvailable(this.helper.activity))
    {
      this.helper.toast.show(this.helper.activity, "联网失败，请检查网络", Toast.LENGTH_LONG);
      return;
    }
    Intent localIntent = new Intent(this.helper.activity, ChargeMainActivity.class);
    localIntent.putExtra("Source", "BuyChapter");
    this.helper.activity.startActivity(localIntent);
  }
}
