package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Container the reader menu keeps for its reading-theme choices; the choices themselves are the
 * style buttons of the menu's layout.
 */
public final class ThemePanel extends LinearLayout {

    public ThemePanel(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }
}
