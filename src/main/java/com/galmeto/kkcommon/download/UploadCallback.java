/*
 * Relays the Uploader library's callbacks for one UploadTask to that task's tag view and to the
 * EventBus. upload builds a fresh callback per task, holding that task and its Context, and hands
 * it to an Uploader set up with CommonSetting's server and token. The library then calls
 * onProgress as bytes go out, and finally onSuccess or onFailure. Both end callbacks clear
 * context, and onFailure posts only while context is still set, so a callback that has already
 * finished posts nothing more.
 */
package com.galmeto.kkcommon.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.struct.PhotoInfo;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.upload.UploadListener;
import com.galmeto.upload.Uploader;

import org.json.JSONObject;

public class UploadCallback implements UploadListener {
    private static UploadCallback instance = null;
	private UploadTask task = null;
	private Object view;
	private Context context;

	public static UploadCallback getInstance() {
		if (instance == null) {
			instance = new UploadCallback();
		}
		return instance;
	}

	public void addTask(UploadTask task) {
		upload(task);
	}

	public void upload(UploadTask task) {
		// A new instance per call keeps task and context separate for concurrent uploads. The
		// singleton's own task stays unset, so its onProgress returns at the null-task check.
		UploadCallback callback = new UploadCallback();
		callback.task = task;
		callback.context = task.getContext();
		new Uploader(CommonSetting.getInstance().getUploadServer(),task.getType(),CommonSetting.getInstance().getUploadToken()).upload(callback,task.getPath());
	}

	@Override
	public void onProgress(int progress, int maxProgress, JSONObject callbackJson) {

		// Float division avoids integer truncation: 512 of 2048 gives 0.25 * 100 = 25.
		int mPercent = (int) ((float) progress / maxProgress * 100);
		Logger.debug("position","------------>>mPercent"+mPercent);

        if (task == null || task.getTag() == null) {
            return;
        }

        view = task.getTag();
		if (view == null) {
			context = null;
		} else if (view instanceof TextView) {
			if (context != null) {
				((TextView) view).setText(context.getString(R.string.kk_uploading) + mPercent + "%");
			}
		} else if (view instanceof ProgressBar) {
			((ProgressBar) view).setProgress(mPercent);
		} else if (view instanceof ProgressDialog) {
			// The dialog only moves for 1 to 99 percent; 0 and 100 leave it unchanged.
			if (mPercent > 0 && mPercent < 100) {
				((ProgressDialog) view).setProgress(mPercent);
			}
		} else {
			Logger.verbose("", "==>illegal View");
		}
	}

	@Override
	public void onSuccess(JSONObject callbackJson) {
		try {
			Logger.debug("onSuccess", "------------>>onSuccess" + callbackJson);
			// -1 stands in for a missing TagCode. Only TagCode 0 counts as success; any other
			// value posts the upload-failed string with code 103.
			int status = -1;
			if (callbackJson != null) {
				if (callbackJson.has("TagCode")) {
					status = callbackJson.getInt("TagCode");
				}
			}
			if (status == 0) {
				String imgUrl = "";
				String imgUrlSmall = "";
				int imgId = 0;
				if (callbackJson.has("url"))
					imgUrl = callbackJson.getString("url");
				if (callbackJson.has("thumbUrl"))
					imgUrlSmall = callbackJson.getString("thumbUrl");
				if (callbackJson.has("pictureId"))
					imgId = callbackJson.getInt("pictureId");

                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.photoId = imgId;
                photoInfo.photoUrl = imgUrl;
                photoInfo.thumbUrl = imgUrlSmall;
				EventBus.getInstance().post(new EventMessage(206, 0, task.getType(),
						null, null, photoInfo));
			} else {
				EventBus.getInstance().post(new EventMessage(206, 103, task.getType(),
						null, null, context.getString(R.string.kk_upload_failed)));
			}
		} catch (Exception e) {
		} finally {
			// Runs on every path, including a swallowed exception, so a later onFailure posts
			// nothing.
			context = null;
		}
	}

	@Override
	public void onFailure(Throwable error, JSONObject arg1) {
		Logger.debug("onFailure", "------------>>onFailure" + error);
		if (context != null) {
			EventBus.getInstance().post(new EventMessage(206, 103, task.getType(),
					null, null, context.getString(R.string.kk_upload_failed)));
			context = null;
		}
	}
}
