/*
 * Accepts file names ending in .ttf in any letter case, so Font.TTF also passes; the directory
 * argument is ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import java.io.File;
import java.io.FilenameFilter;

final class TtfFileFilter implements FilenameFilter {
    final ReadStyleActivity activity;

    TtfFileFilter(ReadStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(File file, String filename) {
        return filename.toLowerCase().endsWith(".ttf");
    }
}
