/*
 * Hosts an InteractionLayout for the book id from the "qdbookid" extra (0 when absent), titled
 * with the "requestPage" extra. Activity results are routed to the layout by result code, and on
 * destroy the activity waits for the layout's threads to finish.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.view.InteractionLayout;
import com.jaltelio.QDReader_C2851753.R;

public class InteractionActivity extends BaseActivity {

    InteractionLayout interactionView;
    String requestPage;

    /**
     * Result code 2 goes to dispatchActivityResult and RESULT_OK to dispatchActivityResultToPanel.
     * Any other code, such as RESULT_CANCELED, is dropped.
     */
    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        if (j == 2) {
            interactionView.dispatchActivityResult(i, j, intent);
        } else if (j == RESULT_OK) {
            interactionView.dispatchActivityResultToPanel(i, j, intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.interaction_activity);

        Intent intent = getIntent();
        int i = intent.getIntExtra("qdbookid", 0);
        requestPage = intent.getStringExtra("requestPage");
        final LinearLayout interactionContainer = (LinearLayout) findViewById(R.id.interaction_container);

        final TextView backButton = (TextView) findViewById(R.id.bookstore_back);
        backButton.setOnClickListener(new InteractionCloseListener(this));
        // The view fills the interaction container, and its title is set before it is added.
        interactionView = new InteractionLayout(this, i, null);
        interactionView.pageTitle = requestPage;
        interactionContainer.addView(interactionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    }

    /**
     * waitForThreads runs before super.onDestroy, so teardown waits there on the main thread.
     */
    @Override
    protected void onDestroy() {
        interactionView.waitForThreads();
        super.onDestroy();
    }
}
