/*
 * Receives the directory load result from the background task on the handler's thread and updates
 * the directory view.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.support.Pair;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

final class DirectoryHandler extends Handler {
	final BookDirectoryView directory;
	
	DirectoryHandler(BookDirectoryView instance) {
    	directory = instance;
    }

	public final void handleMessage(Message paramMessage) {
    	switch (paramMessage.what) {
    	case 1:
    		directory.loadingView.setVisibility(View.GONE);
    		// An arg1 of 0 means success, and obj then holds a Pair of volumes followed by groups;
    		// on failure the list stays hidden and only a toast appears.
    		if (paramMessage.arg1 == 0) {
    			directory.directoryList.setVisibility(View.VISIBLE);

    			Pair pair= (Pair) paramMessage.obj;
    			directory.volumes = (ArrayList) pair.first;
    			directory.groups = (List) pair.second;
    			directory.refreshList();
    		}
    		else {
    			directory.activity.toaster.show(directory.activity, "加载目录失败，请检查网络", Toast.LENGTH_SHORT);
    		}
    		break;
    	}
    }
}
