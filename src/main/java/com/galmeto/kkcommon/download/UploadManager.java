/*
 * Runs picture and crash-log uploads one at a time on a single background thread fed by a queue.
 * startUpload drops any queued task with the same path and type, enqueues the new one and wakes
 * the thread. The thread peeks at the head task and gets an upload URL, either from the server or
 * the fixed crash URL for type 4. It then streams the file as a multipart POST, parses the reply,
 * posts an EventBus message with the result code and removes the task. Progress percentages go
 * through a Handler made in the constructor, and the thread sleeps on its lock whenever the queue
 * is empty.
 */
package com.galmeto.kkcommon.download;

import android.os.Handler;

import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.http.UrlBuilder;
import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.json.parser.UploadParser;
import com.galmeto.kkcommon.struct.PhotoInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Queue;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 上传管理者类<br/>
 *        使用流程如下:<br/>
 *        1.使用对象工厂,创建对象<br/>
 *        2.任务队列(mTaskQueue)为空时,上传线程一直处于等待状态<br/>
 *        3.从网络上获取上传路径->从手机SD卡上获取stream-&gt;直接通过网络发送到接口<br/>
 */
public class UploadManager {

    /**
     * 上传任务的状态
     */
    public enum UploadState {
        /**
         * run sets GETTING_URL when it takes a task, and cancelTask sets CANCELED.
         */
        STAND_BY
        , GETTING_URL
        , UPLOADING
        , CANCELED
        , FAILED
        , SUCCESS
    }

    /**
     * 管理者类的实例
     */
    private static UploadManager instance = null;
    /**
     * 于该管理者有关的任务队列(UploadTask)
     */
    private Queue<UploadTask> taskQueue = null;
    /**
     * 执行任务线程
     */
    private UploadThread uploadThread;
    /**
     * 进度更新时使用的Handler
     */
    private Handler handler = null;

    private UploadManager() {
        this.taskQueue = new LinkedBlockingQueue<UploadTask>();
        // Handler() binds to the Looper of the calling thread. The first getInstance call
        // therefore decides which thread runs the progress updates, and that thread must have a
        // Looper.
        this.handler = new Handler();

        // The worker starts at once and waits on its lock until the first task arrives.
        uploadThread = new UploadThread();
        uploadThread.start();
    }

    /**
     * 管理者工厂方法
     *
     * @return 管理者类的实例
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * 取消与该任务路径和类型相同的任务
     *
     * @param task
     *            Upload任务
     * @return 是否取消成功?
     */
    public boolean startUpload(UploadTask task) {
        // Any queued task with the same path and type is cancelled and dropped before the new one
        // joins the queue; rs is cancelTask's result, not whether the add succeeded.
        boolean rs = cancelTask(task.getPath(), task.getType());
        taskQueue.add(task);
        // The add comes before the notify, and the worker checks isEmpty and waits inside this
        // same lock. A task added just as the worker is about to sleep therefore cannot be missed.
        synchronized (uploadThread.lock) {
            uploadThread.lock.notifyAll();
        }
        return rs;
    }

    /**
     * 取消任务by 文件路径
     *
     * @param path
     *            文件路径
     * @param uploadType
     *            上传类型
     * @return 删除是否成功?
     */
    public boolean cancel(UploadTask task) {
        return cancelTask(task.getPath(), task.getType());
    }

    public boolean cancelTask(String path, int uploadType) {
        boolean rs = false;
        // LinkedBlockingQueue iterators are weakly consistent, so removing inside the loop throws
        // no ConcurrentModificationException. The head task being uploaded is found here too,
        // because run only peeks at it.
        for (UploadTask task : this.taskQueue) {
            if (task.getPath() != null
                    && task.getPath().equals(path)
                    && task.getType() == uploadType) {
                Logger.verbose("Uploadmanager", "cancelUploadTask ->" + path + ",uploadType="
                        + uploadType);
                // The state is set on the object itself, so the worker, which keeps its own
                // reference to the head task, sees it even after removal.
                task.setState(UploadState.CANCELED);
                taskQueue.remove(task);
                if (task.getState() == UploadState.STAND_BY) {
                    rs = true;
                    break;
                }
            }
        }
        return rs;
    }


    /**
     * 获取 上传 路径
     *
     * @param task
     *            UploadTask
     * @return 上传 路径
     */
    private String getUploadUrl(UploadTask task) {
        // Stays null on a non-200 status or any I/O error. run then posts code 4010008 and drops
        // the task.
        String uploadUrl = null;
        HttpURLConnection conn;
        try {
            String url = UrlBuilder.getPictureUploadUrl(task.getType());
            Logger.info("Uploadmanager", "getUploadUrl connect url = " + url);
            conn = (HttpURLConnection) (new URL(url)).openConnection();
            // 20-second connect and read limits keep a stalled request from holding the single
            // worker thread indefinitely.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Charset", "utf-8");
            Logger.info("Uploadmanager", "connect...");
            long connectTime = System.currentTimeMillis();
            conn.connect();
            Logger.info("Uploadmanager", "connect complete->" + (System.currentTimeMillis() - connectTime));
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                uploadUrl = parseUploadUrl(in);
                in.close();
                Logger.info("Uploadmanager", "getInputStream ->" + (System.currentTimeMillis()-connectTime));
            } else {
                Logger.error("Uploadmanager", "status error----->" + status);
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return uploadUrl;
    }

    private String parseUploadUrl(InputStream in) {
        String uploadUrl = null;

        StringBuilder sb = new StringBuilder();
        // Lines are joined without their breaks. This is harmless for JSON, since whitespace
        // between tokens is optional and strings cannot hold raw newlines.
        Scanner scan = new Scanner(in);
        while (scan.hasNextLine()) {
            sb.append(scan.nextLine());
        }
        scan.close();
        Logger.info("Uploadmanager", "url json = " + sb.toString());

        JSONObject json;
        try {
            json = new JSONObject(sb.toString());
            if (json.has("TagCode")) {
                try {
                    // TagCode is read as a string and parsed, so both 0 and "0" are accepted. A
                    // non-numeric value ends in the NumberFormatException handler and yields null.
                    int rc = Integer.parseInt(json.getString("TagCode"));
                    if (rc == 0) {
                        if (json.has("url")) {
                            uploadUrl = json.getString("url");
                        } else {
                            Logger.error("Uploadmanager", "no key : url");
                        }
                    } else {
                        Logger.error("Uploadmanager", "get upload url,rc = " + rc);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uploadUrl;
    }

    /**
     * 上传线程
     */
    class UploadThread extends Thread {
        private boolean stopped = false;
        public Object lock = new Object();

        @Override
        public void run() {

            while (!stopped) {

                Logger.info("Uploadmanager", "mTaskQueue.size===>" + taskQueue.size());
                if (!taskQueue.isEmpty()) {

                    // peek instead of poll leaves the task queued while it is processed, so
                    // cancelTask can still find it. Each branch below removes it explicitly before
                    // continuing.
                    UploadTask task = taskQueue.peek(); // 从上传队列中取出任务

                    task.setState(UploadState.GETTING_URL);
                    String uploadUrl = null;
                    // Type 4 uses the fixed crash URL and skips the URL request.
                    if (task.getType() == 4) {
                        uploadUrl = UrlBuilder.getCrashUploadUrl();
                    } else {
                        uploadUrl = getUploadUrl(task);
                    }
                    Logger.verbose("Uploadmanager", "getUploadUrl=>" + uploadUrl);
                    if (uploadUrl == null) {
                        EventBus.getInstance().post(new EventMessage(204, 4010008, 0,
                                null, null, task));
                        taskQueue.remove(task);
                        continue;
                    }
                    String pathString = task.getPath();
                    if (pathString == null) {
                        EventBus.getInstance().post(new EventMessage(204, 3, 0,
                                null, null, task));
                        taskQueue.remove(task);
                        continue;
                    }
                    File file = new File(pathString);
                    if (!file.exists()) {
                        EventBus.getInstance().post(new EventMessage(204, 3, 0,
                                null, null, task));
                        taskQueue.remove(task); // 删除文件不存在任务
                        continue;
                    }

                    // This check runs after the URL request, so a task cancelled while the URL was
                    // being fetched is reported with code 80 before any bytes are sent.
                    if (task.isCanceled()) {
                        Logger.error("Uploadmanager", "upload task canceled-" + task.getPath());
                        EventBus.getInstance().post(new EventMessage(204, 80, 0,
                                null, null, task));
                        taskQueue.remove(task);
                        continue;
                    }
                    // 开始上传
                    EventBus.getInstance().post(new EventMessage(203, 0, 0,
                            null, null, task));

                    int status; // URL上传状态
                    HttpURLConnection urlConnection = null; // URL连接对象
                    URL serverUrl = null; // 服务器URL
                    DataOutputStream out = null; // 数据流量
                    InputStream picInStream = null;
                    InputStream serverInputStream = null;

                    // A random UUID boundary is unlikely to appear in the file bytes.
                    String boundary = UUID.randomUUID().toString();
                    try {
                        // URL格式发送协议表头
                        if (task.getType() == 4) {	// crash log
                            serverUrl = new URL(uploadUrl);
                        } else {
                            // The size parameter is joined with &, so the fetched URL must already
                            // contain a query string.
                            serverUrl = new URL(uploadUrl+"&size="+file.length());
                        }
                        urlConnection = (HttpURLConnection) serverUrl.openConnection();
                        urlConnection.setReadTimeout(30000);
                        urlConnection.setConnectTimeout(30000);
                        urlConnection.setDoInput(true);
                        urlConnection.setDoOutput(true);
                        urlConnection.setUseCaches(false);
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setRequestProperty("Charset", "utf-8");
                        // This sets a JVM-wide property on every upload. Together with the
                        // connection: close header, it keeps each upload on its own connection.
                        System.setProperty("http.keepAlive", "false");
                        urlConnection.setRequestProperty("connection", "close");
                        urlConnection
                                .setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                        StringBuffer sb = new StringBuffer();
                        sb.append("--");
                        sb.append(boundary);
                        sb.append("\r\n");
                        sb.append("Content-Disposition: form-data; name=\"inputFile\"; filename=\"" + file.getName() + "\"\r\n");
                        sb.append("Content-Type: application/octet-stream; charset=" + " utf-8" + "\r\n");
                        sb.append("\r\n");
                        //使用http分块传输
                        urlConnection.setChunkedStreamingMode((int) (sb.length()+file.length()+44));
                        out = new DataOutputStream(urlConnection.getOutputStream());
                        out.write(sb.toString().getBytes());
                        // 上传文件
                        picInStream = new FileInputStream(file);

                        byte[] picBuf = new byte[4096];
                        int nSize;
                        int NSlength = (int) file.length(); // 文件长度
                        int uploaded = 0;
                        // Reading stops at end of file or once the task reports cancelled. Each
                        // 4096-byte chunk is flushed, so progress tracks bytes handed to the
                        // connection.
                        while (((nSize = picInStream.read(picBuf)) != -1) && !(task.isCanceled())) {

                            // An unmounted SD card ends the copy loop early.
                            if (!CommonUtil.isSdCardMounted()) {
                                Logger.error("Uploadmanager", "no_sdcard");
                                break;
                            }
                            out.write(picBuf, 0, nSize);
                            out.flush();
                            uploaded += nSize;
                            // Multiplying by 100L avoids int overflow: 4096 of 10000 bytes gives
                            // 409600 / 10000 = 40. An empty file never enters the loop, so this
                            // never divides by an NSlength of 0.
                            int curProgress = (int) (uploaded * 100L / NSlength);
                            Logger.info("Uploadmanager", "upload-" + uploaded + "/" + NSlength);
                            // Posting to the Handler updates the tag view on the Handler's thread
                            // rather than on this worker.
                            if (handler != null && task.getTag() != null) {
                                PercentRunnable runnable = new PercentRunnable(task.getContext(), curProgress, task.getTag());
                                handler.post(runnable);
                            }
                        }
                        // A cancelled upload skips the closing boundary and gets status 80, but
                        // the server reply is still read below.
                        if (task.isCanceled()) {
                            status = 80;
                        } else {
                            // The closing delimiter is CRLF, then --boundary--, then CRLF, which
                            // ends the multipart body.
                            out.write("\r\n".getBytes());
                            out.write(("--" + boundary + "--" + "\r\n").getBytes());
                            out.flush();
                            status = 0;
                        }
                        Logger.verbose("Uploadmanager", "end upload file:" + task.getPath());
                        Logger.verbose("Uploadmanager", "upload status ->" + status);

                        Logger.verbose("Uploadmanager", ">>>>>>get server info");
                        long getServerTime = System.currentTimeMillis();
                        // 读取服务端返回的信息
                        serverInputStream = urlConnection.getInputStream();
                        UploadParser uploadParser = new UploadParser(task.getType());
                        int rc = ResponseParser.parseStream(serverInputStream,
                                uploadParser);
                        // If status is already 80, a zero rc leaves it at 80. A nonzero rc
                        // replaces whatever status was set.
                        if (rc == 0) {
                            PhotoInfo photoInfo = new PhotoInfo(uploadParser.getResult());
                            // thumbUrlAlt keeps the local file path next to the server's result.
                            // The PhotoInfo is stored on the task through setView before the event
                            // is posted.
                            photoInfo.thumbUrlAlt = task.getPath();
                            Logger.info("Uploadmanager", "getPhoto=" + photoInfo);
                            task.setView(photoInfo);
                        } else {
                            status = rc;
                        }
                        uploadParser.reset();
                        Logger.info("Uploadmanager", ">>get server info complete,time=" + (System.currentTimeMillis() - getServerTime));

                    } catch (MalformedURLException e) {
                        // Each exception type maps to its own status code. SocketException and
                        // SocketTimeoutException are caught before IOException, their superclass.
                        status = 93;
                        e.printStackTrace();
                    } catch (SocketException e) {
                        status = 90;
                        e.printStackTrace();
                    } catch (SocketTimeoutException e) {
                        status = 91;
                        e.printStackTrace();
                    } catch (IOException e) {
                        status = 92;
                        e.printStackTrace();
                    } finally {
                        // Disconnect runs on every outcome. The file and response streams are
                        // closed only when the output stream was opened.
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                        if (out != null) {
                            try {
                                out.close();
                                if (picInStream != null) {
                                    picInStream.close();
                                }
                                if (serverInputStream != null) {
                                    serverInputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Success and failure both post event 204 with the final status and drop the
                    // task; listeners tell them apart by the status value.
                    if (status != 0) {	// upload failed
                        EventBus.getInstance().post(new EventMessage(204, status, 0,
                                null, null, task));
                        taskQueue.remove(task);
                    } else {	// upload success
                        EventBus.getInstance().post(new EventMessage(204, status, 0,
                                null, null, task));
                        taskQueue.remove(task);
                    }
                    continue;
                }
                Logger.verbose("Uploadmanager", "===>TaskThread Wait");
                synchronized (lock) {
                    // 挂起UploadThread的任务线程
                    try {
                        // Emptiness is rechecked inside the lock, so the thread does not sleep
                        // when startUpload added a task after the check at the top of the loop. An
                        // interrupt is printed and the loop simply goes on.
                        if (taskQueue.isEmpty()) {
                            lock.wait();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.verbose("Uploadmanager", "===>TaskThread Wake up");
                }
            }

        }
    }
}
