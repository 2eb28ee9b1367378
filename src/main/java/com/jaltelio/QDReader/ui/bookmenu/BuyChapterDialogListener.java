/*
 * Handles a click in the chapter-purchase error dialog. Without a network, it shows the key string
 * through the activity's toaster. With a network and hasPendingUpdate set, it opens
 * ChargeMainActivity with Source BuyChapter, adding type 999 when the app reports the Mmarket
 * channel. With a network and no pending update, the click does nothing.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.stat.HttpUtil;

final class BuyChapterDialogListener implements DialogInterface.OnClickListener{
	
	final BuyChapterErrorDialogTask owner;
	
	/**
	 * Text shown when no network is available.
	 */
	private final String key;

	BuyChapterDialogListener(BuyChapterErrorDialogTask owner, String key) {
		super();
		this.owner = owner;
		this.key = key;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        if (!HttpUtil.isNetworkAvailable(BuyChapterErrorDialogTask.getActivity(owner))){// 如果没有网络
        	BuyChapterErrorDialogTask.getActivity(owner).toaster
        			.show(BuyChapterErrorDialogTask.getActivity(owner), key, 1);
    	}
        else if (BuyChapterErrorDialogTask.getActivity(owner).hasPendingUpdate) {
        	Intent intent = new Intent(BuyChapterErrorDialogTask.getActivity(owner), ChargeMainActivity.class);
			intent.putExtra("Source", "BuyChapter");
			if (BuyChapterErrorDialogTask.getActivity(owner).app2.isMmarketChannel()){
				intent.putExtra("type", 999);
			}
			BuyChapterErrorDialogTask.getActivity(owner).startActivity(intent);
        }
	}
}
