/*
 * One click handler serves four buttons of the auto-buy screen, told apart by view id. Select-all
 * toggles between every book selected and none, cancel asks for confirmation, back closes the
 * screen, and help opens an info dialog only while the activity is not finishing. The select-all
 * branch updates the activity's selectedBooks list, allSelected flag and button label together,
 * then refreshes the list adapter.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

final class AutoBuySelectClickListener
    implements android.view.View.OnClickListener
{

    AutoBuySelectClickListener(AutoBuyActivity autobuyactivity)
    {
        activity = autobuyactivity;
    }

    public final void onClick(View view)
    {
        if (view.getId() == R.id.autobuy_selectall)
        {
            // Nothing happens until the book list has loaded.
            if (activity.bookArray != null)
            {
                if (activity.selectedBooks == null)
                {
                    activity.selectedBooks = new ArrayList();
                }
                activity.selectedBooks.clear();
                // allSelected holds the state before this click. When it is false, every index is
                // added; for example, 3 books give [0, 1, 2]. When it is true, the list just
                // cleared stays empty.
                if (!activity.allSelected)
                {
                    for (int j = 0; j < activity.bookArray.length(); j++)
                        activity.selectedBooks.add(Integer.valueOf(j));
                    activity.selectAllButton.setText(activity.getResources().getString(R.string.quxiao));
                } else
                {
                    activity.selectAllButton.setText(activity.getResources().getString(R.string.quanxuan));
                }
                // The flag is flipped only after the list and the label are updated, so the next
                // click takes the other branch.
                activity.allSelected = !activity.allSelected;
                if (activity.adapter != null)
                    activity.adapter.notifyDataSetChanged();
            }
        } else
        if (view.getId() == R.id.autobuy_cancel)
            activity.confirmCancelSelected();
        else
        if (view.getId() == R.id.btnBack)
            activity.finish();
        else
        if (view.getId() == R.id.btnHelp && !activity.isFinishing())
            (new AlertDialog.Builder(activity)).setTitle("\u5982\u4F55\u8BBE\u7F6E\u81EA\u52A8\u8BA2\u9605").setIcon(android.R.drawable.ic_dialog_info).setMessage("1\u3001\u6253\u5F00\u4E66\u7C4D\uFF0C\u8DF3\u8F6C\u81F3\u4EFB\u610F\u672A\u8BA2\u9605VIP\u7AE0\u8282\r\n2\u3001\u5728\u8BA2\u9605\u754C\u9762\u9009\u4E2D \u201C\u81EA\u52A8\u8BA2\u9605\u65B0\u7AE0\u8282\u201D \u9009\u9879\r\n3\u3001\u5F53\u8BE5\u4E66\u6709\u65B0\u7AE0\u8282\u65F6\uff0c\u7F51\u7AD9\u4F1A\u81EA\u52A8\u5C06\u65B0\u7AE0\u8282\u8BA2\u9605\uff0c\u65B9\u4FBF\u60A8\u5728\u624B\u673A\u4E0A\u7684\u64CD\u4F5C\u3002").setPositiveButton(activity.getResources().getString(R.string.queding), null).show();
    }

    final AutoBuyActivity activity;
}
