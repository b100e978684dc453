/*
 * Process-wide cache of frame-drawable lists keyed by URL, with every access synchronized. put
 * keeps the list already stored for a URL and ignores later lists for that key. The constructor is
 * public, so instances other than the shared one can exist.
 */
package com.galmeto.kkcommon.room.chat;

import android.graphics.drawable.BitmapDrawable;

import com.galmeto.kkcommon.util.cache.LruCache;

import java.util.ArrayList;

public class FrameDrawableCache {

	private LruCache<String, ArrayList<BitmapDrawable>> cache;

	private static FrameDrawableCache instance;

	public FrameDrawableCache() {
		// The LruCache is created with a size of 10.
		cache = new LruCache<String, ArrayList<BitmapDrawable>>(10);
	}

	public static FrameDrawableCache getInstance() {
		if (instance == null) {
			synchronized (FrameDrawableCache.class) {
				if (instance == null) {
					instance = new FrameDrawableCache();
				}
			}
		}
		return instance;
	}

	public synchronized ArrayList<BitmapDrawable> get(String url) {
		return cache.get(url);
	}

	public synchronized void put(String url, ArrayList<BitmapDrawable> drawables) {
		if (!cache.containsKey(url)) {
			cache.put(url, drawables);
		}
	}

	public synchronized void clear() {
		cache.clear();
	}

}
