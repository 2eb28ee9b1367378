package com.jaltelio.QDReader.ui.bookmenu;

final class DirectoryCallback implements ActivityCallback {
	DirectoryCallback(DirectoryActivity activity) {
		this.directoryActivity = activity;
	}
	
	final DirectoryActivity directoryActivity;
}
