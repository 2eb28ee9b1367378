package com.jaltelio.QDReader.ui.v3.view;

/**
 * When run, selects top list 0 of the owner's settingsPage.
 */
final class DelayedRunnable implements Runnable{
	final BookStoreView owner; 
	DelayedRunnable(BookStoreView store)
	{ 
		owner = store; 
	}
	@Override
	public final void run(){
		owner.settingsPage.selectTopList(0);
	}
}
