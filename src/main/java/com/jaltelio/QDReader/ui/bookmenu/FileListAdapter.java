package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.LocalFileItem;
import com.jaltelio.QDReader_C2851753.R;

/**
 * Rows of FileBrowserActivity.fileEntries in the same order, so a list position indexes
 * fileEntries directly. Files already on the shelf show a ticked box.
 */
public final class FileListAdapter extends BaseAdapter
{
	final FileBrowserActivity activity;
	private final Context context;

	public static final class ViewHolder
	{
		public ImageView icon;
		public TextView nameText;
		public TextView sizeText;
		public CheckBox checkBox;
		public LocalFileItem item;
	}

	public FileListAdapter(FileBrowserActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final int getCount()
	{
		return this.activity.fileEntries != null ? this.activity.fileEntries.size() : 0;
	}

	@Override
	public final Object getItem(int position)
	{
		return this.activity.fileEntries.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			LinearLayout row = new LinearLayout(this.context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = this.activity.dpToPx(6);
			row.setPadding(pad, pad, pad, pad);
			holder = new ViewHolder();
			holder.icon = new ImageView(this.context);
			row.addView(holder.icon, new LinearLayout.LayoutParams(this.activity.dpToPx(32), this.activity.dpToPx(32)));
			holder.nameText = new TextView(this.context);
			holder.nameText.setPadding(pad, 0, pad, 0);
			row.addView(holder.nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			holder.sizeText = new TextView(this.context);
			row.addView(holder.sizeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.checkBox = new CheckBox(this.context);
			// The row, not the box, takes the click; the box only shows the shelf state.
			holder.checkBox.setFocusable(false);
			holder.checkBox.setClickable(false);
			row.addView(holder.checkBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setTag(holder);
			convertView = row;
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		LocalFileItem item = (LocalFileItem) this.activity.fileEntries.get(position);
		holder.item = item;
		holder.nameText.setText(item.name);
		switch (item.type)
		{
		case 0:
			holder.icon.setImageResource(R.drawable.icon_backtobookcase);
			break;
		case 1:
			holder.icon.setImageResource(R.drawable.icon_dir);
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.icon_book_txt);
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.icon_book_umd);
			break;
		case 4:
			holder.icon.setImageResource(R.drawable.icon_book_epub);
			break;
		default:
			holder.icon.setImageResource(R.drawable.icon_book_chm);
			break;
		}
		// Folders and the up entry have no size and cannot be put on the shelf.
		if (item.type <= 1)
		{
			holder.sizeText.setText("");
			holder.checkBox.setVisibility(View.GONE);
		}
		else
		{
			holder.sizeText.setText(item.sizeText);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(this.activity.localBookPaths.contains(item.path));
		}
		return convertView;
	}
}
