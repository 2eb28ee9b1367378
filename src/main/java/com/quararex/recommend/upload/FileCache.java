package com.quararex.recommend.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of data waiting to be uploaded, keyed by name.
 */
public final class FileCache {

	private static FileCache instance = new FileCache();

	private final Map<String, byte[]> entries = new HashMap<String, byte[]>();

	private FileCache() {
	}

	public static FileCache getInstance() {
		return instance;
	}

	public final synchronized void put(String name, byte[] data) {
		entries.put(name, data);
	}

	public final synchronized byte[] get(String name) {
		return entries.get(name);
	}

	public final synchronized byte[] remove(String name) {
		return entries.remove(name);
	}
}
