/*
 * Shows one shelf category's books as a paged grid inside a pull-to-refresh list, where each list
 * row holds several book cells. loadData runs the first query and attaches the adapter and the
 * scroll listener, and loadMore appends the next page of 100 records. refresh and setItems change
 * which list the adapter reads. The adapter and the listener classes keep a reference to this view
 * and read its package-private fields directly. displayList is what gets drawn, and items is the
 * accumulated query result. updateEmptyState swaps the list for the empty panel whenever the
 * adapter reports no rows.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.service.remote.DownloadTask;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.List;

public final class BookcaseThumbView extends RelativeLayout {
	
	
	BooksView          viewModel;
	MainActivity   activity;
	PullToRefreshListView      listView;
	public ThumbAdapter           adapter;
	ArrayList<BookRecord>           items;
	/**
	 * The list the adapter draws. It is usually the same object as items, but setItems can point
	 * it at another list without touching items or paging.
	 */
	ArrayList<BookRecord>           displayList;
	VolumeRecord    category;
	/**
	 * Zero-based page number. Page n starts at record n*100, so page 2 reads records 200 to 299.
	 */
	int				pageIndex = 0;
	LinearLayout    loadingLayout;
	LinearLayout    emptyLayout;
	TextView   emptyText;
	Button     emptyButton;
	Button     syncButton;
	
	/**
	 * Does nothing until an adapter exists. With zero rows it shows the empty panel. On screen 0
	 * the button appears only for category -2; on any other screen it always appears with the
	 * import label.
	 */
	private final void updateEmptyState(){
		
		if( this.adapter!=null ){
			if( this.adapter.getCount()==0 ){
				this.emptyLayout.setVisibility(View.VISIBLE);
				this.listView.setVisibility(View.GONE);
				
				if( this.viewModel.displayScreen==0 ){
					
					if( this.category.volumeId==-2 ){
						this.emptyButton.setVisibility(View.VISIBLE);
						this.emptyButton.setText("查看完本折扣");
					}else{
						this.emptyButton.setVisibility(View.GONE);
					}
				}else
				{
					this.emptyButton.setVisibility(View.VISIBLE);
					this.emptyButton.setText("导入书籍");
				}
			}else{
				this.emptyLayout.setVisibility(View.GONE);
				this.listView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private final void notifyAdapterChanged(){
		if( this.adapter!=null )this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Static accessor the adapter uses to hand the view model's download tasks to each cell for
	 * progress display.
	 */
	static List<DownloadTask> getModelList(BookcaseThumbView view){
		return view.viewModel.itemList;
	}
	
	// Loads one page of 100 books for the current shelf and category.
	private ArrayList<BookRecord> buildQueryList(){
		ArrayList<BookRecord> modelList = new ArrayList<BookRecord>();
		// Offset for the limit clause: pageIndex 3 gives limit 300,100.
		int recordIndex = this.pageIndex * 100;
		
		// Screen 0 queries shelf categories. Any other screen lists only books whose Type is not
		// 'qd'.
		if( this.viewModel.displayScreen==0 )
		{
			// Category -1 lists read books (LastReadTime > 0) of the current user plus all
			// non-'qd' books, most recently read first. It passes -1 instead of the user id.
			if( this.category.volumeId==-1 ){
				modelList = this.activity.getDataAccess().queryBooks("((Type = 'qd' and QDUserId="
						+this.activity.app.getQdUserId()+") or Type != 'qd') and LastReadTime > 0 and Status <> -1 order by LastReadTime desc limit "+recordIndex
						+",100", -1);
			}else if( this.category.volumeId==-2 ){
				// Category -2 selects books with EnableBookUnitLease set, ordered by
				// LastRentExpiredTime.
				modelList = this.activity.getDataAccess().queryBooks(
						"Type = 'qd' and EnableBookUnitLease = 1 or EnableBookUnitLease == 1 order by LastRentExpiredTime,LastReadTime desc limit "+recordIndex+",100"
						, this.activity.app.getQdUserId());
			}else if( this.viewModel.sortField.length()==0 ){
				if( this.category.volumeId==0 ){
					modelList = this.activity.getDataAccess().queryBooks("CategoryId="+this.category.volumeId+
							" and Type = 'qd' order by LocalLastVipChapterId desc limit "+recordIndex
							+",100", this.activity.app.getQdUserId());
				}else{
					modelList = this.activity.getDataAccess().queryBooks("CategoryId="+this.category.volumeId+
							" and Type = 'qd' order by LocalLastChapterId desc limit "+recordIndex
							+",100", this.activity.app.getQdUserId());
				}
			}else{
				modelList = this.activity.getDataAccess().queryBooks("CategoryId="+this.category.volumeId+
						" and Type = 'qd' order by "+this.viewModel.sortField+",LocalLastVipChapterId  limit "+recordIndex
						+",100", this.activity.app.getQdUserId());
			}
		}else{
			// Category 0 on this screen shows every non-'qd' book whatever its CategoryId.
			if( this.category.volumeId==0 )
				modelList = this.activity.getDataAccess().queryBooks(
						"Type <> 'qd' order by LastReadTime desc limit "+recordIndex+",100", -1);
			else
				modelList = this.activity.getDataAccess().queryBooks(
						"CategoryId="+this.category.volumeId+" and Type <> 'qd' order by LastReadTime desc limit "+recordIndex+",100", -1);
		}
		
		return modelList;
	}
	
	/**
	 * Inflates the thumbnail layout into this view, picks the empty text and whether
	 * pull-to-refresh is allowed based on the screen, and wires the helper listeners. No data is
	 * read until loadData.
	 */
	public BookcaseThumbView(MainActivity activity,BooksView viewmodel,VolumeRecord category){
		
		super(activity);
		
		this.activity = activity;
		this.category = category;
		this.viewModel = viewmodel;
		
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		
		
		RelativeLayout container = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.booksview_thumb, null);
		this.addView(container, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		
		this.listView = (PullToRefreshListView)container.findViewById(R.id.lst_qdbookcase_thumb);
		this.emptyLayout = (LinearLayout)container.findViewById(R.id.booksview_thumb_empty);
		this.emptyText   = (TextView)container.findViewById(R.id.booksview_thumb_empty_text);
		this.emptyButton = (Button)container.findViewById(R.id.booksview_thumb_empty_button);
		this.loadingLayout = (LinearLayout)container.findViewById(R.id.booksview_loading);
		this.syncButton  = (Button)container.findViewById(R.id.booksview_syncbookcase_btn);
		
		if( this.viewModel.displayScreen==0 ){
			this.emptyText.setText("本书架暂无书籍,去云帆书库看看吧");
			this.listView.setRefreshEnabled(true);
		}else{
			this.emptyText.setText("本书架暂无书籍,请导入本地书籍");
			this.listView.setRefreshEnabled(false);
		}
		
		this.listView.setPullEnabled(true);
		
		this.listView.setOnCreateContextMenuListener(new ThumbContextMenuListener(this));
		this.listView.setRefreshListener(new ThumbRefreshListener(this));
		// One click listener serves both buttons and tells them apart by view id.
		ThumbClickListener thumbClickListener = new ThumbClickListener(this);
		this.emptyButton.setOnClickListener(thumbClickListener);
		this.syncButton.setOnClickListener(thumbClickListener);
	}
	
	public final void checkAutoSync(){
		
		// Auto sync applies only on screen 0 and only to categories 0 to 3.
		if( this.viewModel.displayScreen!=0 )return;
		if( this.category.volumeId<0||this.category.volumeId>3 )return;
		
		// The delay setting is stored in hours.
		long updateDelay = Long.valueOf( 
				ContentHelper.lookup(this.activity.getDataAccess(), "SettingAutoSyncBookCaseDelay", "4"));
		// Example: a 4 hour delay adds 14,400,000 ms to updateTime. Once the current time passes
		// that sum, a pull refresh starts.
		if( (updateDelay*3600*1000+this.category.updateTime) < System.currentTimeMillis() ){
			this.listView.refresh();
		}
	}
	
	/**
	 * Points the adapter back at the full query result after setItems showed a different list.
	 */
	public final void refresh() {
		this.displayList = this.items;
		this.notifyAdapterChanged();
		this.updateEmptyState();
	}
	
	public final void endRefresh() {
		this.listView.refresh();
	}

	/**
	 * A null displayList means nothing is loaded yet or a refresh cleared it. Only then is page 0
	 * queried and a new adapter and scroll listener attached; otherwise the existing rows are just
	 * redrawn.
	 */
	public final void loadData() {
		
		if( this.displayList==null ){
			this.pageIndex = 0;
			this.items = buildQueryList();
			this.displayList = this.items;
			this.adapter = new ThumbAdapter(this);
			this.listView.setAdapter(this.adapter);
			
			this.listView.setOnScrollListener(new ThumbScrollListener(this));
		}
		
		this.updateEmptyState();
		notifyAdapterChanged();
	}
	
	/**
	 * Leaves the data alone until loadData has filled items. An empty page adds nothing but still
	 * advances pageIndex.
	 */
	public final void loadMore() {
		if( this.items!=null ){
			this.pageIndex++;
			ArrayList<BookRecord> list = buildQueryList();
			this.items.addAll(list);
			this.displayList = this.items;
		}
		
		if( this.adapter!=null )this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Leaves items and pageIndex untouched, so a later refresh or loadMore brings the query result
	 * back.
	 */
	public final void setItems(ArrayList<BookRecord> items){
		this.displayList = items;
		notifyAdapterChanged();
		this.updateEmptyState();
	}
	
	public final void setRefreshable(boolean refreshable){
		this.listView.setRefreshEnabled(refreshable);
	}
}
