/*
 * Holds one download's source URL, storage path and callback listener, and defines the
 * DownloadListener2 callbacks for start, an error code and the completed file path. Two tasks are
 * compared by URL through equals.
 */
package com.galmeto.kkcommon.download;

import android.content.Context;

/**
 * 下载普通任务
 */
public class DownloadTask {
	private String url = ""; // 下载地址
	private String path = ""; // 存储路径
	private Object tag; // 接收进度的view
	private boolean cancelled; // 是否被取消
	private Context context; // 上下文环境，用于显示进度

	public DownloadTask(String url, String path, DownloadListener2 listener) {
		this.url = url;
		this.path = path;
		this.cancelled = false;
		this.listener = listener;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public Object getTag() {
		return tag;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Equal only when the other object is a DownloadTask with the same non-null url and this task
	 * is not cancelled; the other task's cancelled flag is not checked.
	 */
	public boolean equals(Object o) {
		return o instanceof DownloadTask && url != null
				&& url.equals(((DownloadTask) o).getUrl())
				&& !cancelled;
	}
	
	/**
	 * Package-private so code in this package can call the callbacks; the constructor is where it
	 * is set.
	 */
	DownloadListener2 listener;

	public static interface DownloadListener2 {
		public void onStart();

		public void onError(int code);

		public void onComplete(String filePath);
	}
}
