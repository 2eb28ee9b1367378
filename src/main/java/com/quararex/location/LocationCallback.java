package com.quararex.location;

/**
 * 定位结果回调
 */
public interface LocationCallback {

	void onReceiveAddress(AddressResult addr);

	void onLocateFailed();
}
