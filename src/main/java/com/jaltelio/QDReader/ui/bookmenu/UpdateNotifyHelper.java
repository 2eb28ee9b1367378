/*
 * Turns a book's update reminder on or off for a TextReadActivity. Each change updates the
 * activity's book object, shows a toast, records an analytics event and saves the setting.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;

/**
 * 更新提醒助手
 */
public final class UpdateNotifyHelper {
    TextReadActivity activity;

    /**
     * The context must be a TextReadActivity; any other context fails this cast.
     */
    public UpdateNotifyHelper(Context context) {
        activity = (TextReadActivity) context;
    }

    /**
     * Only switches the reminder on. With no book, or with updateNotify already nonzero, nothing
     * happens.
     */
    public final void enableUpdateNotify() {
        if (activity.book != null && activity.book.updateNotify == 0) {
            activity.book.updateNotify = 1;
            activity.toaster.show(activity, "设置更新提醒成功，您可以在更多设置中取消", Toast.LENGTH_LONG);
            activity.trackEvent("TextReadView", String.valueOf(activity.book.qdBookId), "", "SetUpdateNotify", String.valueOf(activity.book.qdBookId), "");
            activity.getDataAccess().setUpdateNotify(activity.bookId, activity.book.updateNotify);
        }
    }

    /**
     * Any nonzero updateNotify counts as on and becomes 0, and 0 becomes 1. The event carries
     * qdBookId, while the stored setting is keyed by the activity's bookId.
     */
    public final void toggleUpdateNotify() {
        if (activity.book != null) {
            if (activity.book.updateNotify == 0) {
                activity.book.updateNotify = 1;
                activity.toaster.show(activity, "设置更新提醒成功，您可以在更多设置中取消", Toast.LENGTH_LONG);
                activity.trackEvent("TextReadView", String.valueOf(activity.book.qdBookId), "", "SetUpdateNotify", String.valueOf(activity.book.qdBookId), "");
                activity.getDataAccess().setUpdateNotify(activity.bookId, activity.book.updateNotify);
            } else {
                activity.book.updateNotify = 0;
                activity.toaster.show(activity, "取消更新提醒成功", Toast.LENGTH_LONG);
                activity.trackEvent("TextReadView", String.valueOf(activity.book.qdBookId), "", "CancelUpdateNotify", String.valueOf(activity.book.qdBookId), "");
                activity.getDataAccess().setUpdateNotify(activity.bookId, activity.book.updateNotify);
            }
        }
    }
}
