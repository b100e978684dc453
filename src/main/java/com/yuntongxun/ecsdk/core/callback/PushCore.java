/*
 * Holds the SDK's shared core objects in one lazily created instance behind static methods, so any
 * part of the SDK can reach the context, scheduler, listener and managers without passing them
 * around. Setup code injects each collaborator through a setter, and callers read it back through
 * the matching getter. The context must be set before any preference, logging or ring-player
 * method is used, because those read it directly. Notify mode and notify version are stored in
 * SharedPreferences named per logged-in user. release() tears the held components down and clears
 * the references.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.booter.BooterUtil;
import com.yuntongxun.ecsdk.core.CoreController;
import com.yuntongxun.ecsdk.core.SessionManager;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.service.CallManager;
import com.yuntongxun.ecsdk.core.service.ConfigManager;
import com.yuntongxun.ecsdk.core.media.audio.AudioSession;
import com.yuntongxun.ecsdk.core.service.CallSetupServiceStub;
import com.yuntongxun.ecsdk.core.service.MeetingServiceStub;
import com.yuntongxun.ecsdk.core.service.VideoCaptureStub;
import com.yuntongxun.ecsdk.core.service.VoIPServiceStub;
import com.yuntongxun.ecsdk.core.setup.LoginManager;
import com.yuntongxun.ecsdk.core.storage.SystemInfoStore;
import com.yuntongxun.ecsdk.core.util.Scheduler;
import com.yuntongxun.ecsdk.core.util.StringUtil;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;

import java.util.HashMap;

public class PushCore {
	private static final String TAG = Logger.getTag(PushCore.class);
	private static PushCore instance;
	private static boolean released = false;
	/**
	 * Public mutable flags read elsewhere; logEnabled starts true and is recomputed only by
	 * updateLogFlag.
	 */
	public static boolean debugMode = false;
    public static boolean logEnabled = true;
	private ServiceCallback listener;
	private ConnectController connectController;
	private Scheduler scheduler;
	private Context context;
	private ConfigManager configManager;

    private CallManager callManager;
	private VoIPServiceStub voipService;
	private CallSetupServiceStub callSetupService;

	/**
	 * Created in the constructor; release() clears and nulls it, and nothing here recreates it.
	 */
	private HashMap<String, ViESurfaceRenderer> renderers;
	private VideoCaptureStub videoCapture;
    private AudioSession audioSession;

    private MeetingServiceStub meetingService;

    private SessionManager sessionManager;

    private RingPlayer ringPlayer;

    private String packageName;

    private PushCore() {
        renderers = new HashMap<>();
    }

    /**
     * logEnabled gets the result of StringUtil.isProcessRunning for the package name followed by a
     * colon, so packageName should be set before this runs; with no context the flag keeps its
     * previous value.
     */
    public static void updateLogFlag() {

        if (PushCore.getInstance().context != null) {
            logEnabled = StringUtil.isProcessRunning(PushCore.getInstance().context, getInstance().packageName + ":");
        }
    }

    /**
     * commit() writes synchronously, so a read right after this sees the new version; the file is
     * the per-user one chosen by getPrefs.
     */
    public static void setNotifyVersion(int version) {
        getPrefs().edit().putInt("is_in_notify_version", version).commit();
    }

    public static void setContext(Context c) {
		PushCore.getInstance().context = c;
	}

	public static void setDeviceState(ECDevice.ECDeviceState c) {
		PushCore.getInstance().deviceState = c;
	}

	public static void setAudioSession(AudioSession c) {
		PushCore.getInstance().audioSession = c;
	}

    public static void setListener(ServiceCallback c) {
		PushCore.getInstance().listener = c;
	}

    public static void setConnectController(ConnectController c) {
		PushCore.getInstance().connectController = c;
	}

    public static void setScheduler(Scheduler c) {
		PushCore.getInstance().scheduler = c;
	}

    public static void setConfigManager(ConfigManager c) {
		PushCore.getInstance().configManager = c;
	}

    public static void setCallManager(CallManager c) {
		PushCore.getInstance().callManager = c;
	}

    public static void setSessionManager(SessionManager c) {
		PushCore.getInstance().sessionManager = c;
	}

    public static void setPackageName(String packageName) {
		PushCore.getInstance().packageName = packageName;
	}

    /**
     * Stored per user, so switching accounts switches which notify-mode value isInNotifyMode later
     * reads.
     */
    public static void setInNotifyMode(boolean c) {
        SharedPreferences prefs = getPrefs();
        prefs.edit().putBoolean("is_in_notify_mode", c).commit();
    }

    public static int getNotifyVersion(int defVersion) {
        return getPrefs().getInt("is_in_notify_version", defVersion);
    }

    /**
     * Builds the preference file name from the user ID, for example user "alice" gives
     * "notify_key_prefalice", so each account keeps its own notify settings.
     */
    public static SharedPreferences getPrefs() {

        // The user ID is first looked up in the account-independent file; LoginManager is asked
        // only when nothing is cached there yet.
        String usr = getNoAccountPrefs().getString("login_sdk_username", "");
        if (StringUtil.isNullOrEmpty(usr)) {
            usr = LoginManager.getUserId();
            // Caching the ID means later calls keep resolving to the same per-user file without
            // asking LoginManager again.
            if (!StringUtil.isNullOrEmpty(usr)) {
                getNoAccountPrefs().edit().putString("login_sdk_username", usr).commit();
            }
        }
        String name = "notify_key_pref";
        name += usr;
        return PushCore.getInstance().context.getSharedPreferences(name,
                BooterUtil.getPrefsMode());
    }

	public static boolean isInNotifyMode() {
		SharedPreferences prefs = getPrefs();
		// When the key has never been written, notify mode counts as on.
		return prefs.getBoolean("is_in_notify_mode", true);
	}

	public static ServiceCallback getListener() {
		return PushCore.getInstance().listener;
	}

	public static boolean hasListener() {
		return PushCore.getInstance().listener != null;
	}

	public static ConnectController getConnectController() {
		return PushCore.getInstance().connectController;
	}

	public static void init() {
	}

	public static Scheduler getScheduler() {
		return PushCore.getInstance().scheduler;
	}

	public static Context getContext() {
		return PushCore.getInstance().context;
	}

    public static String getPackageName() {
        return PushCore.getInstance().packageName;
    }

    /**
     * Entry 32 of SystemInfoStore is expected to hold a NetworkMode name; a non-empty value that
     * is not a constant name makes valueOf throw IllegalArgumentException.
     */
    public static boolean isSandboxMode() {
		Object sandboxType = SystemInfoStore.getInstance().get(32);
		return !StringUtil.isNullOrEmpty((String) sandboxType)
				&& CoreController.NetworkMode.valueOf((String) sandboxType) == CoreController.NetworkMode.SANDBOX;
	}

	/**
	 * deviceState starts as OFFLINE, so this is false until setDeviceState reports ONLINE.
	 */
	public static boolean isOnline() {
		return PushCore.getInstance().deviceState == ECDevice.ECDeviceState.ONLINE;
	}

	/**
	 * Reads the boolean DEBUG_LOG meta-data entry of packageName's application; the result is
	 * false when no context is set, the package is not found, or the entry is absent.
	 */
	public static boolean isDebugLogEnabled(){
		boolean debugLog = false;
		if (PushCore.getInstance().context != null) {
			Context context = PushCore.getInstance().context;
			ApplicationInfo info;
			try {
				info = context.getPackageManager()
						.getApplicationInfo(PushCore.getInstance().packageName, PackageManager.GET_META_DATA);
				if (info != null && info.metaData != null) {
					debugLog = info.metaData.getBoolean("DEBUG_LOG");
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return debugLog;
	}

	public static ConfigManager getConfigManager() {
		return PushCore.getInstance().configManager;
	}

	public static CallManager getCallManager() {
		return PushCore.getInstance().callManager;
	}

	public static VoIPServiceStub getVoIPService() {
		return PushCore.getInstance().voipService;
	}

    public static CallSetupServiceStub getCallSetupService() {
		return PushCore.getInstance().callSetupService;
	}

	public static VideoCaptureStub getVideoCapture() {
		return PushCore.getInstance().videoCapture;
	}

    public static AudioSession getAudioSession() {
        return PushCore.getInstance().audioSession;
    }

    public static MeetingServiceStub getMeetingService() {
        return PushCore.getInstance().meetingService;
    }

    public static SessionManager getSessionManager() {
        return PushCore.getInstance().sessionManager;
    }

    /**
     * Created on first use with whatever context is set at that moment, then reused by later
     * calls.
     */
    public static RingPlayer getRingPlayer() {
        if(PushCore.getInstance().ringPlayer == null){
            PushCore.getInstance().ringPlayer = new RingPlayer(PushCore.getInstance().context);
        }
        return PushCore.getInstance().ringPlayer;
    }

    /**
     * Only the managers and services held here are released or destroyed; the remaining references
     * are just cleared. The instance itself is kept, so later static calls reuse the same object.
     */
    public static void release() {
		if (instance == null) {
			Logger.error(TAG, "Push Core already released.");
			return;
		}
		released = false;
		instance.context = null;
        instance.packageName = null;
        instance.connectController = null;
		instance.scheduler = null;
		instance.listener = null;
		instance.netMode = null;
		instance.deviceState = null;

		// Each component is released before its reference is dropped, and null checks let release
		// run when a component was never set.
		if (instance.configManager != null) {
			instance.configManager.release();
			instance.configManager = null;
		}

        if (instance.callManager != null){
            instance.callManager.release();
            instance.callManager = null;
        }
		if (instance.voipService != null) {
			instance.voipService.destroy();
			instance.voipService = null;
		}
		instance.callSetupService = null;

		if (instance.renderers != null) {
			instance.renderers.clear();
			instance.renderers = null;
		}
		instance.videoCapture = null;
		instance.audioSession = null;

        if (instance.meetingService != null) {
            instance.meetingService.destroy();
            instance.meetingService = null;
        }

        if (instance.sessionManager != null ) {
            instance.sessionManager.release();
            instance.sessionManager = null;
        }
        Logger.debug(TAG, "Push Core release.");
	}
	
	/**
	 * Uses a fixed file name that does not depend on the account, which is what lets getPrefs look
	 * up the user ID before it knows the per-user file name.
	 */
	private static SharedPreferences getNoAccountPrefs() {
        String name = "notify_key_pref_no_account";
        return PushCore.getInstance().context.getSharedPreferences(name,
                BooterUtil.getPrefsMode());
    }
	
	/**
	 * Creates the instance on first access; every static method goes through here, so none of them
	 * finds a null instance.
	 */
	private static PushCore getInstance() {
		if (instance == null) {
			instance = new PushCore();
		}
		return instance;
	}

    /**
     * Defaults apply when the instance is created.
     */
    private ECDevice.ECDeviceState deviceState = ECDevice.ECDeviceState.OFFLINE;
    private CoreController.NetworkMode netMode = CoreController.NetworkMode.PRODUCE;
}
