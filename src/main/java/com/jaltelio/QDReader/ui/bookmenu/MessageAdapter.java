/*
 * Adapts MessageActivity.messages, a list of BookCover entries, into message_item rows showing
 * each entry's format text and its updateTime as a local date and time. Rows are recycled through
 * a MessageViewHolder kept in the view's tag.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookCover;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class MessageAdapter extends BaseAdapter
{
    SimpleDateFormat dateFormat;
    final MessageActivity activity;
    final LayoutInflater inflater;

    public MessageAdapter(MessageActivity messageactivity)
    {
        activity = messageactivity;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        inflater = LayoutInflater.from(messageactivity);
    }

    public final int getCount()
    {
        // The count is read live from the activity's list, so the adapter must be notified after
        // that list changes.
        return activity.messages.size();
    }

    public final Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        MessageViewHolder messageviewholder;
        if(view == null)
        {
            view = inflater.inflate(R.layout.message_item, null);
            messageviewholder = new MessageViewHolder();
            messageviewholder.contentView = (TextView)view.findViewById(R.id.message_content);
            messageviewholder.timeView = (TextView)view.findViewById(R.id.message_time);
            view.setTag(messageviewholder);
        } else
        {
            // A recycled view already holds its holder in the tag, so findViewById runs only once
            // per inflated row.
            messageviewholder = (MessageViewHolder)view.getTag();
        }
        BookCover bookcover = (BookCover)activity.messages.get(i);
        messageviewholder.contentView.setText(bookcover.format);
        // updateTime is treated as milliseconds since the epoch, as the Date constructor requires.
        Date date = new Date(bookcover.updateTime);
        messageviewholder.timeView.setText(dateFormat.format(date));
        return view;
    }
}
