package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.SeekBar;

final class ProgressSeekListener
        implements SeekBar.OnSeekBarChangeListener
{

    ProgressSeekListener(ReaderMenuController readermenucontroller)
    {
        controller = readermenucontroller;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    /**
     * Progress is forwarded only when the drag ends, so intermediate positions during the drag
     * never reach the reader.
     */
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        int i = controller.lightSeekBar.getProgress();
        int j = i;
        // a progress of 0 is passed on as 1
        if (i == 0)
        {
            j = 1;
        }
        controller.reader.setBrightness(j);
    }

    final ReaderMenuController controller;
}
