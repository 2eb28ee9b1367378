package com.jaltelio.QDReader.ui.bookmenu;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener
        implements android.view.View.OnKeyListener
{

    BackKeyListener(ReaderMenuController readermenucontroller)
    {
        controller = readermenucontroller;
    }

    // back (4) and menu (82) key presses hide the menu
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag = true;
        // Only key-down events (action 0) count, and they are consumed; key-up and other keys pass
        // through unhandled.
        if (keyevent.getAction() == 0 && keyevent.getKeyCode() == 4)
        {
            controller.hideMenu();
        } else
        if (keyevent.getAction() == 0 && keyevent.getKeyCode() == 82)
        {
            controller.hideMenu();
        } else
        {
            flag = false;
        }
        return flag;
    }

    final ReaderMenuController controller;
}
