/*
 * Computes the SDK's directory paths once, when the class is first loaded. External paths sit
 * under yuntongxun/ECSDK_Msg/ on the external storage root. Internal paths use the parent of the
 * app's files directory, so /x/files gives /x/ and /x/ECSDK_Msg/. A null PushCore context throws
 * from the initializer, and the class then stays unusable for the rest of the process.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.Context;
import android.os.Environment;

import com.yuntongxun.ecsdk.core.callback.PushCore;

public final class StoragePaths {
	
	/** 外置存储卡路径 */
	public static final String EXTERNAL_DIR;
	/** 应用数据目录 */
	public static final String INTERNAL_DIR;
	/** SDK消息目录 */
	public static final String SDK_MSG_DIR;
	/** 消息目录 */
    public static final String MSG_DIR;
	/** 相机目录 */
    public static final String CAMERA_DIR;
	/** 视频目录 */
    public static final String VIDEO_DIR;
    public static final String CONFIG_DIR;
	
	static {
		EXTERNAL_DIR = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		MSG_DIR = EXTERNAL_DIR + "/yuntongxun/ECSDK_Msg/";
		CAMERA_DIR = MSG_DIR + "Camera/";
		VIDEO_DIR = MSG_DIR + "Video/";
		CONFIG_DIR = MSG_DIR+"config/";
		Context localContext = PushCore.getContext();
		if (localContext == null) {
			throw new RuntimeException(
					"ECApplicationContext not initialized.");
		}
		INTERNAL_DIR = localContext.getFilesDir().getParentFile()
				.getAbsolutePath() + "/";
		SDK_MSG_DIR = INTERNAL_DIR + "ECSDK_Msg/";
	}
	
	
}
