/*
 * Downloads queued files one at a time on a single background thread and reports each outcome
 * through the task's listener. startDownload appends a task and wakes the worker. The worker peeks
 * at the head of the queue and checks storage, cancellation and the URL. It then streams the body
 * to the target path, posts progress to the Handler's thread, and calls onComplete or onError
 * before removing the task. Callers and the worker share the queue, and the worker sleeps on its
 * lock object whenever the queue is empty.
 */
package com.galmeto.kkcommon.download;

import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadManager {

	private static DownloadManager instance = null;
	private Queue<DownloadTask> taskQueue = null; // 任务队列
	/**
	 * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
	 * progress runnables run on that thread.
	 */
	private Handler handler = null;
	private DownloadThread downloadThread; // 下载线程

	public static DownloadManager getInstance() {
		if (null == instance) {
			instance = new DownloadManager();
		}
		return instance;
	}

	private DownloadManager() {
		this.taskQueue = new LinkedBlockingQueue<DownloadTask>();
		this.handler = new Handler();
		downloadThread = new DownloadThread();
		downloadThread.start();
	}

	/**
	 * Clears only the tasks still queued. The worker holds the task being transferred as a local
	 * reference, so that task keeps running until its read loop ends, and its later remove call
	 * finds nothing.
	 */
	public void cancelAll() {
		if (taskQueue != null) {
			taskQueue.clear();
		}
		wakeThread();
	}

	/**
	 * 开始下载
	 * 
	 * @param task 下载任务
	 * @return 下载任务，队列中已有相同任务时为 null
	 */
	public DownloadTask startDownload(DownloadTask task) {
		Logger.verbose("DownloadManager", ">>>>>>>>>>>>>>startDownload");
		Logger.info("DownloadManager", "downloadUrl--->" + task.getUrl());
		Logger.info("DownloadManager", "downloadPath--->" + task.getPath());
		// 向队列里加入任务
		if (taskQueue.contains(task)) {
			Logger.error("DownloadManager", "has this download task->" + task.getUrl());
			// A task equal to one already queued is rejected, and the caller gets null. This
			// includes the task currently downloading, because the worker peeks rather than polls.
			task = null;
		} else {
			this.taskQueue.add(task);
			wakeThread();
		}
		return task;
	}

	/**
	 * The notify happens under the lock the worker waits on. The worker re-checks isEmpty under
	 * that same lock before waiting, so a task added just before the wait is not missed.
	 */
	private void wakeThread() {
		try {
			synchronized (downloadThread.lock) {
				if (Thread.holdsLock(downloadThread.lock)) {
					downloadThread.lock.notify();
				}
			}
		} catch (Exception e) {
			Logger.error("DownloadManager", "mDownloadThread Exception");
			e.printStackTrace();
		}
	}

	// 下载任务线程
	class DownloadThread extends Thread {
		private boolean stopped = false;
		public Object lock = new Object();

		@Override
		public void run() {
			while (!stopped) {
				if (!taskQueue.isEmpty()) {
					// 设置线程为后台优先级
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					// peek leaves the task at the head while it is processed, which keeps
					// duplicates detectable; each branch below removes it before the loop moves
					// on.
					DownloadTask mTask = taskQueue.peek();// 返回第一个队列元素
					int resultCode = R.string.kk_download_failed;
					
					// The early exits report 2 for unmounted storage, 80 for cancellation and 93
					// for an empty URL, the same codes the transfer uses. Each continue restarts
					// the loop with the new head.
					if (!CommonUtil.isSdCardMounted()) {
						// sdcard was removed
						Logger.error("DownloadManager", ">>no_sdcard");
						taskQueue.remove(mTask);// 从队列里删除该任务
						mTask.listener.onError( 2);
						continue;
					}
					if (mTask.isCancelled()) {
						// 用户取消
						Logger.error("DownloadManager", ">>no_sdcard");
						taskQueue.remove(mTask);
						mTask.listener.onError( 80);
						continue;
					}
					if (TextUtils.isEmpty(mTask.getUrl())) {
						Logger.error("DownloadManager", "mTask.mDownloadUrl == null");
						// 通知回调
						taskQueue.remove(mTask);
						mTask.listener.onError( 93);
						continue;
					}
					// onStart fires only after all three checks pass.
					mTask.listener.onStart();
					File downloadFile = new File(mTask.getPath());
					URLConnection connection = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						// 创建一个URL对象
						URL url = new URL(mTask.getUrl());
						// 打开URL 通信链接
						connection = url.openConnection();
						// The connect timeout is 20 s and the read timeout 60 s. A stalled connect
						// or read raises SocketTimeoutException, which is reported as 91.
						connection.setConnectTimeout(20 * 1000);
						connection.setReadTimeout(60 * 1000);
						connection.connect();
						// 获得网络输入流对象
						is = connection.getInputStream();
						// Parent directories are created first so that FileOutputStream can open
						// the path.
						downloadFile.getParentFile().mkdirs();
						// 文件已存在先删除
						if (downloadFile.exists()) {
							downloadFile.delete();
						}
						fos = new FileOutputStream(downloadFile);
						int nread = 0;
						int nsofar = 0; // 已下载的数量
						byte[] buffer = new byte[8 * 1024];
						long fileLength = connection.getContentLength();
						Logger.verbose("DownloadManager", "filesize-->" + fileLength);
						int percent;
						boolean sdRemoved = false;
						// Cancellation is checked only between 8 KB reads, so a cancel takes
						// effect once the current read returns.
						while ((nread = is.read(buffer)) > 0	&& !mTask.isCancelled()) {
							if (!CommonUtil.isSdCardMounted()) {
								// sdcard was removed
								Logger.error("DownloadManager", ">>no_sdcard");
								sdRemoved = true;
								break;
							}
							nsofar += nread;
							fos.write(buffer, 0, nread);
							// 计算百分比 防止除数为0
							if (fileLength == 0) {
								percent = 0;
							} else {
								// For example, 4,096 of 16,384 bytes gives 25. The float casts
								// avoid integer division, which would give 0 until the last chunk.
								percent = (int) ((float) nsofar / (float) fileLength * 100);
							}
							Logger.info("DownloadManager", "downloading..." + percent + "%");
							if (handler != null) {
								if (mTask.getTag() != null) {
									// 发送消息显示进度
									PercentRunnable percentR = new PercentRunnable(
											mTask.getContext(), percent, mTask.getTag());
									// Each chunk posts one runnable, so the display work happens
									// on the Handler's thread, not on the worker.
									handler.post(percentR);
								} else {
									Logger.info("DownloadManager",
											"mTask.mtvPercent == null ||  mTask.getContext() == null");
								}
							}
						}
						// Cancellation takes precedence over storage removal. A result of 0 needs
						// a loop that ended on the stream with neither condition set.
						resultCode = mTask.isCancelled() ? 80 : sdRemoved ? 2 : 0; //80: 用户取消
					} catch (MalformedURLException e) {
						resultCode = 93;
						e.printStackTrace();
					} catch (SocketTimeoutException e) {
						resultCode = 91;
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						// Raised when the output file or the input stream cannot be opened, and
						// reported as 3.
						resultCode = 3;
						e.printStackTrace();
					} catch (Exception e) {
						resultCode = -1;
						e.printStackTrace();
					} finally {
						// Both streams are closed even after a failure; a failing close is only
						// logged.
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					Logger.verbose("DownloadManager", "===>download complete");
					// 下载失败删除文件
					if (resultCode != 0 && downloadFile != null
							&& downloadFile.exists()) {
						// Any nonzero code deletes the partial file, so on error the listener
						// never finds half-written data at the path.
						boolean bdelete = downloadFile.delete();
						Logger.verbose("DownloadManager",
								">>>>delete file when download failed-"
										+ bdelete);
					}
					// 通知下载结束
					if (resultCode == 0) {
						mTask.listener.onComplete(mTask.getPath());
					} else {
						mTask.listener.onError(resultCode);
					}
					// The task is removed only after the listener returns, so a startDownload for
					// the same task made inside the callback is still rejected.
					taskQueue.remove(mTask);
				} else {
					// 如果任务队列已空等待
					Logger.verbose("DownloadManager", "===>DownloadTaskThread Wait");
					// When the queue is empty, the worker blocks here until wakeThread's notify
					// releases it, and then the outer loop reads the queue again.
					synchronized (lock) {
						try {
							if (taskQueue.isEmpty()) {
								lock.wait();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						Logger.verbose("DownloadManager", "===>DownloadTaskThread Wake up");
					}
				}
			}
		}
	}
}
