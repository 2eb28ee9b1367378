/*
 * FilenameFilter that accepts names ending in .ttf in any letter case, such as FONT.TTF; the
 * directory argument is ignored.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import java.io.File;
import java.io.FilenameFilter;

final class TtfFileFilter
    implements FilenameFilter
{

    TtfFileFilter(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final boolean accept(File file, String s)
    {
        return s.toLowerCase().endsWith(".ttf");
    }

    final SettingActivity activity;
}
