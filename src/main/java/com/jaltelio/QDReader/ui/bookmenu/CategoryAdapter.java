/*
 * List adapter for the category drag list that reads every row straight from SortManagerActivity's
 * static sort cache. The static removeCategory and insertCategory change that shared list in
 * place. saveOrder writes each record's list position back to the category table in one batch,
 * then reloads the cache and redraws. Rows reuse inflated views through ViewHolder, and each
 * delete button carries its row index as a tag for the activity's click listener.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentWrite;
import com.jaltelio.QDReader.DataAccess.WriteOperation;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public final class CategoryAdapter extends BaseAdapter {

    final SortManagerActivity sortActivity;

    public CategoryAdapter(SortManagerActivity sortActivity) {
        this.sortActivity = sortActivity;
    }

    public static void removeCategory(VolumeRecord record) {
        SortManagerActivity.getSortCache().remove(record);
    }

    /**
     * newIndex must lie in 0..size, and later records shift down by one; together with
     * removeCategory this moves a record, e.g. removing the fifth and inserting at 1 makes it
     * second.
     */
    public static void insertCategory(VolumeRecord record, int newIndex) {
        SortManagerActivity.getSortCache().add(newIndex, record);
    }

    public final void saveOrder() {
        java.util.ArrayList<ContentWrite> writes = new ArrayList<>();
        // The category URI is the app's content URI with "category" appended directly, with no
        // separator added here.
        Uri uri = Uri.parse((new StringBuilder(String.valueOf(sortActivity.app.getContentUri()))).append("category").toString());
        for (int i = 0; i < SortManagerActivity.getSortCache().size(); i++) {
            VolumeRecord record = SortManagerActivity.getSortCache().get(i);
            // showOrder takes the list position, so after the loop the records are numbered 0, 1,
            // 2 and so on in display order.
            record.showOrder = i;
            ContentValues contentValues = record.toContentValues();
            // Id is dropped from the values so the update does not write the key column; the row
            // is matched by the Id= selection instead.
            contentValues.remove("Id");
            writes.add(new ContentWrite(uri, WriteOperation.Update, contentValues, (new StringBuilder("Id=")).append(record.volumeId).toString()));
        }

        sortActivity.getDataAccess().executeBatch(writes);

        // Reloading replaces the list the loop walked, so the cache then follows the order storage
        // returns.
        SortManagerActivity.setSortCache(sortActivity.getDataAccess().getCategories());

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return SortManagerActivity.getSortCache().size();
    }

    @Override
    public final Object getItem(int index) {
        return SortManagerActivity.getSortCache().get(index);
    }

    @Override
    public final long getItemId(int index) {

        // Every row reports id 0, so item ids do not tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {

        ViewHolder viewholder;
        if (view == null) {
            view = sortActivity.inflater.inflate(R.layout.sort_manager_draglistview_item, null);
            viewholder = new ViewHolder();
            viewholder.nameView = (TextView) view.findViewById(R.id.music_name);
            viewholder.deleteButton = (ImageView) view.findViewById(R.id.btn_cancel);

            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        VolumeRecord v = SortManagerActivity.getSortCache().get(i);
        viewholder.nameView.setText(v.name);
        // The row index is set on every bind because a recycled view still carries the index of
        // the row it showed before.
        viewholder.deleteButton.setTag(Integer.valueOf(i));
        viewholder.deleteButton.setOnClickListener(sortActivity.clickListener);
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {

        super.notifyDataSetChanged();
        // Invalidating the drag list's views makes the visible rows rebind as well.
        sortActivity.dragListView.invalidateViews();
    }

}
