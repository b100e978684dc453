/*
 * Drives login, reconnection and logout of the SDK connection, and acts as the dispatcher whose
 * getters hand out the service objects held by PushCore. authenticate, which uses explicit
 * parameters, and autoConnect, which uses restored login info and can run 3000 ms later through
 * autoConnectTask, both lead into doConnect. doConnect configures the native server list and calls
 * connectToCCP. onAuthEvent, the CcpCodec callback, then receives the authentication status. Both
 * paths end in onConnectSuccess or onConnectFailed, which clear the connecting flag, update the
 * device state and notify the registered ServiceCallback. A logout runs either at once or, after a
 * successful native disconnect, through logoutTask 60 s later; release cancels that pending task.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.booter.BooterUtil;
import com.yuntongxun.ecsdk.core.BaseListener;
import com.yuntongxun.ecsdk.core.CcpCodec;
import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.CoreController;
import com.yuntongxun.ecsdk.core.account.AccountManager;
import com.yuntongxun.ecsdk.core.account.AccountStorage;
import com.yuntongxun.ecsdk.core.account.CallbackRegistry;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.connection.ConnectionEvents;
import com.yuntongxun.ecsdk.core.connection.ConnectionHolder;
import com.yuntongxun.ecsdk.core.jni.ConnectResult;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.log.LogWriter;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.service.ConfigManager;
import com.yuntongxun.ecsdk.core.service.DeviceInfo;
import com.yuntongxun.ecsdk.core.service.IChatService;
import com.yuntongxun.ecsdk.core.service.ICustomerService;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.service.IMeetingService;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.IVoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.DeviceIdProvider;
import com.yuntongxun.ecsdk.core.setup.LoginManager;
import com.yuntongxun.ecsdk.core.setup.NotifySetup;
import com.yuntongxun.ecsdk.core.setup.SetupState;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.core.util.NetUtil;
import com.yuntongxun.ecsdk.core.util.Scheduler;
import com.yuntongxun.ecsdk.core.util.StringUtil;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.io.File;

public class ConnectController 
extends IDispatcher.Stub implements CcpCodec.CcpCallback {
	static final String TAG = Logger.getTag(ConnectController.class);
	
	/**
	 * True from the moment doConnect starts a native connect until onConnectSuccess or
	 * onConnectFailed runs. While it is set, further doConnect calls do nothing and report true.
	 */
	private boolean connecting = false;
	
	/** 任务调度器 */
	private Scheduler scheduler;
	
	/**
	 * Posted with a 60 * 1000 = 60000 ms delay by setUserId, and removed again by logout(true) and
	 * release.
	 */
	private final Runnable logoutTask = new LogoutTask(ConnectController.this);
	
	/**
	 * Public so callers can post or cancel it through the scheduler: scheduleAutoConnect posts it,
	 * and authenticate removes it before connecting explicitly.
	 */
	public final Runnable autoConnectTask = new AutoConnectTask(ConnectController.this);

	protected CoreController coreController;

	/** 鉴权结果*/
	protected ConnectResult authResult;
	
	/**
	 * Login info from the last authenticate or autoConnect. When it is non-null, a successful
	 * onAuthEvent saves the login info.
	 */
	protected LoginManager authInfo;
	
	/**
	 * Set through setError. A non-null value makes isInitialized false, and its localized message
	 * is what getSessionId returns.
	 */
	protected Exception error;
	
	/**
	 * The constructor sets it true, so the first native connect clears the session token.
	 * doConnect and onAuthEvent both set it false, so later connects keep the token.
	 */
	protected boolean needReset = false;

    /**
     * Sends the message through the native codec and parses the reply. A callback entry keyed by
     * that result is registered only when logging is on or a callback is given, so getSetting's
     * null callback registers nothing unless logging is enabled.
     */
    public static String encodeAndSend(String message, ConnectCallback callback){
		CcpResult ccpResult = CcpResult.parse(CcpCodec.sendRequest(message));
		if (PushCore.logEnabled || callback != null) {
			CallbackRegistry.putCallback(ccpResult, new CallbackRegistry.CallbackEntry(message, callback));
		}

		return ccpResult.getValue();
	}

	/**
	 * Stored by onAuthEvent. While it is null, lookupPerson and getSetting return the 170003 error
	 * string instead of going through the codec.
	 */
	protected CcpCodec ccpCodec;
	
	/**
	 * Clears any listener left in PushCore, so a new controller starts with no ServiceCallback
	 * until addCallback is called.
	 */
	public ConnectController(Scheduler scheduler) {
		this.scheduler = scheduler;
		this.needReset = true;
        PushCore.setListener(null);
	}

    /**
     * Clears connecting so a later doConnect can start again, marks the device offline and passes
     * the code and reason to the listener. Code 100 is logged at info level and every other code
     * as an error; a RemoteException from the listener is only logged.
     */
    private void onConnectFailed(int errorCode, String reason) {
		connecting = false;
		PushCore.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
		if (errorCode == 100) {
			Logger.info(TAG, "Registering cloud communications server [" + errorCode +"]");
		} else {
			Logger.error(TAG, "register error: " + errorCode);
		}
		if (PushCore.hasListener()) {
			try {
				PushCore.getListener().onError(errorCode, reason);
			} catch (RemoteException e) {
				Logger.error(TAG, e, "get RemoteException on call notifyDisConnect");
			}
		}
	}

	/**
	 * ConnectionEvents is notified only when a listener is registered, and only if the listener's
	 * onConnected did not throw. The ConfigManager is told whenever it exists.
	 */
	private void onConnectSuccess(ConnectResult result) {
		connecting = false;
		Logger.debug(TAG, "[onConnect]ECSDK connect success by userId : %s",  LoginManager.getUserId());
        PushCore.setDeviceState(ECDevice.ECDeviceState.ONLINE);
		if (PushCore.hasListener()) {
			try {
				PushCore.getListener().onConnected();
				ConnectionEvents.notifyConnected(result);
			} catch (RemoteException e) {
				Logger.error(TAG, e, "get RemoteException on call notifyConnect");
			}
		}

        ConfigManager configManager = PushCore.getConfigManager();
		if (configManager != null) {
			configManager.onConnected();
		}
	}

	/**
	 * Returns false only when connectToCCP's parsed result is not a success. An already online
	 * device, which replays onConnectSuccess with the cached authResult, and a connect already in
	 * progress both return true.
	 */
	private boolean doConnect() {
        NotifySetup.init();

		boolean isOnline = true;
		// The ring player is initialised only for a logged-in state, before the online and
		// connecting checks.
		if (SetupState.isLoggedIn()) {
            RingPlayer player = PushCore.getRingPlayer();
            player.init();
		}

		if (PushCore.isOnline()) {
			Logger.warn(TAG, "sdk isOnline ,then ignore connect request .");
			onConnectSuccess(authResult);
		} else if (connecting) {
			Logger.debug(TAG, "is auto connecting");
		} else {

			connecting = true;

			LogWriter.prepare();

			// PRODUCE is kept only when none of the three checks holds; the ordinal of the chosen
			// mode is what setServerArr receives.
			CoreController.NetworkMode networkMode = CoreController.NetworkMode.PRODUCE;
			if (PushCore.isSandboxMode() || LoginManager.isSandboxAccount() || !LoginManager.isProduction()) {
				networkMode = CoreController.NetworkMode.SANDBOX;
			}

			AccountManager.getAccount();
			// The server config file sits under the account root directory. Its absolute path, the
			// version string and the mode are handed to the native side before the connect call.
			File pathName = new File(AccountStorage.ensureRootDir(), "sdk_server_config");
            String addrPathName = pathName.getAbsolutePath();
			String versionCode = "5.1.9";
			int resultServer = NativeInterface.setServerArr(StringUtil.nullToEmpty(addrPathName), versionCode, networkMode.ordinal());
			Logger.debug(TAG, "[setNewServerAddress] ret : %d ,pathName: %s ,sdkVersion %s ,type %s",
					resultServer, addrPathName, versionCode, networkMode);
			// Blanks the session token before the connect parameters are read, and then disarms
			// itself.
			if (needReset) {
				LoginManager.setSessionToken("");
				needReset = false;
			}

			String userId = LoginManager.getUserId();
            String token = LoginManager.getToken();
            String appKey = LoginManager.getAppKey();
            String authenToken = LoginManager.getAuthToken();
            String device_id = DeviceIdProvider.getDeviceId();
            int netType = NetUtil.getNetType(PushCore.getContext());
            int clientType = 1;
            int retryTime = LoginManager.getConnectMode();
            int authTypeValue = LoginManager.getAuthType().getAuthTypeValue();
			// clientType is fixed to 1, and retryTime comes from LoginManager's connect mode. The
			// log below masks the token as ***.
			String res = NativeInterface.connectToCCP(userId, token,  appKey, clientType,
					device_id, netType, retryTime, authTypeValue, authenToken);
			Logger.debug(TAG, "[connectToCCP] Result : %s ,userId: %s , token %s , appKey %s , " +
							"device_id %s , netType %d , mode %d , authTypeValue %d", res,
					userId, "***",  appKey, device_id, netType, retryTime, authTypeValue);
			CcpResult ccpResult = CcpResult.parse(res);
			// On a non-success result the attempt ends here. On success, connecting stays true
			// until onAuthEvent calls onConnectSuccess or onConnectFailed.
			if (!ccpResult.isSuccess()) {
				onConnectFailed(ccpResult.getCode(), "");
				isOnline = false;
			}

		}
		return isOnline;
	}
	
	/**
	 * Used by logout and by the code 1 auth result: marks the device offline and records the
	 * logout through BooterUtil.
	 */
	private static void clearLoginState() {
		PushCore.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
		BooterUtil.markLogout(PushCore.getContext(), true);
	}
	
	/**
	 * Only status 200 with a parsable result whose code is not 1 counts as success and returns
	 * that result; every other case reports a failure and returns null. For example, status 200
	 * with code 1 clears login state and reports 175004 with the result's message. Status 401 is
	 * passed on unchanged as the error code with its reason.
	 */
	@Override
	public final ConnectResult onAuthEvent(int status, String reason, CcpCodec codec) {
		this.needReset = false;
		// The codec is stored even when authentication fails, so lookupPerson and getSetting work
		// after any auth event.
		this.ccpCodec = codec;
		ConnectResult connector = null;
	    if (status == 200) {
            authResult = ConnectResult.parse(reason);
	    	if(authResult == null){
	    		Logger.error(TAG, "[onAuthEvent] auth fail , connector null");
				onConnectFailed(559999, "");
	    	}else if (authResult.code == 1) {
				clearLoginState();
				onConnectFailed(175004, authResult.message);
			} else {
                // authInfo stays null if neither authenticate nor autoConnect set it, and then
                // nothing is saved.
                if (authInfo != null) {
                    LoginManager.saveLoginInfo();
                }
				
				onConnectSuccess(authResult);
				connector = authResult;
			}
	    } else {
			onConnectFailed(status, reason);
	    }
			
	    return connector;
	}

	@Override
	public final String lookupPerson(PersonInfo info) {
		return (this.ccpCodec != null) ? CcpCodec.sendPersonInfo(info) : CcpResult.errorString(170003);
	}

	@Override
	public final void setNotifyOptions(ECNotifyOptions notifyOptions) {
		if(notifyOptions != null){
			Logger.debug(TAG, "init Notify options.");
			NotifySetup.setOptions(notifyOptions);
		}
	}

	public final void setCoreController(CoreController read) {
		this.coreController = read;
	}

	@Override
	public final void addCallback(ServiceCallback callback) {
        PushCore.setListener(callback);
	}

	public final void setError(Exception e) {
		this.error = e;
	}

	/**
	 * Takes a NotifyMode constant name, and valueOf throws for any other string. Outside IN_NOTIFY
	 * the native link is dropped. If that returns 0 and a scheduler exists, the full logout is
	 * deferred 60 s through logoutTask; otherwise logout(true) runs now. In IN_NOTIFY mode,
	 * logout(false) only tells the listener it is disconnected.
	 */
	@Override
	public final void setUserId(String mode) {
        ECDevice.NotifyMode notifyMode = ECDevice.NotifyMode.valueOf(mode);
		boolean inNotify = (notifyMode == ECDevice.NotifyMode.IN_NOTIFY);
        PushCore.setInNotifyMode(inNotify);

		if (!inNotify) {
			int errorCode = NativeInterface.disConnectToCCP();
			if (scheduler != null && errorCode == 0) {
				scheduler.postDelayed(logoutTask, 60 * 1000);
                return;
			}
		}
        logout(!inNotify);

	}

	@Override
	public final void onLVSResult(String ip, int port) {
		Logger.debug(TAG, "[onLVSResult] ip :" + ip + " ,port:" + port);
        LoginManager.setLvsAddress(ip, port);
	}

	@Override
	public final void bindAccount(String account, String source) {
		if(coreController == null){
			Logger.debug(TAG,"core controller null");
			return;
		}
		CoreController.bindAccount(account, source);
	}

	/**
	 * With unbound true, this blanks the session token, clears login state, cancels a pending
	 * delayed logout and resets the account. In both cases the listener then receives
	 * onDisconnected.
	 */
	@Override
	public final void logout(boolean unbound) {
		if (unbound) {
			LoginManager.setSessionToken("");
			clearLoginState();
			Logger.info(TAG, "logout account : " + LoginManager.getUserId() + " , isOnline : " +  PushCore.isOnline());
			if (scheduler != null) {
				scheduler.remove(logoutTask);
			}
			AccountManager.resetAccount();
		}
		
		if (PushCore.hasListener()) {
			try {
				PushCore.getListener().onDisconnected();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final boolean isInitialized() {
		// Needs both a CoreController set through setCoreController and no error stored by
		// setError.
		return hasCoreController() && error == null;
	}

	/**
	 * Cancels a pending autoConnectTask first, so a delayed auto connect cannot start a second
	 * attempt. The connection holder is reset and notify mode cleared before doConnect. An
	 * ECClientException in this sequence is logged, and the method returns false.
	 */
	@Override
	public final boolean authenticate(YuntxAuthParameters arg0) {
		this.scheduler.remove(autoConnectTask);
		boolean flag = false;
		PushCore.updateLogFlag();
		try {
			this.authInfo = LoginManager.fromParameters(arg0);
			Logger.debug(TAG, this.authInfo.toString());
			ConnectionHolder.getInstance().reset();
			PushCore.setInNotifyMode(false);
			flag = doConnect();
		} catch (ECClientException e) {
			Logger.error(TAG, e, "get ECClientException on connect");
		} 
		
		return flag;
	}

	@Override
	public final String getSessionId() {
		// Returns the stored error's localized message, or null when no error was set.
		return (error == null) ? null : error.getLocalizedMessage();
	}

	@Override
	public final String getProperty(String propertyName) {
		return NativeInterface.getUserState(StringUtil.nullToEmpty(propertyName));
	}

	@Override
	public final void removeCallback(ServiceCallback listener) {
        PushCore.setListener(null);
	}

	@Override
	public final void setBackgroundMode(boolean isBackgroundMode) {
		if(coreController == null){
			Logger.debug(TAG,"core controller null");
			return;
		}
		CoreController.setBackgroundMode(isBackgroundMode);
	}

	@Override
	public final IChatService getConfigService() {
		return PushCore.getConfigManager();
	}

	@Override
	public final String getSetting(String property) {
		return (this.ccpCodec != null) ? encodeAndSend(property, null) 
				: CcpResult.errorString(170003);
	}

	@Override
	public final DeviceInfo getNetworkService() {
		return PushCore.getCallManager();
	}

	/**
	 * The native value is the presence ordinal plus one, so the first ECPresenceType constant is
	 * published as 1.
	 */
	@Override
	public final String getDeviceInfo(String mode) {
		Logger.debug(TAG, "setPresenceType %s ", mode);

		ECPresenceType presenceType = ECPresenceType.valueOf(mode);
		return NativeInterface.publishPresence(1,presenceType.ordinal() + 1, "");
	}

	@Override
	public final IVoIPService getVoIPService() {
		return PushCore.getVoIPService();
	}

	@Override
	public final IVoIPSetupService getVoIPSetupService() {
		return PushCore.getCallSetupService();
	}

	@Override
	public final ICallService getCallService() {
		return PushCore.getVideoCapture();
	}

	@Override
	public final ICustomerService getAccountService() {
		return PushCore.getSessionManager();
	}

	@Override
	public final IMeetingService getMeetingService() {
		return PushCore.getMeetingService();
	}

	@Override
	public final boolean isRunning() {
		return PushCore.isOnline();
	}

	@Override
	public final boolean isLoggedIn() {
		return SetupState.isLoggedIn();
	}

	@Override
	public final boolean isSecure() {
		return SetupState.isSecure();
	}

	/**
	 * Cancels a deferred logout before LoginManager is released.
	 */
	public final void release() {
		if (scheduler != null) {
			scheduler.remove(logoutTask);
		}
        LoginManager.release();
	}

	public final boolean hasCoreController() {
		return coreController != null;
	}
	
	/**
	 * Runs autoConnectTask after 3000 ms unless authenticate removes it first.
	 */
	public final void scheduleAutoConnect() {
		scheduler.postDelayed(autoConnectTask, 3000);
	}
	
	/**
	 * Returns false when nothing was restored, when doConnect reports failure, or on
	 * ECClientException. True may also mean a connect was already in progress.
	 */
	public final boolean autoConnect() {
		boolean result = true;
		try {
            PushCore.updateLogFlag();
			this.authInfo = LoginManager.restore();
			Logger.debug(TAG, "autoConnect userid %s", LoginManager.getUserId());
			if (this.authInfo == null || !doConnect()) {
				result = false;
			}
		} catch (ECClientException e) {
			Logger.error(TAG, e, "auto connect fail ");
            result = false;
		}
		return result;
	}
	
	/**
	 * Callback type taken by encodeAndSend and registered with the request message in
	 * CallbackRegistry.
	 */
	public interface ConnectCallback extends BaseListener {
		public void onNotifyMode(String mode);
	}
	
}
