/*
 * Holds a download's URL and storage path, with the same URL-based equality as DownloadTask but no
 * listener.
 */
package com.galmeto.kkcommon.download;

import android.content.Context;

/**
 * 下载普通任务
 */
@Deprecated
public class LegacyDownloadTask {
	private String url = ""; // 下载地址
	private String path = ""; // 存储路径
	private Object tag; // 接收进度的view
	private boolean cancelled; // 是否被取消
	private Context context; // 上下文环境，用于显示进度

	public LegacyDownloadTask(String url, String path) {
		this.url = url;
		this.path = path;
		this.cancelled = false;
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
	 * A null url never matches, and a cancelled task equals nothing, not even a task with the same
	 * url.
	 */
	public boolean equals(Object o) {
		return o instanceof LegacyDownloadTask && url != null
				&& url.equals(((LegacyDownloadTask) o).getUrl())
				&& !cancelled;
	}
}
