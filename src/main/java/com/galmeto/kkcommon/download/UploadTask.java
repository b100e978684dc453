/*
 * Holds one upload job: its file path, an int destination type, a run state from
 * UploadManager.UploadState, and context, view and tag objects set by callers. A task starts in
 * STAND_BY, code in this package moves its state, and two tasks are equal when path and type
 * match.
 */
package com.galmeto.kkcommon.download;

import android.content.Context;

/**
 * @brief 上传任务类
 */
public class UploadTask {
    /**
     * 文件路径
     */
    private String path;
    /**
     * 上传目的地类型
     */
    private int type;
    /**
     * 上传任务运行状态
     */
    private UploadManager.UploadState state;
    /**
     * 上传结果
     */
    private Object view;
    private Context context;
    /**
     * 更新进度用到的View
     */
    private Object tag;

    public UploadTask(String path, int uploadType) {
        this.path = path;
        this.type = uploadType;
        this.state = UploadManager.UploadState.STAND_BY;
    }

    public int getType() {
        return type;
    }

    public void setView(Object view) {
        this.view = view;
    }

    UploadManager.UploadState getState() {
        return state;
    }

    /**
     * Package-private, so only code in this package can move a task between states.
     */
    void setState(UploadManager.UploadState state) {
        this.state = state;
    }

    boolean isCanceled() {
        return this.state == UploadManager.UploadState.CANCELED;
    }

    public String getPath() {
        return this.path;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public void setTag(Object object) {
        this.tag = object;
    }

    public Object getTag() {
        return this.tag;
    }

    @Override
    public boolean equals(Object obj) {
        // Only path and type are compared, so a task with a null path equals no task, not even
        // itself.
        return obj instanceof UploadTask
                && this.path != null
                && this.path.equals(((UploadTask) obj).getPath())
                && this.type == ((UploadTask) obj).getType();
    }
}
