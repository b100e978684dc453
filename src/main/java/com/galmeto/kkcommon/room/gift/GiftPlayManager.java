/*
 * Queues gift animations and plays them one at a time in a Cocos2d-x GL view inside a parent
 * layout, with an optional avatar-and-text bar. playGift builds a PlayTask and posts it to
 * mHandler, which starts an AsyncTask to download the resource into a folder under
 * AppConfig.giftCacheDir named by the URL's hashCode, unzipping it for some types. When a download
 * finishes, the task is inserted into mTaskQueue by amount, and the GL view is created if no
 * surface exists. Playback starts once the surface reports creation, and each finished animation
 * pulls the next task. mInPlay and mPause gate playNext; mQueueLock guards the queue.
 */
package com.galmeto.kkcommon.room.gift;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxRenderer.SurfaceState;
import org.cocos2dx.lib.Cocos2dxRenderer.SurfaceViewListener;
import org.cocos2dx.lib.GiftAnimationType;
import org.cocos2dx.lib.GiftPlayCenter;
import org.cocos2dx.lib.GiftPlayCenter.GiftPlayListener;
import org.cocos2dx.lib.GiftPlayCenter.GiftViewListener;
import org.cocos2dx.lib.GiftPlayCenter.ViewModel;
import org.cocos2dx.lib.GiftPlayHandler;

/**
 * 内屏礼物动画播放管理器
 */
public class GiftPlayManager implements SurfaceViewListener {

    private static final String TAG = GiftPlayManager.class.getSimpleName();

    /**
     * Layout that receives glContainer; initGLView uses it without a null check, so it must be
     * non-null before the first enqueue.
     */
    private RelativeLayout mParentView;
    private Context mContext;
    /**
     * Size in pixels given to the GL view's layout params in initGLView.
     */
    private int mCanvasWidth;
    private int mCanvasHeight;
    /**
     * Applied as the GL view's top margin only when greater than zero.
     */
    private int mCanvasTopMargin;

    private static final String[] XML_SUFFIXES = {".xml"};
    private static final String[] SAM_SUFFIXES = {".sam"};
    /**
     * Matched with endsWith, so any file name ending in either string is accepted.
     */
    private static final String[] C3_SUFFIXES = {".c3t", "c3b"};

    private Object mQueueLock = new Object();
    /**
     * Kept in descending order of amount by enqueue; always read and written under mQueueLock.
     */
    private ArrayList<PlayTask> mTaskQueue;
    private LinearLayout glContainer;
    private LinearLayout infoLayout;
    private ViewModel mMode = ViewModel.NORMAL;
    /**
     * True while an animation is running; playNext does nothing while it is set, so only one gift
     * plays at a time.
     */
    private boolean mInPlay = false;
    /**
     * Handle to the running animation; pause uses it to cancel, and it is cleared when the
     * animation ends or is cancelled.
     */
    private GiftPlayHandler mPlayHandler;
    /**
     * When false, enqueue ignores finished downloads, so they are never queued or played.
     */
    private boolean mQueueEnabled = true;

    /**
     * The default Handler constructor binds to the looper of the thread that creates the manager,
     * so AsyncTasks are started on that thread. What 1 starts a plain download; what 2 starts a
     * download followed by an unzip.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj != null && msg.obj instanceof PlayTask) {
                        PlayTask task = (PlayTask) msg.obj;
                        new DownloadTask().execute(task);
                    }
                    break;

                case 2:
                    if (msg.obj != null && msg.obj instanceof PlayTask) {
                        PlayTask task = (PlayTask) msg.obj;
                        new UnzipDownloadTask().execute(task);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    private boolean mPause = false;

    public GiftPlayManager(Context context, RelativeLayout parentView, int width, int height,
            int marginTop, ViewModel mode) {
        mParentView = parentView;
        mContext = context;
        mCanvasWidth = width;
        mCanvasHeight = height;
        mMode = mode;
        mCanvasTopMargin = marginTop;

        mTaskQueue = new ArrayList<PlayTask>();
    }

    /**
     * Cancels the running animation but keeps the queue; playNext stays blocked by mPause until
     * resume.
     */
    public void pause() {
        if (!mPause) {
            mPause = true;
            if (mPlayHandler != null) {
                mPlayHandler.cancelGiftAnimation();
                mPlayHandler = null;
                mInPlay = false;
            }
        }
    }

    /**
     * Does nothing unless paused; otherwise it clears the flag and starts the head of the queue if
     * nothing is playing.
     */
    public void resume() {
        if (mPause) {
            mPause = false;
            playNext();
        }
    }

    /**
     * Drops every queued task and tears down the GL view only if one exists; downloads already in
     * flight can still enqueue afterwards.
     */
    public void reset() {
        if (mTaskQueue != null) {
            mTaskQueue.clear();
        }
        mInPlay = false;

        if (GiftPlayCenter.getGLView() != null) {
            destroyGLView();
        }
    }

    public void destroyGLView() {
        // Views are removed in the destroy callback, not right away, so the container stays
        // attached until the engine confirms it is gone.
        GiftPlayCenter.destroyCocos2d(new GiftViewListener() {

            @Override
            public void onGiftViewDestroy() {
                mInPlay = false;
                removeGLView();
            }
        });
    }

    /**
     * glContainer is nulled even when nothing was removed, so startTask will not play anything
     * until initGLView builds a new container.
     */
    public void removeGLView() {
        if (glContainer != null && GiftPlayCenter.getGLView() != null) {
            if (GiftPlayCenter.getGLView() != null) {
                glContainer.removeView(GiftPlayCenter.getGLView());
            }
            if (mParentView != null) {
                mParentView.removeView(glContainer);
            }
        }

        glContainer = null;
    }

    /*
     * 播放礼物，带描述和头像
     */
    public void playGift(GiftAnimationType type, int rest, long amount, String resUrl, String tip,
            String userID, ViewModel mode) {
        // The mode argument is only logged; initGLView uses the mode passed to the constructor.
        Logger.info(TAG, "playGift:" + type + " , " + rest + " , " + resUrl + ", mMode = " + mode
                + "desc" + tip);
        PlayTask task = new PlayTask();
        task.type = type;
        task.count = rest;
        task.zipUrl = resUrl;
        task.amount = amount;
        task.desc = tip;
        task.headUrl = userID;

        Message msg;

        // Types not listed here are dropped with no message. The first group goes through
        // UnzipDownloadTask, and the second group is fetched as a single file.
        switch (type) {
            case SWF:
            case SEQUENCE:
            case THREE_DIMENSION:
                msg = mHandler.obtainMessage(2);
                msg.obj = task;
                mHandler.sendMessage(msg);
                break;

            case GIF:
            case SHAPE:
            case PARTICLE:
                msg = mHandler.obtainMessage(1);
                msg.obj = task;
                mHandler.sendMessage(msg);
                break;

            default:
                break;
        }
    }

    /*
     * 播放礼物，不带头像
     */
    public void playGift(GiftAnimationType type, int rest, long amount, String resUrl, String tip) {
        // Passes a null avatar URL and NORMAL mode; with a non-empty tip the info bar still shows,
        // with the placeholder head image.
        playGift(type, rest, amount, resUrl, tip, null, ViewModel.NORMAL);
    }

    @Override
    public void onSurfaceViewCreated() {
        // Posted so that playNext runs on mHandler's thread rather than inside the renderer's
        // callback.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                playNext();
            }
        });
    }

    /**
     * Called from onPostExecute with the downloaded task or null, so a null task is ignored. A
     * positive errorResId shows a toast instead of queuing.
     */
    private void enqueue(PlayTask task) {
        if (task != null && mQueueEnabled) {
            if (task.errorResId <= 0) {
                synchronized (mQueueLock) {
                    Logger.info(TAG, "add queue to wait for last mTask complete " + task.toString());
                    boolean add = false;
                    // Inserts before the first task with a smaller amount, so equal amounts keep
                    // arrival order. Example: queue amounts [10, 5, 5]; a new 7 goes to index 1,
                    // and a new 5 goes to the end.
                    for (int i = 0; i < mTaskQueue.size(); i++) {
                        PlayTask t = mTaskQueue.get(i);
                        if (task.amount > t.amount) {
                            mTaskQueue.add(i, task);
                            add = true;
                            break;
                        }
                    }

                    if (!add) {
                        mTaskQueue.add(task);
                    }

                    // With no surface, the GL view is created and playback waits for
                    // onSurfaceViewCreated. With a ready surface, play starts now. In other
                    // surface states the task simply waits in the queue.
                    if (!mInPlay) {
                        if (GiftPlayCenter.getSurfaceState() == SurfaceState.NONE) {
                            initGLView();
                        } else if (GiftPlayCenter.getSurfaceState() == SurfaceState.CREATED) {
                            playNext();
                        }
                    }
                }

            } else {
                CommonUtil.showToastRes(mContext, task.errorResId);
            }
        }
    }

    /**
     * The task has already been removed from the queue by playNext, so if the surface is
     * destroying, the path is missing or the container is absent, the task is not retried.
     */
    private void startTask(PlayTask task) {
        if (GiftPlayCenter.getSurfaceState() == SurfaceState.DESTROYING) {
            return;
        }

        // The cache folder name is zipUrl.hashCode(), matching the download tasks. Unzipped types
        // look up a file by suffix inside that folder, while single-file types use the path
        // directly.
        String resPath = null;
        switch (task.type) {
            case SWF:
                resPath = findResourcePath(
                        new File(AppConfig.giftCacheDir + task.zipUrl.hashCode()), SAM_SUFFIXES);
                break;

            case SEQUENCE:
                resPath = findResourcePath(
                        new File(AppConfig.giftCacheDir + task.zipUrl.hashCode()), XML_SUFFIXES);
                break;

            case GIF:
            case PARTICLE:
            case SHAPE:
                resPath = AppConfig.giftCacheDir + task.zipUrl.hashCode();
                break;

            case THREE_DIMENSION:
                resPath = findResourcePath(
                        new File(AppConfig.giftCacheDir + task.zipUrl.hashCode()), C3_SUFFIXES);
                break;
        }

        if (resPath != null) {
            Logger.info(TAG, "type = " + task.type + " , resPath:" + resPath);
            if (mParentView != null) {
                // Replaces the previous info bar before the new animation's bar is built.
                showUserInfo(task.desc, task.headUrl);

                if (glContainer != null
                        && GiftPlayCenter.getSurfaceState() == SurfaceState.CREATED) {
                    // infoLayout is added after the GL view, so in the vertical container it sits
                    // below the canvas.
                    if (!mInPlay) {
                        mInPlay = true;
                        if(infoLayout != null){
                            glContainer.addView(infoLayout);
                        }
                        // mInPlay is set before the call so that a nested playNext cannot start a
                        // second task. It is then corrected from the result, so a null handler
                        // leaves the queue free to advance.
                        mPlayHandler = GiftPlayCenter.createGiftAnimate(task.type, resPath,
                                task.count, new GiftPlayListener() {

                                    @Override
                                    public void onGiftPlayEnd() {
                                        // The end callback resets state and pulls the next queued
                                        // task, which chains playback through the whole queue.
                                        mInPlay = false;
                                        mPlayHandler = null;
                                        playNext();
                                    }
                                });
                        mInPlay = mPlayHandler == null ? false : true;
                    }
                }
            }

        } else {
            mInPlay = false;
        }
    }

    /**
     * Passes this as the surface listener, so onSurfaceViewCreated fires when the GL surface is
     * ready and starts the queue. The GL view must exist right after initCenter, since its layout
     * params are set at once.
     */
    private void initGLView() {
        GiftPlayCenter.initCenter(mContext, this, mMode);
        glContainer = new LinearLayout(mContext);
        glContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        glContainer.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                mCanvasWidth,
                mCanvasHeight);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        if(mCanvasTopMargin > 0) {
            lp.topMargin = mCanvasTopMargin;
        }
        GiftPlayCenter.getGLView().setLayoutParams(lp);

        glContainer.addView(GiftPlayCenter.getGLView());
        mParentView.addView(glContainer);
    }

    /**
     * Always clears infoLayout; an empty desc leaves it null, so startTask adds no bar.
     */
    private void showUserInfo(String desc, String userID) {
        //移除上一个礼物的信息栏
        if (infoLayout != null && infoLayout.getParent() != null) {
            ((ViewGroup) infoLayout.getParent()).removeView(infoLayout);
        }
        infoLayout = null;
        if (!TextUtils.isEmpty(desc)) {
            infoLayout = new LinearLayout(mContext);
            infoLayout.setOrientation(LinearLayout.HORIZONTAL);
            infoLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Pushes the bar 80dp below whatever sits above it in the vertical container.
            param.setMargins(0, CommonUtil.dpToPxSafe(mContext, 80), 0, 0);
            param.gravity = Gravity.CENTER_HORIZONTAL;
            infoLayout.setLayoutParams(param);

            //用户头像
            CircleImageView userIcon = new CircleImageView(mContext);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    CommonUtil.dpToPxSafe(mContext, 25),
                    CommonUtil.dpToPxSafe(mContext, 25));
            userIcon.setLayoutParams(p);
            // Loads the given URL as a bitmap into the 25dp round image, showing the default head
            // drawable until it loads.
            Glide.with(mContext.getApplicationContext())
                    .load(userID)
                    .asBitmap()
                    .placeholder(ResourceUtil.getDrawableResId("kk_me_default_head_sculpture"))
                    .into(userIcon);
            infoLayout.addView(userIcon);

            //描述
            TextView tipTV = new TextView(mContext);
            LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tipParams.gravity = Gravity.CENTER;
            tipParams.setMargins(CommonUtil.dpToPxSafe(mContext, 7), 0, 0, 0);
            tipTV.setLayoutParams(tipParams);
            tipTV.setShadowLayer(2, 2, 2, mContext.getResources().getColor(R.color.kk_black_75));
            tipTV.setTextSize(14);
            tipTV.setText(buildDescText(desc));
            infoLayout.addView(tipTV);
        }
    }

    /*
     * 描述文本着色：第一个空格前后分别着色
     */
    private SpannableStringBuilder buildDescText(String desc) {
        // The string resource is compiled as a regex for isFind, while the cut below uses it as a
        // literal substring. Both must match the same text for the colouring to be chosen as
        // intended.
        final String regex = mContext.getString(R.string.more_room_anim_gift);
        final String input = desc;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        boolean isFind = matcher.find(); //判断是否包含动画礼物文案
        // Drops the matched resource text and everything after it, so only the text before it is
        // displayed.
        if (desc.indexOf(mContext.getString(R.string.more_room_anim_gift)) >= 0) {
            desc = desc.substring(0, desc.indexOf(mContext.getString(R.string.more_room_anim_gift)));
        }
        Logger.info(TAG, desc);
        SpannableStringBuilder tipBuilder = new SpannableStringBuilder(desc);
        // Colours the part before the first space in one of two colours, depending on isFind, and
        // the rest from the space onward in a third. Example: "Tom sent" colours "Tom" as [0,3)
        // and " sent" as [3,8). Text with no space stays uncoloured.
        if (desc.indexOf(" ") >= 0) {
            if (isFind) {
                tipBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00d8c9")), 0,
                        desc.indexOf(" "),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                tipBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4cbff5")), 0,
                        desc.indexOf(" "),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            tipBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdda0")),
                    desc.indexOf(" "), desc.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return tipBuilder;
    }

    /**
     * Returns the first directory entry whose name ends with any suffix. File.list gives no fixed
     * order, so with several matches the one chosen is not predictable. A missing folder, an
     * unreadable one or no match all give null.
     */
    private String findResourcePath(File filepath, String[] suffixs) {
        Logger.info(TAG, "getFilePathFrom " + filepath);
        if (filepath == null || !filepath.exists()) {
            Logger.error(TAG, "filepath not exists");
            return null;
        }

        String[] list = filepath.list();
        if (list != null) {
            for (String name : list) {
                for (int i = 0; i < suffixs.length; i++) {
                    if (name.endsWith(suffixs[i])) {
                        return filepath.getAbsolutePath() + "/" + name;
                    }
                }
            }
        }

        return null;
    }

    /**
     * mInPlay is checked outside the lock and the queue is read inside it. The head is the task
     * with the largest amount, because enqueue keeps the list sorted.
     */
    public void playNext() {
        Logger.debug(TAG, "xyz startNextTask isPlaying->" + mInPlay);
        if (!mInPlay) {
            synchronized (mQueueLock) {
                if (!mPause && mTaskQueue.size() > 0) {
                    PlayTask task = mTaskQueue.remove(0);
                    if (task != null) {
                        startTask(task);
                    }
                }
            }
        }
    }

    /**
     * The background step downloads and unzips, and onPostExecute runs back on the UI thread to
     * queue the task. A null result means failure or an empty URL.
     */
    class UnzipDownloadTask extends AsyncTask<PlayTask, Integer, PlayTask> {

        @Override
        protected PlayTask doInBackground(PlayTask... params) {
            return download(params);
        }

        @Override
        protected void onPostExecute(PlayTask task) {
            enqueue(task);
        }

        protected PlayTask download(PlayTask... tasks) {
            PlayTask task = tasks[0];
            if (task != null) {
                String path = task.zipUrl;
                if (!TextUtils.isEmpty(path)) {
                    // The archive is saved inside the cache folder under the same hash name. If it
                    // already exists, both the download and the unzip are skipped, so a cached
                    // gift plays without network access.
                    File resDir = new File(AppConfig.giftCacheDir + path.hashCode());
                    resDir.mkdirs();
                    File zip = new File(resDir, "" + path.hashCode());
                    if (!zip.exists()) {
                        int err = CommonUtil.downloadFile(path, zip.getAbsolutePath());
                        if (err != 0) {
                            Logger.error(TAG, "download res failed:" + err + "  " + path);
                            task.errorResId = R.string.kk_room_gift_res_download_failed;
                            return null;
                        }

                        if (!CommonUtil.unzipFile(resDir.getAbsolutePath(), "" + path.hashCode())) {
                            Logger.error(TAG, "unZip failed");
                            // Deleting the archive makes the next request for this URL download it
                            // again instead of reusing a bad file.
                            zip.delete();
                            task.errorResId = R.string.kk_room_gift_res_load_failed;
                            return null;
                        }
                    }
                    return task;
                }
            }
            return null;
        }

        protected void enqueue(PlayTask task) {
            GiftPlayManager.this.enqueue(task);
        }
    }

    /**
     * Used for single-file types: the download target is the cache path itself, not a file inside
     * a folder, and an existing path skips the download.
     */
    class DownloadTask extends AsyncTask<PlayTask, Integer, PlayTask> {

        @Override
        protected PlayTask doInBackground(PlayTask... params) {
            return download(params);
        }

        @Override
        protected void onPostExecute(PlayTask task) {
            enqueue(task);
        }

        protected PlayTask download(PlayTask... tasks) {
            PlayTask task = tasks[0];
            if (task != null) {
                String path = task.zipUrl;
                if (!TextUtils.isEmpty(path)) {
                    File resDir = new File(AppConfig.giftCacheDir + path.hashCode());
                    if (!resDir.exists()) {
                        int err = CommonUtil.downloadFile(path, resDir.getAbsolutePath());
                        if (err != 0) {
                            Logger.error(TAG, "download res failed:" + err + "  " + path);
                            task.errorResId = R.string.kk_room_gift_res_download_failed;
                            return null;
                        }
                    }
                    return task;
                }
            }

            return null;
        }

        protected void enqueue(PlayTask task) {
            GiftPlayManager.this.enqueue(task);
        }

    }

    public void setQueueEnabled(boolean enabled) {
        mQueueEnabled = enabled;
    }

    /**
     * One queued gift play; fields are filled by playGift and errorResId by the download tasks.
     */
    public static class PlayTask {
        public GiftAnimationType type;
        /**
         * Passed to createGiftAnimate as the play count.
         */
        public int count;
        public String zipUrl;
        public int errorResId; //加载失败时提示的字符串资源
        public String desc; //显示的描述文本
        public long amount; //排队优先级，越大越靠前
        public String headUrl; //HeadIcon用

        /**
         * Compares type, count and zipUrl only; amount, desc and headUrl are ignored, and a null
         * zipUrl on the other task never matches.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && (o instanceof PlayTask)) {
                PlayTask task = (PlayTask) o;
                if (task.type == this.type && task.count == this.count && task.zipUrl != null
                        && task.zipUrl.equals(this.zipUrl)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return "[PlayTask:type = " + type + ", count = "
                    + count + ", " + "zipUrl = " + zipUrl + " , " + desc + "]";
        }
    }

    /**
     * Maps server codes to animation types: 1 SWF, 2 SEQUENCE, 3 GIF, 4 THREE_DIMENSION; any other
     * code gives UNKNOWN, which playGift ignores.
     */
    public static GiftAnimationType typeFromCode(int code) {
        GiftAnimationType t = GiftAnimationType.UNKNOWN;
        switch (code) {
            case 1:
                t = GiftAnimationType.SWF;
                break;

            case 2:
                t = GiftAnimationType.SEQUENCE;
                break;

            case 3:
                t = GiftAnimationType.GIF;
                break;

            case 4:
                t = GiftAnimationType.THREE_DIMENSION;
                break;
        }
        return t;
    }
}
