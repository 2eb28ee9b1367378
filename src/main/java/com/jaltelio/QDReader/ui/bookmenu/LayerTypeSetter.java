/*
 * Callback that, when called, switches the held CoverPageView to software layer rendering with no
 * layer paint.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

import com.jaltelio.QDReader.support.Callback;

/**
 * 回调时将View的LayerType设为软件渲染
 */
final class LayerTypeSetter implements Callback{
	/** 需要修改LayerType值的View*/
	final CoverPageView view;
	
	LayerTypeSetter(CoverPageView view){
		this.view=view;
	}

	@Override
	public void call() {
		view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
	}
	
	
}
