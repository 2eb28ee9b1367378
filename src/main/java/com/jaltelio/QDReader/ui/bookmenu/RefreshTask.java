/*
 * Timer task that sends empty message 7 through MainActivity.getHandler; MainHandler answers that
 * code with refreshBookList.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
  final MainActivity activity;

  RefreshTask(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    MainActivity.getHandler(this.activity).sendEmptyMessage(7);
  }
}
