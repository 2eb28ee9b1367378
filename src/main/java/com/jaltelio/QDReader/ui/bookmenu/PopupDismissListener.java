package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ChmToolbar toolbar;

    PopupDismissListener(ChmToolbar chmToolbar) {
        this.toolbar = chmToolbar;
    }

    @Override
    public final void onDismiss() {
        // Clears the 2048 window flag that showBrightness set, once the brightness popup closes.
        this.toolbar.activity.getWindow().clearFlags(2048);
    }
}
