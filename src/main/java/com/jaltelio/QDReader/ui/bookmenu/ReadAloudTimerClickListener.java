package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;
import com.jaltelio.QDReader.wheelview.WheelView;

final class ReadAloudTimerClickListener
    implements android.content.DialogInterface.OnClickListener
{

    ReadAloudTimerClickListener(ReaderMenuController parent1, WheelView wheelview, WheelView wheelview1)
    {
    	owner = parent1;
        hourWheel = wheelview;
        minuteWheel = wheelview1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // With time enabled, the wheel values are ignored and only a redraw happens.
        if (owner.timeEnabled)
        {
        	owner.reader.refresh();
        }
        else
        {
            ReaderMenuController.setPickerHour(owner, hourWheel.getValue());
            ReaderMenuController.setPickerMinute(owner, minuteWheel.getValue());
            // Offset in seconds from the base time to the picked time. For example, base 09:00 and
            // picked 08:30 give -30 min, which is -1800 s and wraps to 84600 (one day is 86400 s).
            int k = ((ReaderMenuController.pickerHour(owner)) * 60 + ReaderMenuController.pickerMinute(owner)) - (ReaderMenuController.baseHour(owner) * 60 + ReaderMenuController.baseMinute(owner));
            k *= 60;
            int j = k;
            // wrap negative offsets into the next day
            if (k < 0)
                j = k + 0x15180;
            owner.setTimeOffset(j);
            owner.reader.refresh();
        }
        // A null dialog skips dismissal; the offset is still stored.
        if (dialoginterface != null)
            DialogHelper2.dismissDialog(dialoginterface);
    }

	final ReaderMenuController owner;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    
}
