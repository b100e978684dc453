/*
 * Runs the same single-thread queued downloader as DownloadManager, but broadcasts each outcome on
 * EventBus as an EventMessage carrying the task instead of calling a per-task listener.
 * startDownload appends a task and notifies the worker's lock. The worker peeks at the head,
 * validates it, streams the URL into the task's path, and posts progress runnables through the
 * Handler. It then removes the task and posts a final message. Subscribers tell tasks apart by the
 * task object in each message, and tell messages apart by their first two numbers.
 */
package com.galmeto.kkcommon.download;

import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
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

/**
 * 下载管理
 * 
 */
@Deprecated
public class LegacyDownloadManager {

	/**
	 * Built on the first getInstance call. Building it also starts the worker, which runs for as
	 * long as the process runs its loop.
	 */
	private static LegacyDownloadManager instance = null;
	private Queue<LegacyDownloadTask> taskQueue = null; // 任务队列
	/**
	 * The Handler is created in the constructor, so it belongs to the thread that first calls
	 * getInstance. Percent updates are executed there.
	 */
	private Handler handler = null;
	private LegacyDownloadThread downloadThread; // 下载线程

	public static LegacyDownloadManager getInstance() {
		if (null == instance) {
			instance = new LegacyDownloadManager();
		}
		return instance;
	}

	private LegacyDownloadManager() {
		this.taskQueue = new LinkedBlockingQueue<LegacyDownloadTask>();
		this.handler = new Handler();
		downloadThread = new LegacyDownloadThread();
		downloadThread.start();
	}

	/**
	 * 开始下载
	 * 
	 * @param task 下载任务
	 * @return 下载任务，队列中已有相同任务时为 null
	 */
	public LegacyDownloadTask startDownload(LegacyDownloadTask task) {
		Logger.verbose("DownloadManager", ">>>>>>>>>>>>>>startDownload");
		Logger.info("DownloadManager", "downloadUrl--->" + task.getUrl());
		Logger.info("DownloadManager", "downloadPath--->" + task.getPath());
		// 向队列里加入任务
		if (taskQueue.contains(task)) {
			Logger.error("DownloadManager", "has this download task->" + task.getUrl());
			// Returning null signals a duplicate; equality is decided by the task's own equals,
			// which queue contains uses.
			task = null;
		} else {
			this.taskQueue.add(task);
			wakeThread();
		}
		return task;
	}

	/**
	 * Waking the worker under its lock pairs with the isEmpty check the worker makes under the
	 * same lock before waiting. Without this pairing, a task added between that check and the wait
	 * could sit unprocessed.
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
	class LegacyDownloadThread extends Thread {
		/**
		 * The loop runs while this flag is false. Nothing in the class sets it.
		 */
		private boolean stopped = false;
		public Object lock = new Object();

		@Override
		public void run() {
			while (!stopped) {
				if (!taskQueue.isEmpty()) {
					// 设置线程为后台优先级
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					// The task stays in the queue while downloading, which is why a duplicate
					// startDownload is refused mid-transfer.
					LegacyDownloadTask mTask = taskQueue.peek();// 返回第一个队列元素
					int resultCode = R.string.kk_download_failed;
					// Every end-of-task message, success or failure, uses 202 as its first number
					// and carries the result code as its second.
					int act = 202;

					if (!CommonUtil.isSdCardMounted()) {
						// sdcard was removed
						Logger.error("DownloadManager", ">>no_sdcard");
						taskQueue.remove(mTask);// 从队列里删除该任务
						// 发送消息通知
						EventBus.getInstance().post(
								new EventMessage(act, 2, 0, null, null, mTask));
						// After posting the storage failure, continue returns to the loop head so
						// the next queued task is tried.
						continue;
					}
					if (mTask.isCancelled()) {
						// 用户取消
						Logger.error("DownloadManager", ">>no_sdcard");
						taskQueue.remove(mTask);
						// 发送消息通知
						EventBus.getInstance().post(
								new EventMessage(act, 80, 0, null, null, mTask));
						continue;
					}
					if (TextUtils.isEmpty(mTask.getUrl())) {
						Logger.error("DownloadManager", "mTask.mDownloadUrl == null");
						// 发送消息通知
						EventBus.getInstance().post(
								new EventMessage(act, 93, 0, null, null, mTask));
						// In this branch the message is posted before removal, so a subscriber
						// that re-submits the same task at once would still see it queued and get
						// null.
						taskQueue.remove(mTask);
						continue;
					}
					// Posted with 201 and a zero code only once the checks have passed, just
					// before connecting.
					EventBus.getInstance().post(
							new EventMessage(201, 0, 0, null, null,
									mTask));
					File downloadFile = new File(mTask.getPath());
					URLConnection connection = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						// 创建一个URL对象
						URL url = new URL(mTask.getUrl());
						// 打开URL 通信链接
						connection = url.openConnection();
						// The connect timeout is 20 s and the read timeout 60 s; exceeding either
						// ends in the SocketTimeoutException branch with code 91.
						connection.setConnectTimeout(20 * 1000);
						connection.setReadTimeout(60 * 1000);
						connection.connect();
						// 获得网络输入流对象
						is = connection.getInputStream();
						// Parent folders must exist before the output stream opens; otherwise the
						// open fails and the task reports 3.
						downloadFile.getParentFile().mkdirs();
						// 文件已存在先删除
						if (downloadFile.exists()) {
							downloadFile.delete();
						}
						fos = new FileOutputStream(downloadFile);
						int nread = 0;
						int nsofar = 0; // 已下载的数量
						byte[] buffer = new byte[8 * 1024];
						// getContentLength gives the header length as an int, widened here to long
						// for the percent calculation.
						long fileLength = connection.getContentLength();
						Logger.verbose("DownloadManager", "filesize-->" + fileLength);
						int percent;
						boolean sdRemoved = false;
						// The read loop stops on end of stream, on cancellation, or on the storage
						// check below.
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
								// For example, with a length of 1,000 bytes and 250 received, the
								// percent is (int)(0.25 * 100) = 25; a length of 0 takes the
								// branch above and reports 0.
								percent = (int) ((float) nsofar / (float) fileLength * 100);
							}
							Logger.info("DownloadManager", "downloading..." + percent + "%");
							if (handler != null) {
								if (mTask.getTag() != null) {
									// 发送消息显示进度
									PercentRunnable percentR = new PercentRunnable(
											mTask.getContext(), percent, mTask.getTag());
									// Each chunk's percent goes to the UI thread through the
									// Handler together with the task's context and tag.
									handler.post(percentR);
								} else {
									Logger.info("DownloadManager",
											"mTask.mtvPercent == null ||  mTask.getContext() == null");
								}
							}
						}
						// The checks run in order: cancellation gives 80, storage removal gives 2,
						// and anything else gives success.
						if (mTask.isCancelled()) { //用户取消
							resultCode = 80;
						}
						else if (sdRemoved) {
							resultCode = 2;
						}
						else{
							resultCode = 0;
						}
					} catch (MalformedURLException e) {
						resultCode = 93;
						e.printStackTrace();
					} catch (SocketTimeoutException e) {
						resultCode = 91;
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						resultCode = 3;
						e.printStackTrace();
					} catch (Exception e) {
						// Any other exception, including IOException during reading or writing,
						// becomes -1.
						resultCode = -1;
						e.printStackTrace();
					} finally {
						// Both streams are closed in finally regardless of how the try block
						// ended.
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
						// A failed or cancelled download leaves no file behind, whatever its
						// result code.
						boolean bdelete = downloadFile.delete();
						Logger.verbose("DownloadManager",
								">>>>delete file when download failed-"
										+ bdelete);
					}
					// 发送消息通知
					taskQueue.remove(mTask);
					// The final message is posted after removal, so a subscriber may re-submit the
					// same task from its handler.
					EventBus.getInstance().post(
							new EventMessage(act, resultCode, 0, null, null, mTask));
				} else {
					// 如果任务队列已空等待
					Logger.verbose("DownloadManager", "===>DownloadTaskThread Wait");
					// Sleeps only if the queue is still empty while the lock is held; a notify
					// from wakeThread resumes the outer loop.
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
