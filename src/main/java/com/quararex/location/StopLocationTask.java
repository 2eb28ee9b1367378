/*
 * Timer task that, on each run, posts the empty message -1000 to the provider's handler, so the
 * handling runs on that handler's thread.
 */
package com.quararex.location;

import java.util.TimerTask;

/**
 * 定时器执行任务类，发送空消息
 *
 */
final class StopLocationTask extends TimerTask{
	
	final CurrentLocationProvider outer;
	
	StopLocationTask(CurrentLocationProvider outer){
		this.outer = outer;
	}
	@Override
	public final void run(){
		outer.handler.sendEmptyMessage(-1000);
	}
	
}
