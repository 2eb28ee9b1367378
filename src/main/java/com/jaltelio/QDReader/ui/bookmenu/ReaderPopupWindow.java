/*
 * Popup window whose content view must be the ReaderMenuController. dismiss() is redirected to the
 * controller's hideMenu.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.widget.PopupWindow;

public final class ReaderPopupWindow extends PopupWindow
{

    public ReaderPopupWindow(View view, int i, int j)
    {
        super(view, i, j);
        // Throws ClassCastException if the content view is not a ReaderMenuController.
        controller = (ReaderMenuController)view;
    }

    // dismissing is routed through the controller; dismissSuper() closes the window itself
    public final void dismiss()
    {
        controller.hideMenu();
    }

    public final void dismissSuper()
    {
        try
        {
            // Any exception while closing is printed and swallowed.
            super.dismiss();
            return;
        }
        catch (Exception _ex)
        {
            _ex.printStackTrace();
        }
        return;
    }

    public final void showAtLocation(View view, int i, int j, int k)
    {
        try
        {
            super.showAtLocation(view, i, j, k);
            // Reached only if showing succeeded, since an exception skips this notification.
            controller.onPopupShown();
            return;
        }
        catch (Exception _ex)
        {
            _ex.printStackTrace();
        }
        return;
    }

    ReaderMenuController controller;
}
