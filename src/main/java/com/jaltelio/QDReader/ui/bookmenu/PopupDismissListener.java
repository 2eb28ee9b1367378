package com.jaltelio.QDReader.ui.bookmenu;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ChmToolbar toolbar;

    PopupDismissListener(ChmToolbar chmToolbar) {
        this.toolbar = chmToolbar;
    }

    @Override
    public final void onDismiss() {
        // Clears the window flag that showBrightness set, once the brightness popup closes.
        this.toolbar.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
}
