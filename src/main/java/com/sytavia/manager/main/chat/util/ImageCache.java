/*
 * The single cache is created lazily, and getInstance is synchronized so two threads cannot create
 * two caches. Null keys or values are ignored and never passed to LruCache.
 */
package com.sytavia.manager.main.chat.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Chat thumbnails in memory by their path, at most 1/8 of the heap.
 */
public class ImageCache {
	private static ImageCache instance = null;
	private LruCache<String, Bitmap> cache;

	private ImageCache() {
		// The limit and sizeOf are both in bytes; for example, a 256 MB heap gives a 32 MB cache.
		int size = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Row bytes times height is the bitmap's pixel memory; for example, a 160x120
				// ARGB_8888 thumbnail counts 640 * 120 = 76800.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		return key == null ? null : cache.get(key);
	}

	public Bitmap put(String key, Bitmap value) {
		return key == null || value == null ? null : cache.put(key, value);
	}
}
