/*
 * Downloads the remote config JSON on a background thread, caches it in the app cache directory,
 * parses it into a MeshowConfig and hands that to the listener. Passing a non-null listener to
 * setListener starts the thread, so a second non-null call on the same instance makes Thread.start
 * throw IllegalThreadStateException. readFileToString is static, and the MeshowConfig constructor
 * also uses it to read the same cached file.
 */
package com.galmeto.kkcommon.config;

import android.content.Context;

import com.galmeto.kkcommon.server.ServerUrl;
import com.galmeto.kkcommon.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConfigDownloader extends Thread {
	private static final String TAG = ConfigDownloader.class.getSimpleName();
	private String configFilePath;
	private final String language = "zh_CN";
	private ConfigListener listener;
	private Context context;

	public ConfigDownloader(Context context) {
		this.context = context;
		// This is the same path the MeshowConfig context constructor reads, so a completed
		// download is used the next time a config is built from the cache.
		configFilePath = context.getCacheDir().getPath() + "/meshow_config.txt";
		Logger.verbose(TAG, "loadFilePath:" + configFilePath);
	}

	public void setListener(ConfigListener l) {
		listener = l;
		if (listener != null)
			start();
	}

	@Override
	public void run() {
		Logger.verbose(TAG, " ==================run===");
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;
		try {
			StringBuilder buider = new StringBuilder(
					ServerUrl.HTTP_SERVER_WEB_SHARE.getUrl());
			// The URL is the share server base, then this path and the language, then "_test" when
			// ServerConfig.testMode is set, then ".json". With testMode on, it ends in
			// config_a_zh_CN_test.json.
			buider.append("/share/mobile/config/config_a_").append(language);
			if (ServerConfig.testMode) {
				buider.append("_test");
			}
			buider.append(".json");
			URL url = new URL(buider.toString());
			Logger.info(TAG, "get configurl=" + url);
			urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = new BufferedInputStream(
					urlConnection.getInputStream(), 1024);
			out = new BufferedOutputStream(new FileOutputStream(configFilePath),
					1024);
			int i;
			// Copies one byte at a time through 1024-byte buffers on both sides. FileOutputStream
			// truncates the previous cached file first.
			while ((i = in.read()) != -1) {
				out.write(i);
			}
			out.flush();
			out.close();
			Logger.verbose(TAG, buider.toString() + " download ok ");
			File downFile = new File(configFilePath);
			if (downFile.exists()) {
				String result = readFileToString(downFile);
				MeshowConfig config = new MeshowConfig();
				config.parseConfig(context, result);
				if (listener != null)
					listener.onConfigLoaded(config);
			} else {
				Logger.error(TAG, "download complete but file not exists");
			}
		} catch (Exception ex) {
			Logger.error(TAG, "Error in configFile - " + ex);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					Logger.error(TAG, "Error in downloadBitmap - " + ex);
				}
			}
		}
	}

	/**
	 * Joins the lines with no separators between them, which still leaves JSON parseable. On a
	 * read error it returns whatever was read so far, possibly nothing. Because it is static
	 * synchronized, concurrent calls run one at a time on the class lock.
	 */
	public synchronized static String readFileToString(File file) {
		Logger.verbose(TAG, "parseLocalData:" + file.getAbsolutePath());
		StringBuffer buffer = new StringBuffer();
		BufferedReader datafileReader = null;
		try {
			datafileReader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = datafileReader.readLine()) != null) {
				buffer.append(line);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (datafileReader != null) {
				try {
					datafileReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Logger.info(TAG, "buffer = " + buffer);
		return buffer.toString();

	}

	public interface ConfigListener {
		public void onConfigLoaded(MeshowConfig config);
	}

}
