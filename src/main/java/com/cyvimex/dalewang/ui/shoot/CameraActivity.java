/*
 * Records a video while the record button is held down. initView prepares a native recorder on the
 * camera surface; a press starts recording, and a release or cancel stops it and starts encoding.
 * The encoding callbacks show and hide a progress dialog, and on completion return the video path
 * with result code RESULT_VIDEO. Camera or audio errors return RESULT_ERROR at once, and the
 * recorder is released in onDestroy.
 */
package com.cyvimex.dalewang.ui.shoot;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.yuyh.library.imgsel.utils.FileUtils;

import mabeijianxi.camera.MediaRecorderBase;
import mabeijianxi.camera.MediaRecorderNative;
import mabeijianxi.camera.model.MediaObject;

/**
 * 拍摄：按住录制，松开后合成视频，路径交回调用页
 */
public class CameraActivity extends BaseActivity implements MediaRecorderBase.OnEncodeListener, MediaRecorderBase.OnErrorListener {
    /**
     * These values are sent as the result code itself rather than RESULT_OK, so the caller must
     * compare against 102 and 103.
     */
    private static final int RESULT_VIDEO = 102;//录好的视频，path 为路径
    private static final int RESULT_ERROR = 103;//相机或录音打不开（多为权限被拒）

    private MediaRecorderNative mMediaRecorder;
    private MediaObject mMediaObject;

    @Override
    public int getLayoutId() {
        return R.layout.act_camera;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        hideTitle();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_surface);
        // The current time in milliseconds names the output and its own directory under
        // FileUtils.createRootPath, so each visit to this screen writes to a different folder.
        String key = String.valueOf(System.currentTimeMillis());
        mMediaRecorder = new MediaRecorderNative();
        // Both listeners are attached before setOutputDirectory and prepare run.
        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setOnEncodeListener(this);
        mMediaObject = mMediaRecorder.setOutputDirectory(key, FileUtils.createRootPath(this) + "/" + key);
        mMediaRecorder.setSurfaceHolder(surfaceView.getHolder());
        mMediaRecorder.prepare();

        findViewById(R.id.camera_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.camera_record).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mMediaRecorder.startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                    // A cancel is treated like a release, so an interrupted press still ends the
                    // recording and encodes it.
                    case MotionEvent.ACTION_CANCEL:
                        mMediaRecorder.stopRecord();
                        mMediaRecorder.startEncoding();
                        break;
                }
                // Returning true consumes ACTION_DOWN, which is what lets this view receive the
                // later UP or CANCEL.
                return true;
            }
        });
    }

    @Override
    public void onEncodeStart() {
        showProgressDialog("视频处理中");
    }

    @Override
    public void onEncodeComplete() {
        hideProgressDialog();
        Intent intent = new Intent();
        // The path comes from the MediaObject set up in initView.
        intent.putExtra("path", mMediaObject.getOutputVideoPath());
        setResult(RESULT_VIDEO, intent);
        finish();
    }

    @Override
    public void onEncodeError() {
        // After a failed encode the dialog is hidden, a toast is shown and the screen stays open.
        hideProgressDialog();
        ToastUitl.showShort("视频处理失败");
    }

    @Override
    public void onVideoError(int what, int extra) {
        // No intent is attached, so the caller receives null data with this code.
        setResult(RESULT_ERROR);
        finish();
    }

    @Override
    public void onAudioError(int what, String message) {
        setResult(RESULT_ERROR);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The recorder created in initView is released here, before super.onDestroy.
        mMediaRecorder.release();
        super.onDestroy();
    }
}
