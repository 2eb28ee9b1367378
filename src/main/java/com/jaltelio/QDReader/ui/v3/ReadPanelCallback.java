/*
 * Control-panel action callback whose single action closes the reading panel if it is open.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.v3.view.OnActionListener;

/**
 * <p>
 * 处理控制面板各个事件
 * </p>
 */
final class ReadPanelCallback implements OnActionListener {
	final TextReadActivity activity;

	ReadPanelCallback(TextReadActivity activity) {
		this.activity = activity;
	}

	public final void execute() {
		activity.closePanelIfOpen();
	}

}
