/*
 * Turns the flat book list of a BookcaseThumbView into grid rows, each a horizontal container
 * holding up to a fixed number of book cells. That column count is set once at construction from
 * the screen width and a cell width of 100 or 150 dp. getCount, getView and every cell index
 * derive from it. Rows are recycled through a ThumbHolder stored as the row's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.service.remote.DownloadTask;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.widget.BackgroundLayout;

import java.util.List;

final class ThumbAdapter extends BaseAdapter {
	
	
	public ThumbAdapter(BookcaseThumbView view){
		this.thumbView = view;
		
		// Example: a 720 px screen at density 2 with HD off gives 200 px cells, so 3 columns. The
		// second division widens each cell to 240 px, spreading the leftover width.
		int totalWidth = this.thumbView.activity.getWindowManager().getDefaultDisplay().getWidth();
		float density = this.thumbView.activity.getResources().getDisplayMetrics().density;
		int columnWidth = 0;
		if( this.thumbView.activity.isHdEnabled ){
			columnWidth = (int)(150.0f * density + 0.5f);
		}else{
			columnWidth = (int)(100.0f * density + 0.5f);
		}
		
		this.columns = totalWidth/columnWidth;
		this.columnWidth = totalWidth/this.columns;
	}
	
	private final BookcaseThumbView thumbView;
	int columns;
	int columnWidth;

	@Override
	public final boolean isEnabled(int position) {
		return false;
	}
	
	@Override
	public final int getCount() {
		// Rounds up: 7 books over 3 columns give 3 rows, the last holding one book.
		if( this.thumbView.displayList.size()%this.columns==0 ){
			return this.thumbView.displayList.size()/this.columns;
		}else{
			return this.thumbView.displayList.size()/this.columns + 1;
		}
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ThumbHolder holder;
		View result = convertView;
		
		if( result==null ){
			BackgroundLayout container = new BackgroundLayout(this.thumbView.activity);
			holder = new ThumbHolder();
			holder.cells = new BookThumbView[this.columns];
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.columnWidth,LinearLayout.LayoutParams.FILL_PARENT);
			for (int i = 0; i < holder.cells.length; i++) {
				// Cells are created only for books that exist, so the last row can be short.
				if( this.columns*position+i < this.thumbView.displayList.size() ){
					holder.cells[i] = new BookThumbView(this.thumbView.activity, this.thumbView.viewModel);
					container.addView(holder.cells[i], lp);
				}
			}
			container.setTag(holder);
			result = container;
		}else{
			holder = (ThumbHolder)result.getTag();
		}
		
		BackgroundLayout container = (BackgroundLayout)result;
		int childs = 0;
		
		// childs is this row's book count: with 7 books and 3 columns, row 2 gets 7 - 6 = 1.
		if( (this.columns*position+this.columns-1)>=this.thumbView.displayList.size() ){
			childs = this.thumbView.displayList.size() - this.columns*position;
		}else{
			childs = this.columns;
		}
		
		// A recycled row with a different cell count is rebuilt.
		if( childs!=container.getChildCount() ){
			container.removeAllViews();
			holder = new ThumbHolder();
			holder.cells = new BookThumbView[this.columns];
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.columnWidth,LinearLayout.LayoutParams.FILL_PARENT);
			for (int i = 0; i < holder.cells.length; i++) {
				if( this.columns*position+i < this.thumbView.displayList.size() ){
					holder.cells[i] = new BookThumbView(this.thumbView.activity, this.thumbView.viewModel);
					container.addView(holder.cells[i], lp);
				}
			}
			container.setTag(holder);
		}
		
		List<DownloadTask> lst = BookcaseThumbView.getModelList(this.thumbView);
		for (int i = 0; i < holder.cells.length; i++) {
			if( holder.cells[i]!=null ){
				// Cell i of row position maps to book columns*position+i. Null slots past the end
				// are skipped.
				BookRecord book = this.thumbView.displayList.get(this.columns*position+i);
				holder.cells[i].bindBook(book);
				holder.cells[i].updateDownloadProgress(lst);
			}
		}
		
		
		return result;
	}
}
