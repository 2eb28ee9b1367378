package com.jaltelio.QDReader.ui.bookmenu;

final class PercentSeekTask implements Runnable
{

	PercentSeekTask(BrightnessCheckListener view)
	{
		owner = view;
	}

	/**
	 * A change under 600 ms old makes this run do nothing, and nothing here reschedules it.
	 */
	@Override
	public void run()
	{  
		// only apply once the seek bar has been idle for a while
		if (System.currentTimeMillis() - owner.lastChangeTime >= 600)
			owner.activity.setReadProgress(0.1f * owner.seekBar.getProgress());  
	}

	final BrightnessCheckListener owner;
}
