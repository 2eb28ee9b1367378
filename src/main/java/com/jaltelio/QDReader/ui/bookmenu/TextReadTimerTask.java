/*
 * On each timer tick, posts message 3 to the activity handler, moving the work from the Timer
 * thread to the handler's thread.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import java.util.TimerTask;

final class TextReadTimerTask extends TimerTask{
	final TextReadActivity activity;
	TextReadTimerTask(TextReadActivity activity){
		this.activity = activity;
	}
	public final void run(){
		Message msg = activity.handler.obtainMessage(3);
	    activity.handler.sendMessage(msg);
	}
}
