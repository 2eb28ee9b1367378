/*
 * Handles dragging of MainView's bottom panel and the pressed look of the plugin button. Down
 * stops any running scroll, stores the finger's raw Y and enables the buttons. Move scrolls the
 * panel by how far the finger has travelled since the last event. Up triggers the toggle and
 * restores the icon. Every event, cancel included, ends by copying the panel's scroll position
 * into MainView, and every event is consumed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class MainViewTouchListener implements View.OnTouchListener {
    final MainView owner;

    MainViewTouchListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping a running animation first keeps it from moving the panel while the new
                // drag starts.
                if (!MainView.getScroller(owner).isFinished()) {
                    MainView.getScroller(owner).abortAnimation();
                }
                MainView.setDragOffset(owner, motionEvent.getRawY());
                MainView.enableButtons(owner);
                owner.pluginButton.setImageResource(R.drawable.main_icon_plugin_pressed);
                break;
            case MotionEvent.ACTION_UP:
                MainView.triggerToggle(owner);
                owner.pluginButton.setImageResource(MainView.getPluginIconRes(owner));
                break;
            case MotionEvent.ACTION_MOVE:
                // The change is last Y minus current Y. Moving the finger down 20 px gives -20,
                // and the stored Y then moves on for the next event.
                int rawY = (int) (MainView.getDragOffset(owner) - motionEvent.getRawY());
                MainView.setDragOffset(owner, motionEvent.getRawY());
                int scrollY = owner.bottomPanel.getScrollY() + rawY;
                int height = owner.bottomNav.getHeight() - owner.bottomPanel.getHeight();
                // The step is applied only if the new offset stays between the height difference
                // and 0; otherwise it is dropped, not clamped. Example: nav 100 and panel 300 give
                // -200, so offsets from -200 to 0 are allowed.
                if (scrollY <= 0 && scrollY >= height) {
                    owner.bottomPanel.scrollBy(0, rawY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                owner.pluginButton.setImageResource(R.drawable.main_icon_plugin_normal);
                break;
        }
        MainView.setScrollY(owner, owner.bottomPanel.getScrollY());
        return true;
    }
}
