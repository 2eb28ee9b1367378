/*
 * Adds ordering to BasicNameValuePair by comparing the pairs' toString text, so a sorted
 * collection of them follows that text order.
 */
package com.quararex.location;

import org.apache.http.message.BasicNameValuePair;

/**
 * 封装排序支持
 */
public final class ComparableNameValuePair extends BasicNameValuePair implements Comparable<Object> {

	/**
	 * 构造函数
	 */
	public ComparableNameValuePair(String name, String value) {
		super(name, value);
	}

	@Override
	public int compareTo(Object obj) {
		// Comparing against an object of any other type throws ClassCastException.
		ComparableNameValuePair otherInfo = (ComparableNameValuePair) obj;
		return this.toString().compareTo(otherInfo.toString());
	}

}
