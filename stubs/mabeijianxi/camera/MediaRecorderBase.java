// Stands in for mabeijianxi's small-video-record library (mabeijianxi.camera.MediaRecorderBase), which no registry
// serves: records the back camera with sound into the MediaObject's mp4 through android.media.MediaRecorder,
// previewing on the given surface, and tells its listeners of errors and of the video being ready.
package mabeijianxi.camera;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import java.io.File;

import mabeijianxi.camera.model.MediaObject;

public abstract class MediaRecorderBase implements SurfaceHolder.Callback {
    public static final int MEDIA_ERROR_CAMERA_PREVIEW = 101;
    public static final int MEDIA_ERROR_RECORD = 103;

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnEncodeListener {
        void onEncodeStart();

        void onEncodeComplete();

        void onEncodeError();
    }

    protected Camera camera;
    protected MediaRecorder mediaRecorder;
    protected SurfaceHolder mSurfaceHolder;
    protected MediaObject mMediaObject;
    protected OnErrorListener mOnErrorListener;
    protected OnEncodeListener mOnEncodeListener;
    protected boolean mRecording;

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnEncodeListener(OnEncodeListener l) {
        mOnEncodeListener = l;
    }

    public MediaObject setOutputDirectory(String key, String path) {
        new File(path).mkdirs();
        mMediaObject = new MediaObject(key, path);
        return mMediaObject;
    }

    public void setSurfaceHolder(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        sh.addCallback(this);
    }

    /** 打开摄像头并预览 */
    public void prepare() {
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
                startPreview();
            }
        } catch (Exception e) {
            onVideoError(MEDIA_ERROR_CAMERA_PREVIEW, 0);
        }
    }

    private void startPreview() throws java.io.IOException {
        camera.setPreviewDisplay(mSurfaceHolder);
        camera.startPreview();
    }

    public void startRecord() {
        if (camera == null || mRecording) {
            return;
        }
        try {
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            try {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            } catch (RuntimeException e) {
                onAudioError(MEDIA_ERROR_RECORD, e.getMessage());
                releaseRecorder();
                return;
            }
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOutputFile(mMediaObject.getOutputVideoPath());
            if (mSurfaceHolder != null) {
                mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            }
            mediaRecorder.prepare();
            mediaRecorder.start();
            mRecording = true;
        } catch (Exception e) {
            releaseRecorder();
            onVideoError(MEDIA_ERROR_RECORD, 0);
        }
    }

    public void stopRecord() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 按得太短，没有录下画面
            new File(mMediaObject.getOutputVideoPath()).delete();
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** MediaRecorder 录下的已是 mp4：有内容即完成 */
    public void startEncoding() {
        // The library encodes the recording with FFmpeg. This stub encodes nothing: it calls
        // onEncodeStart, then at once onEncodeComplete if the mp4 at getOutputVideoPath holds any
        // bytes, or onEncodeError otherwise, all on the calling thread.
        if (mOnEncodeListener == null) {
            return;
        }
        mOnEncodeListener.onEncodeStart();
        File video = mMediaObject == null ? null : new File(mMediaObject.getOutputVideoPath());
        if (video != null && video.length() > 0) {
            mOnEncodeListener.onEncodeComplete();
        } else {
            mOnEncodeListener.onEncodeError();
        }
    }

    public void release() {
        stopRecord();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    protected void onVideoError(int what, int extra) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onVideoError(what, extra);
        }
    }

    protected void onAudioError(int what, String message) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onAudioError(what, message);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                startPreview();
            } catch (Exception e) {
                onVideoError(MEDIA_ERROR_CAMERA_PREVIEW, 0);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
