/*
 * Click handler for the intro screen: it starts MainActivity and finishes IntroActivity, so going
 * back from the main screen does not return to the intro.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;

final class IntroButtonClickListener implements View.OnClickListener
{
  final IntroActivity activity;

  IntroButtonClickListener(IntroActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.activity, MainActivity.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
