/*
 * Keeps a sectioned list adapter in step with its list view, so each row knows where its section
 * starts and ends. getView asks the subclass for a row view, then binds it with a flag that is
 * true only when the row is the first of its section. getPositionType classifies positions, with
 * an optional leading header, using the same two section-mapping methods. As the scroll listener,
 * it passes the first visible position to a GroupListView so that view can update its pinned
 * header, and it maintains the public isScrolling flag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

public abstract class GroupAdapter extends BaseAdapter implements OnScrollListener {

    public boolean hasHeader = false;
    public boolean isScrolling = false;

    // 0 for the header or an invalid position, 2 for the last item of its section, 1 otherwise
    public final int getPositionType(int position) {
        // Positions are shifted down by one when a header row exists, so section lookups use
        // header-free indices. For example, with a header, position 5 becomes 4; if the next
        // section starts at 5, then 4 == 5 - 1 and the type is 2. If there is no next section
        // (-1), the type is 1.
        int type = 0;
        if (position >= 0 && getCount() != 0
                && !(hasHeader && position == 0)) {
            if (hasHeader)
                position--;
            int pos = getPositionForSection(getSectionForPosition(position) + 1);
            type = (pos != -1 && position == pos - 1) ? 2 : 1;
        }
        return type;
    }

    public abstract int getSectionForPosition(int position);

    public abstract int getPositionForSection(int section);

    public abstract View getItemView(int position, View convertView);

    public abstract void bindSectionHeader(View view, int position, int section);

    protected abstract void bindItemView(View view, int position, boolean shouldShowSectionHeader);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = getItemView(position, convertView);
        // The row-start flag uses the raw position with no header offset, unlike getPositionType.
        bindItemView(itemView, position, getPositionForSection(getSectionForPosition(position)) == position);
        return itemView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view instanceof GroupListView) {
            ((GroupListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            isScrolling = true;
        } else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            isScrolling = false;
        } else {
            isScrolling = true;
        }

        // Whatever the scroll state, the flag is cleared when the list shows its top row or the
        // visible rows reach past getCount. For example, with a count of 20, first visible 15 and
        // 6 children, 21 > 20, so the flag is cleared.
        int firstItem = view.getFirstVisiblePosition();
        int itemCount = view.getChildCount();
        if (firstItem == 0 || firstItem + itemCount > this.getCount()) {
            isScrolling = false;
        }
    }
}
