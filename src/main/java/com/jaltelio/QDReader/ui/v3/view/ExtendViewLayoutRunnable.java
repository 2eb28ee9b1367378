/*
 * Marks the given ExtendView as not expanded and then requests a new layout, so the layout pass
 * that follows sees the cleared flag.
 */
package com.jaltelio.QDReader.ui.v3.view;

@SuppressWarnings("javadoc")
/**
 * 重新佈局的Runnable
 */
final class ExtendViewLayoutRunnable implements Runnable {
	final ExtendView extendView;

	ExtendViewLayoutRunnable(ExtendView extendView) {
		this.extendView = extendView;
	}

	@Override
	public final void run() {
		this.extendView.expanded = false;
		this.extendView.requestLayout();
	}
}
