/*
 * Runs one LocationAsyncTask at a time and exposes the receiver and context to it through the
 * static accessors; isRunning blocks a second task until stopUpdates.
 */
package com.quararex.location;

import android.content.Context;

import com.quararex.location.listener.LocationReceiver;
import com.quararex.location.log.LogUtils;

public final class CustomLocationProvider {
	
	private LocationAsyncTask asyncTask;
	private LocationReceiver callback;
	/**正在执行搜索*/
	boolean isRunning;

	private Context context;

	static LocationReceiver getCallback(CustomLocationProvider provider) {
		return provider.callback;
	}

	static Context getContext(CustomLocationProvider provider) {
		return provider.context;
	}

	public CustomLocationProvider(Context context) {
		this.context = context;
	}

	/**
	 * Cancels the task with interruption allowed and clears the receiver, so getCallback returns
	 * null afterwards and a later start may launch a fresh task.
	 */
	public final void stopUpdates() {
		if (asyncTask != null) {
			asyncTask.cancel(true);
			asyncTask = null;
		}
		callback = null;
		isRunning = false;
	}

    /**
     * A null receiver is ignored; a new receiver replaces the old one even while a task is already
     * running, and that task is left running.
     */
    public final void startUpdates(LocationReceiver callback) {
    	if(callback != null){
    		LogUtils.logInfo("CustomLocationProvider", "Custom Location location start....");
    		this.callback = callback;
    		LogUtils.logDebug("CustomLocationProvider", "startTask....");
    		if(!isRunning){
    			isRunning = true;
    			asyncTask = new LocationAsyncTask(this);
    			asyncTask.execute();
    		}
    	}
    }
}
