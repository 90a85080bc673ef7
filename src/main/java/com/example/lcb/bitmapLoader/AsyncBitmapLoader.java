/*
 * Loads images by URL using a static soft-reference cache shared by all loader instances. A cached
 * bitmap is returned directly. Otherwise a new thread downloads the image, stores it in the cache,
 * and posts the callback to the main looper.
 */
package com.example.lcb.bitmapLoader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import util.HttpUtil;

/**
 * 异步加载网络图片: 已缓存的图片直接返回, 否则在后台线程下载, 下载完在主线程回调
 */
public class AsyncBitmapLoader {

	/** 图片缓存(按地址), 各实例共用; 内存紧张时可被回收 */
	private static final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * @return 缓存中的图片; 没有时返回null, 并在后台下载, 下载成功后在主线程调用callBack
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageURL,
			final ImageCallBack imageCallBack) {
		// The map is locked because download threads write to it while the UI thread reads it.
		synchronized (imageCache) {
			SoftReference<Bitmap> reference = imageCache.get(imageURL);
			// The collector can clear a soft reference, so an entry whose bitmap is gone counts as
			// a miss and is downloaded again.
			if (reference != null && reference.get() != null) {
				return reference.get();
			}
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final Bitmap bitmap = HttpUtil.getHttpBitmap(imageURL);
				// A failed download caches nothing and never calls back, so the view keeps
				// whatever it was showing.
				if (bitmap == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
				}
				handler.post(new Runnable() {
					public void run() {
						imageCallBack.imageLoad(imageView, bitmap);
					}
				});
			}
		}.start();
		return null;
	}

	/** 图片下载完成的回调(主线程) */
	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}
}
