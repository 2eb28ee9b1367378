package com.quararex.recommend;

import java.security.MessageDigest;

/**
 * File names for cached images: the MD5 of the url in hex.
 */
final class UrlHasher {

	private UrlHasher() {
	}

	static String hash(String url) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(Math.abs(url.hashCode()));
		}
	}
}
