/*
 * Maps control-panel page events onto the reading view: scrolling sets the font size, a page
 * change closes the panel and refreshes, and both change and select can jump chapters.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.bookmenu.PageChangeListener;

/**
 * <p>
 * 小说正文页面事件，处理文字字体改变等事件
 * </p>
 */
final class ReadPageListener implements PageChangeListener {
	final TextReadActivity activity;

	ReadPageListener(TextReadActivity activity) {
		this.activity = activity;
	}

	/**
	 * 字体大小改变
	 */
	public final void onPageScrolled(int percent) {
		activity.readView.setFontSize(percent);
	}

	/**
	 * 页面内容准备就绪，可以开始显示文字
	 * */
	public final void onPageChanged(int progress) {
		// The panel is closed before the refresh so the refreshed text is not left under an open
		// panel.
		activity.closePanelIfOpen();
		activity.readView.refresh();
		// With progress 0 the view is only refreshed and no chapter jump is made.
		if (progress > 0) {
			activity.readView.goToChapter(progress);
		}
	}

	/**
	 * 点击事件
	 * */
	public final void onPageSelected(int progress) {
		// Unlike onPageChanged, every progress value, including 0, is applied.
		activity.readView.goToChapter(progress);
	}
}
