/*
 * Adapter that shows the host's titles list as a chapter list, one text row per title, and reuses
 * inflated rows through a holder kept in each row's tag; the row at the host's currentPosition is
 * disabled.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;

final class ChapterTitleAdapter extends BaseAdapter {




  public ChapterTitleAdapter(BookDirectoryView bookdirectoryview) {
    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:MM:ss");
    host = bookdirectoryview;
    iconDrawable = bookdirectoryview.activity.getResources().getDrawable(R.drawable.icon_v);
  }




  public final int getCount() {
    return host.titles.size();
  }

  /**
   * Returns the position itself rather than the title, so the text has to be read from host.titles
   * by that index.
   */
  @Override
  public final Object getItem(int i) {
    return i;
  }

  @Override
  public final long getItemId(int paramInt) {
    return paramInt;
  }

  public final View getView(int i, View view, ViewGroup viewgroup) {
    View view1;
    DirectoryItemViewHolder itemviewholder2;
    // A new row is inflated and its child views are looked up once and stored in the tag; a
    // recycled row takes the holder from its tag, so every view passed back in must carry that
    // tag.
    if (view == null) {
      view1 = host.inflater.inflate(R.layout.v3_bookdirectory_qd_item, null);
      itemviewholder2 = new DirectoryItemViewHolder();
      itemviewholder2.description = (TextView) view1.findViewById(R.id.txtChapterName);
      itemviewholder2.price = (TextView) view1.findViewById(R.id.txtIsDownload);
      itemviewholder2.subtitle = (TextView) view1.findViewById(R.id.txtUpdateTime);
      itemviewholder2.title = (TextView) view1.findViewById(R.id.bookdirectory_qd_group);
      itemviewholder2.container = (LinearLayout) view1.findViewById(R.id.bookdirectory_qd_item);
      itemviewholder2.checkBox = (CheckBox) view1.findViewById(R.id.cbx);
      view1.setTag(itemviewholder2);
    } else {
      view1 = view;
      itemviewholder2 = (DirectoryItemViewHolder) view.getTag();
    }
    // These parts are hidden on every bind, so a recycled row never keeps a
    // visible leftover.
    itemviewholder2.title.setVisibility(View.GONE);
    itemviewholder2.checkBox.setVisibility(View.GONE);
    itemviewholder2.description.setText((CharSequence) host.titles.get(i));
    itemviewholder2.price.setVisibility(View.GONE);
    itemviewholder2.subtitle.setVisibility(View.GONE);
    // Enabled is set in both branches because rows are recycled: a row once disabled for the
    // current chapter would otherwise stay disabled when reused at another position.
    if (i == host.currentPosition) {
      itemviewholder2.container.setEnabled(false);
    } else {
      itemviewholder2.container.setEnabled(true);
    }
    return view1;
  }

  Drawable iconDrawable;
  SimpleDateFormat dateFormat;
  final BookDirectoryView host;


}
