/*
 * Dialog button handler that ends the session: it records an "ExitApp" event with the app channel,
 * calls MainActivity.enableFlag on the activity, and only then finishes it.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  ExitClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.trackEvent("ExitApp", "", "", "ExitApp", "", this.activity.app.channel);
    MainActivity.enableFlag(this.activity);
    this.activity.finish();
  }
}
