package com.quararex.location;

/**
 * 位置改变监听
 */
public interface LocationChangeListener {

	void onLocationChanged();
}
