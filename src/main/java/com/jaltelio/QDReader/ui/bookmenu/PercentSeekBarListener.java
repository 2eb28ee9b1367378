package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.SeekBar;

/**
 * Seek bar of the reading-progress panel: shows the position in percent while dragging, stamps
 * the change time and posts the delayed seek, which applies only once the bar has been idle for
 * 600 ms.
 */
final class PercentSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	PercentSeekBarListener(BrightnessCheckListener view)
	{
		owner = view;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress counts in tenths of a percent, so 523 shows 52.3.
		owner.percentInput.setText(String.valueOf(progress * 0.1f));
		if (fromUser)
		{
			owner.lastChangeTime = System.currentTimeMillis();
			owner.handler.removeCallbacks(owner.pendingSeek);
			owner.handler.postDelayed(owner.pendingSeek, 600L);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	final BrightnessCheckListener owner;
}
