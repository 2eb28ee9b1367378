/*
 * Drives a BookcaseThumbView through one pull-to-refresh cycle. It shows a toast on start, asks
 * the shelf loader to update the category, and once the update completes reloads page 0, shows a
 * second toast and records a tracking event.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.Toast;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshListener;

final class ThumbRefreshListener implements RefreshListener {
	
	ThumbRefreshListener(BookcaseThumbView view){
		this.thumbView = view;
	}
	
	private final BookcaseThumbView thumbView;

	@Override
	public final void onRefreshStart() {
		this.thumbView.activity.toaster.show(this.thumbView.activity,"开始更新"+this.thumbView.category.name, Toast.LENGTH_SHORT);
	}

	@Override
	public final void onRefresh() {
		// Skipped when the loader reports the category as not updatable.
		if(this.thumbView.activity.shelfDataLoader.isUpdatable(this.thumbView.category)){
			this.thumbView.activity.shelfDataLoader.startUpdate(this.thumbView.category);
		}
	}

	@Override
	public final void onRefreshComplete() {
		
		// Clearing both lists makes loadData requery page 0 and build a new adapter, which drops
		// any pages added by loadMore.
		this.thumbView.displayList = null;
		this.thumbView.items = null;
		this.thumbView.loadData();
		
		this.thumbView.activity.toaster.show(this.thumbView.activity, "【"+this.thumbView.category.name+"】作品更新信息获取完毕",  Toast.LENGTH_SHORT);
		this.thumbView.activity.trackEvent("", "", "", "SyncBookCase", String.valueOf(this.thumbView.category.volumeId), this.thumbView.activity.app.userId);
	}
}
