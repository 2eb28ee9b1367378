/*
 * Makes the four store tabs behave as a single choice: all are re-enabled, the clicked one is
 * disabled so tapping it again does nothing, and the page for its id, 0 to 3, is selected.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class TabClickListener
  implements View.OnClickListener
{
  final BookStoreView owner;

  TabClickListener(BookStoreView paramBookStoreView)
  {
    this.owner = paramBookStoreView;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.tab1Button.setEnabled(true);
    this.owner.tab2Button.setEnabled(true);
    this.owner.tab3Button.setEnabled(true);
    this.owner.tab4Button.setEnabled(true);
    paramView.setEnabled(false);
    // An id outside the four disables only the clicked view and changes no page.
    if (paramView.getId() == R.id.bookstore_btn1)
    {
      this.owner.selectPage(0);
    }
    else if (paramView.getId() == R.id.bookstore_btn2)
    {
      this.owner.selectPage(1);
    }
    else if (paramView.getId() == R.id.bookstore_btn3)
    {
      this.owner.selectPage(2);
    }
    else if (paramView.getId() == R.id.bookstore_btn4)
    {
      this.owner.selectPage(3);
    }
  }
}
