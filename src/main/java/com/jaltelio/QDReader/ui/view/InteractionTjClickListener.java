/*
 * Handles clicks from two views of an Interaction_tj. The link view opens a help page through the
 * owner activity's openUrl. The button view takes a vote count from the spinner, falls back to the
 * available count in the owner's JSON when the spinner gives zero, and then either shows a toast
 * or submits "tj" to the listener with the count and both bind flags.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;

final class InteractionTjClickListener implements View.OnClickListener {
    final Interaction_tj owner;

    InteractionTjClickListener(Interaction_tj owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.interaction_tj_link) {
            this.owner.activity.openUrl("http://www.books.example/help/tuijianpiao.aspx");
        } else if (view.getId() == R.id.interaction_tj_btn) {
            int votes = this.owner.getArrayIntItem(this.owner.spinner.getSelectedItemPosition(), R.array.interaction_tj_value);
            // A spinner value of 0 means "use every available vote". For example, if
            // CommendAvailable is 3, then 3 votes are submitted.
            if (votes == 0) {
                try {
                    // If the key is missing or not an int, the exception is printed and votes
                    // stays 0, which leads to the toast below.
                    votes = this.owner.tuiJianJson.getInt("CommendAvailable");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Zero votes shows the "not enough votes" toast for the long duration. Nothing is
            // submitted in that case.
            if (votes == 0)
                Toast.makeText(this.owner.activity, "您的票数不足,无法投票", Toast.LENGTH_LONG).show();
            else if (this.owner.listener != null)
                this.owner.listener.submitInteraction("tj", votes, "", 0, 0, 0, "", Interaction_tj.getSinaBound(this.owner), Interaction_tj.getQqBound(this.owner));
        }
    }
}
