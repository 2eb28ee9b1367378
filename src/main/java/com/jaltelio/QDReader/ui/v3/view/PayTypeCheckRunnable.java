/*
 * Selects a tab from pageTitle, ignoring case. "yp" selects buyCount when ticketView exists, "ds"
 * selects dashangTabIndex when daShangView exists, and a null, empty or other title changes
 * nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class PayTypeCheckRunnable implements Runnable {
	
	final InteractionLayout owner;
	
	PayTypeCheckRunnable(InteractionLayout layout) {
		owner = layout;
	}

	public void run() {
		if(owner.pageTitle != null && owner.pageTitle.length() > 0){
			if(owner.pageTitle.equalsIgnoreCase("yp")){
				if(owner.ticketView != null){
					owner.tabCenter.selectTab(owner.buyCount);
				}
			}else if(owner.pageTitle.equalsIgnoreCase("ds")){
				if(owner.daShangView != null){
					owner.tabCenter.selectTab(owner.dashangTabIndex);
				}
			}
		}
	}
}
