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

    // back and menu key presses hide the menu
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag = true;
        // Only key-down events count, and they are consumed; key-up and other keys pass
        // through unhandled.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            controller.hideMenu();
        } else
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_MENU)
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
