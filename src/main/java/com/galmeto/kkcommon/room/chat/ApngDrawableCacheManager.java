/*
 * Shares one process-wide cache of ApngDrawable objects keyed by URL, created lazily with
 * double-checked locking. getDrawable returns the cached drawable or builds one through the
 * caller's factory and stores it, and every cache access is synchronized on the single instance.
 */
package com.galmeto.kkcommon.room.chat;

import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.apng.ApngDrawable;
import com.galmeto.kkcommon.util.cache.LruCache;

public class ApngDrawableCacheManager {

	private LruCache<String, ApngDrawable> cache = new LruCache<String, ApngDrawable>(10);
	
	private static ApngDrawableCacheManager instance;
	
	public static ApngDrawableCacheManager getInstance() {
		if (instance == null) {
			synchronized (ApngDrawableCacheManager.class) {
				if (instance == null) {
					instance = new ApngDrawableCacheManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * The instance lock is held across factory.create(), so a second caller asking for the same
	 * missing URL waits and then finds the stored drawable rather than building another. With a
	 * null factory, a miss returns null and stores nothing.
	 */
	public synchronized ApngDrawable getDrawable(String url, ApngDrawableFactory factory) {
		Logger.debug("APNGDrawableCacheManager", "=====getcache1");
		ApngDrawable drawable = cache.get(url);
		if (drawable == null) {
			if (factory != null) {
				drawable = factory.create();
				putDrawable(url, drawable);
			}
		}
		Logger.debug("APNGDrawableCacheManager", "=====getcache1");
		return drawable;
	}
	
	public synchronized void putDrawable(String url, ApngDrawable drawable) {
		cache.put(url, drawable);
	}
	
	public synchronized void clear() {
		cache.clear();
	}

	public interface ApngDrawableFactory {
		public ApngDrawable create();
	}
	
}
