package com.jaltelio.QDReader.ui.bookmenu;

/**
 * Told by DragableSpace when an animated switch (showScreenWithAnim) has come to rest, with the
 * index of the screen it reached.
 */
public interface AnimListener {
	void animFinished(int screenIndex);
}
