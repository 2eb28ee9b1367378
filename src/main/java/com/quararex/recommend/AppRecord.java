package com.quararex.recommend;

/**
 * One value the list page stored with AppSDK.setData; it is valid until expireTime.
 */
public final class AppRecord {

	public String key;
	public String value;
	/** Milliseconds; Long.MAX_VALUE means it never expires. */
	public long expireTime = Long.MAX_VALUE;
}
