/*
 * Singleton wrapping a Handler and a single PostRunnable; each post() queues that same runnable on
 * the Handler's looper.
 */
package com.quararex.recommend;


import android.os.Handler;

public final class MainThreadPoster{
	
	Handler handler;
	Runnable runnable;
	
	private static MainThreadPoster instance = new MainThreadPoster();
	
	public static MainThreadPoster getInstance(){
		return instance;
	}
	

	{
		// A no-argument Handler binds to the looper of the thread that loads this class.
		handler = new Handler();
		runnable = new PostRunnable(this);
	}
	
	private MainThreadPoster(){
	}
	
	public final void post(){
		handler.post(runnable);
	}
	
}
