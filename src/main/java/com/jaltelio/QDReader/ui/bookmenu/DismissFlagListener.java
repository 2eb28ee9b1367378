/*
 * When the popup closes, clears the force-not-fullscreen flag on the toolbar's activity window, so
 * the window can hide the status bar again.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class DismissFlagListener
implements PopupWindow.OnDismissListener
{
  final ChmToolbar toolbar;

  DismissFlagListener(ChmToolbar paramChmToolbar)
  {
    this.toolbar = paramChmToolbar;
  }

  @Override
  public final void onDismiss()
  {
    this.toolbar.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
  }
}
