/*
 * When the footer is tapped, shows a loading text, raises chaptersLoaded by one and calls
 * reloadChapters for the next batch.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class LoadMoreClickListener
  implements View.OnClickListener
{
  final BuyChapterView owner;

  LoadMoreClickListener(BuyChapterView paramBuyChapterView)
  {
    this.owner = paramBuyChapterView;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.footerText.setText("加载中...");
    BuyChapterView localBuyChapterView = this.owner;
    localBuyChapterView.chaptersLoaded = (1 + localBuyChapterView.chaptersLoaded);
    BuyChapterView.reloadChapters(this.owner);
  }
}
