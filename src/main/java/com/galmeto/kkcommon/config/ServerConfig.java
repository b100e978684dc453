/*
 * A lazily created singleton that supplies server URLs. init must run before getInstance, which
 * otherwise throws NotInitException. testMode is static, and ConfigDownloader reads it without
 * needing an instance.
 */
package com.galmeto.kkcommon.config;

import com.galmeto.kkcommon.exception.NotInitException;
import com.galmeto.kkcommon.server.ServerUrl;

public class ServerConfig {
	private int version = -1;
	static ServerConfig instance;
	/** When set, the test variant of the config file is downloaded. */
	public static boolean testMode = false;
	public void setVersion(int v) {
		ServerConfig.instance.version = v;
	}

	public String getAlternateUrl() {
		return ServerUrl.getRoomHttpServer();
	}

	public String getDefaultServerUrl() {
		return ServerUrl.getHttpServer();
	}

	/**
	 * Environment 1 uses the dedicated upload URL, and every other value falls back to the general
	 * HTTP server.
	 */
	public String getUploadUrl() {
		String url;
		switch (AppSettings.environment) {
		case 1:
			url = ServerUrl.HTTP_FILE_UPLOAD_URL.getUrl();
			break;
		default:
			url = ServerUrl.getHttpServer();
			break;
		}
		return url;
	}

	public void reset() {
	}

	public static ServerConfig getInstance() {
		if (ServerConfig.instance == null) {
			throw new NotInitException("init()", ServerConfig.class);
		}
		return ServerConfig.instance;
	}

	public static void init2() {
		init();
	}

	/**
	 * Uses double-checked creation, so repeated calls keep the first instance. init2 only
	 * delegates here.
	 */
	public static void init() {
		if (ServerConfig.instance == null) {
			synchronized (ServerConfig.class) {
				if (ServerConfig.instance == null) {
					ServerConfig.instance = new ServerConfig();
				}
			}
		}
	}
}
