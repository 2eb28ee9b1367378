/*
 * Binds feedback entries, read as JSONObjects from the activity's feedbackList, to list rows
 * showing the title, creator, creation time and an optional last-reply line. Rows are reused
 * through a FeedbackViewHolder stored as the view tag, so views are looked up only when a row is
 * first inflated. The count reads feedbackList directly, so changes to the list appear once the
 * adapter is notified.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackListAdapter extends BaseAdapter {
    public FeedbackListAdapter(NewFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list view can be attached before any data has
        // loaded.
        return activity.feedbackList != null ? activity.feedbackList.size() : 0;
    }

    @Override
    public final Object getItem(int p1) {
        return null;
    }

    @Override
    public final long getItemId(int p1) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = null;
        // A lookup or cast failure is logged and leaves item null, and that row then yields null
        // instead of a view.
        try {
            item = (JSONObject) activity.feedbackList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item == null) {
            return null;
        } else {
            FeedbackViewHolder holder;
            if (convertView == null) {
                // 创建新实例
                holder = new FeedbackViewHolder();
                // Each new row gets its holder here: the four views are found once and kept in the
                // tag.
                convertView = LayoutInflater.from(activity).
                        inflate(R.layout.feedback_listview_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.creatorView = (TextView) convertView.findViewById(R.id.creatorName);
                holder.createTimeView = (TextView) convertView.findViewById(R.id.createtime);
                holder.lastPostView = (TextView) convertView.findViewById(R.id.feedback_final_post);
                convertView.setTag(holder);
            } else {
                // 通过对象传递，复用实例
                holder = (FeedbackViewHolder) convertView.getTag();
            }
            // A missing key ends binding at that point; fields are cleared first so a reused row
            // shows nothing from its earlier entry.
            holder.titleView.setText("");
            holder.creatorView.setText("");
            holder.createTimeView.setText("");
            holder.lastPostView.setVisibility(View.GONE);
            try {
                holder.titleView.setText(item.getString("title"));
                holder.creatorView.setText(item.getString("creatorName"));
                // The static field ends up holding the lastPoster of whichever row was bound most
                // recently.
                NewFeedBackActivity.userId = item.getString("lastPoster");
                String lastPosterName = item.getString("lastPosterName");
                // lastPosterName and lastPostTime are read before the check below, so a missing
                // key stops binding even when the reply line stays hidden.
                String strDate = DateFormatter.formatDateTime(item.getLong("lastPostTime"));
                // A lastPoster of "0" leaves the last-reply line hidden.
                if (!NewFeedBackActivity.userId.equals("0")) {
                    holder.lastPostView.setVisibility(View.VISIBLE);
                    holder.lastPostView.setText("最后回复:" + lastPosterName + "   " + strDate);
                }
                // The creation time is set last, so it stays empty if any earlier key is missing.
                strDate = DateFormatter.formatDateTime(item.getLong("createTime"));
                holder.createTimeView.setText(strDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * The activity supplies both the data list and the context used for inflation.
     */
    final NewFeedBackActivity activity;
}
