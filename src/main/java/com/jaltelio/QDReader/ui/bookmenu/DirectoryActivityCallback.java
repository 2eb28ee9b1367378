package com.jaltelio.QDReader.ui.bookmenu;

final class DirectoryActivityCallback implements ActivityCallback {
	DirectoryActivityCallback(DirectoryActivity activity) {
		this.directoryActivity = activity;
	}
	
	final DirectoryActivity directoryActivity;
}
