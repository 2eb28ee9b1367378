/*
 * Routes clicks on the last-page screen of ShowBookLastPageActivity. The back button opens
 * MainActivity and closes this screen, while four header buttons slide the activity's
 * dragableSpace to pages 0 to 3.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

final class LastPageClickListener implements View.OnClickListener {
    final ShowBookLastPageActivity activity;

    LastPageClickListener(final ShowBookLastPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each id is tested on its own, so a view matching none of the five ids does nothing.
        if (view.getId() == R.id.bookstore_back) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            // Finishing after starting MainActivity closes this screen.
            activity.finish();
        }
        if (view.getId() == R.id.showbook_lastpage) {
            activity.dragableSpace.showScreenWithAnim(0);
        }
        if (view.getId() == R.id.showbook_forum) {
            activity.dragableSpace.showScreenWithAnim(1);
        }
        if (view.getId() == R.id.showbook_recommend) {
            activity.dragableSpace.showScreenWithAnim(2);
        }
        if (view.getId() == R.id.showbook_evaluate) {
            activity.dragableSpace.showScreenWithAnim(3);
        }
    }
}
