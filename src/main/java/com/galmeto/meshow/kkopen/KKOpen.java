/*
 * Exposes a singleton bridge that lets a host app run one live-room operation at a time for a
 * given user: open a room, get an order id, refresh the balance, read or sync the profile, open
 * the follow list, or upload an avatar. Each public call goes through commonImplement, which takes
 * a lock, saves the per-call state in fields and sends a login request. Results come back as
 * EventBus messages in onMsg. A login or registration success runs loginOrRegisteSuccess, which
 * either finishes the call at once or sends a further request whose reply event finishes it. init
 * must run before any call, because the Handler used by the lock is created there.
 */
package com.galmeto.meshow.kkopen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.download.UploadCallback;
import com.galmeto.kkcommon.download.UploadManager;
import com.galmeto.kkcommon.download.UploadTask;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.PhotoInfo;
import com.galmeto.kkcommon.struct.ThirdPartyAccount;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.AppInitializer;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.FansOrFollows;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.api.HttpManager2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class KKOpen implements EventBus.Listener {
	public static final int FUNC_OPEN_ROOM = 1;
	public static final int FUNC_START_LIVE = 2;
	public static final int FUNC_GET_ORDER_ID = 3;
	public static final int FUNC_REFRESH_MONEY = 4;
	public static final int FUNC_GET_USERINFO = 5;
	public static final int FUNC_SYNC_USERINFO = 6;
	public static final int FUNC_OPEN_FOLLOW = 7;
	public static final int FUNC_FILL_MONEY = 8;
	public static final int FUNC_SYNC_AVATAR = 9;
	public static final int OPEN_PLATFORM_OPERATE = 44;
	public static final int OPEN_PLATFORM_PAYMENT = 49;

	/**
	 * Lazily created in getInstance with double-checked locking on the class object.
	 */
	private static KKOpen instance = null;
	private ProgressDialog mProgressDialog;
	/**
	 * Call lock: true from commonImplement until endProcess or the 3600 ms timeout, and while set
	 * every new call is answered with API_CALL_FREQUENCY.
	 */
	private boolean isApiCalling = false;
	private Handler mHandler;
	/**
	 * Registration handle returned by EventBus.register; non-null means this object is registered,
	 * and unInit uses it to unregister.
	 */
	private String msgCallBack;
	private IKKOpenCallback mIkkOpenCallback;
	/**
	 * Host-wide callback for payment and room-mode events, set by registerApp and kept across
	 * calls, unlike mIkkOpenCallback, which is per call.
	 */
	private IKKOpenFuncCallback mIKKOpenFuncCallback;
	/**
	 * Holds the requested name and sex between requestUpdateProfile and its 10005002 reply, which
	 * copies them into AppSettings only on success.
	 */
	private UserBaseInfo userProfile;
	private KKOpenUserInfo mUserInfo;
	/**
	 * Per-function argument cast in loginOrRegisteSuccess: KKOpenRoomInfo for open room, boxed
	 * Integer money for order id, KKOpenUserInfo for sync, String path for avatar, null otherwise.
	 */
	private Object mFuncParam1;
	private Context mContext;
	/**
	 * Id of the call in progress, 0 when idle; it selects the branch in loginOrRegisteSuccess and
	 * is handed back to the callback.
	 */
	private int funcId;

	public static KKOpen getInstance() {
		if (instance == null) {
			synchronized (KKOpen.class) {
				if (instance == null)
					instance = new KKOpen();
			}
		}
		return instance;
	}

	public void registerApp(IKKOpenFuncCallback ikkOpenFuncCallback, String appId) {
		mIKKOpenFuncCallback = ikkOpenFuncCallback;
	}

	/**
	 * The null check keeps repeated init calls from registering this listener twice.
	 */
	public void init(Context context) {
		if (msgCallBack == null)
			msgCallBack = EventBus.getInstance().register(this);

		// Handler() binds to the calling thread's Looper, so init must run on a thread that has
		// one, normally the main thread.
		mHandler = new Handler();
		userProfile = new UserBaseInfo();
		isApiCalling = false;
		AppInitializer.initialize(context);
	}

	/**
	 * Logs out the app session, cancels any pending lock timeout, unregisters from EventBus and
	 * drops both callbacks; init must run again before further calls.
	 */
	public void unInit() {
		AppSettings.getInstance().logout();
		mContext = null;
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		isApiCalling = false;
		if (msgCallBack != null) {
			EventBus.getInstance().unregister(msgCallBack);
			msgCallBack = null;
		}
		userProfile = null;
		mIKKOpenFuncCallback = null;
		mIkkOpenCallback = null;
		AppInitializer.release();
	}

	/**
	 * Only the room info is checked here; a null user is rejected later in commonImplement with
	 * INVALID_PARAM.
	 */
	public void openRoom(Context context, KKOpenUserInfo userInfo, KKOpenRoomInfo roomInfo, IKKOpenCallback ikkOpenCallback) {
		if (roomInfo == null) {
			if (null != ikkOpenCallback) {
				ikkOpenCallback.onResult(FUNC_OPEN_ROOM, new KKOpenRet(KKOpenRet.INVALID_PARAM, "Invalid param"), null);
			}
			return;
		}

		commonImplement(FUNC_OPEN_ROOM, context, userInfo, roomInfo, ikkOpenCallback);
	}

	/**
	 * money is autoboxed into mFuncParam1 and unboxed in the FUNC_GET_ORDER_ID branch when it is
	 * sent to requestOpenOrder.
	 */
	public void getOrderId(KKOpenUserInfo userInfo, int money, IKKOpenCallback ikkOpenCallback) {
		commonImplement(FUNC_GET_ORDER_ID, null, userInfo, money, ikkOpenCallback);
	}

	public void refreshMoney(KKOpenUserInfo userInfo, IKKOpenCallback ikkOpenCallback) {
		commonImplement(FUNC_REFRESH_MONEY, null, userInfo, null, ikkOpenCallback);
	}

	public void getUserInfo(KKOpenUserInfo userInfo, IKKOpenCallback ikkOpenCallback) {
		commonImplement(FUNC_GET_USERINFO, null, userInfo, null, ikkOpenCallback);
	}

	public void openFollows(Context context, KKOpenUserInfo userInfo, IKKOpenCallback ikkOpenCallback) {
		commonImplement(FUNC_OPEN_FOLLOW, context, userInfo, null, ikkOpenCallback);
	}

	public void syncUserInfo(Context context, KKOpenUserInfo userInfo, KKOpenUserInfo synUserInfo, IKKOpenCallback ikkOpenCallback) {
		commonImplement(FUNC_SYNC_USERINFO, context, userInfo, synUserInfo, ikkOpenCallback);
	}

	public void syncUserAvatar(Context context, KKOpenUserInfo userInfo, String filePath, boolean showProgress, IKKOpenCallback ikkOpenCallback) {
		commonImplement(FUNC_SYNC_AVATAR, context, userInfo, filePath, ikkOpenCallback);

        // The dialog is only built here and nothing is shown yet; the avatar branch of
        // loginOrRegisteSuccess sets its message, attaches it to the upload task and shows it, but
        // only if it exists by then.
        if (isApiCalling && showProgress) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
	}

	/**
	 * Order matters: the lock check comes first, so a busy call is refused before the user is
	 * validated, and the fields are overwritten only after both checks pass.
	 */
	private void commonImplement(int funcId, Context context, KKOpenUserInfo userinfo, Object funcParam1, IKKOpenCallback ikkOpenCallback) {
		if (isApiCalling) {
			if (null != ikkOpenCallback) {
				ikkOpenCallback.onResult(funcId, new KKOpenRet(KKOpenRet.API_CALL_FREQUENCY, "Api call frequency"), null);
			}
			return;
		}
		if (userinfo == null) {
			if (null != ikkOpenCallback) {
				ikkOpenCallback.onResult(funcId, new KKOpenRet(KKOpenRet.INVALID_PARAM, "Invalid param"), null);
			}
			return;
		}

		setApiCalling(true);
		if (context != null)
			mContext = context;
		mIkkOpenCallback = ikkOpenCallback;
		this.funcId = funcId;
		this.mUserInfo = userinfo;
		this.mFuncParam1 = funcParam1;

        // login only sends the request; the call continues in onMsg when the login reply event
        // arrives.
        login();
	}

	/**
	 * With enable true, a Runnable posted for 3600 ms clears the flag if no reply ends the call.
	 * With enable false, every pending callback and message on mHandler is removed, which cancels
	 * that timeout.
	 */
	private void setApiCalling(boolean enable) {
		// the call lock is released automatically after a timeout
		if (enable)
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isApiCalling = false;
                }
            }, 3600);
		else
			mHandler.removeCallbacksAndMessages(null);
        isApiCalling = enable;
	}

	private void login() {
		// Clears a stored session that belongs to a different uid, so the login below is for the
		// requested user.
		logoutIfNew(mUserInfo.mUid);
		HttpManager2.getInstance().requestLogin(OPEN_PLATFORM_OPERATE, mUserInfo.mUid);
	}

	/**
	 * Called only when login replies with 1070103; it registers the uid on platform 44, using the
	 * session id as the token and the user name as the name, and the reply arrives as event
	 * 10001006.
	 */
	private void registe() {
		ThirdPartyAccount openPlatformAccount = new ThirdPartyAccount() {
			private static final long serialVersionUID = 1L;

			@Override
			public int getOpenPlatform() {
				return OPEN_PLATFORM_OPERATE;
			}
		};
		openPlatformAccount.uid = mUserInfo.mUid;
		openPlatformAccount.token = mUserInfo.mSessionId;
		openPlatformAccount.name = mUserInfo.mUserName;
		HttpManager2.getInstance().requestOpenPlatformRegister(openPlatformAccount);
	}

	/**
	 * The callback and function id are copied to locals and the fields cleared before onResult
	 * runs, so the host can start the next call from inside the callback without that call's state
	 * being wiped.
	 */
	private void endProcess(KKOpenRet ret, Object data) {
		mProgressDialog = null;
		setApiCalling(false);
		IKKOpenCallback callback = mIkkOpenCallback;
		int func = funcId;
		mIkkOpenCallback = null;
		funcId = 0;
		if (callback != null) callback.onResult(func, ret, data);
	}

	/**
	 * Device info is sent only until AppSettings reports it done; the package, first-recharge and
	 * lottery requests are sent on every successful login, whatever funcId is.
	 */
	private void loginOrRegisteSuccess() {
		if (!AppSettings.getInstance().isDeviceInfoReported()) {
			HttpManager2.getInstance().requestSendDeviceInfo(new DeviceInfo(ActivityTracker.getAppContext()));
		}

		HttpManager2.getInstance().requestUserPackages(AppSettings.getInstance().getUserId());
		HttpManager2.getInstance().requestFirstRechargeInfo();
		// 请求彩票信息
		HttpManager2.getInstance().requestLotteryList();

		switch (funcId) {
		case FUNC_OPEN_ROOM:
			try {
                // The room id fills both id arguments; only ClassNotFoundException is caught, and
                // success is reported even when it was thrown.
                Intent intent = CommonUtil.buildRoomIntent(mContext, Long.valueOf(((KKOpenRoomInfo)mFuncParam1).mRoomId),
                        Long.valueOf(((KKOpenRoomInfo)mFuncParam1).mRoomId), ((KKOpenRoomInfo)mFuncParam1).mRoomSource,
                        ((KKOpenRoomInfo)mFuncParam1).mStreamType, null);
                // NEW_TASK is needed because mContext may not be an Activity, and Android requires
                // it when starting an activity from another kind of context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			endProcess(new KKOpenRet(KKOpenRet.SUCCESS, null), null);
			break;
		case FUNC_GET_ORDER_ID:
			HttpManager2.getInstance().requestOpenOrder((int)mFuncParam1);
			break;
		case FUNC_REFRESH_MONEY:
			HttpManager2.getInstance().requestMoneyBalance(0L);
			break;
		case FUNC_SYNC_USERINFO:
            // With both nickname and sex unchanged, the call succeeds with "Same userInfo" and
            // sends no request.
            if (TextUtils.equals(AppSettings.getInstance().getNickName(), ((KKOpenUserInfo)mFuncParam1).mUserName) && AppSettings.getInstance().getSex() == ((KKOpenUserInfo)mFuncParam1).mSex) {
                endProcess(new KKOpenRet(KKOpenRet.SUCCESS, "Same userInfo"), null);
                break;
            }
            // The nickname is validated only when it changes; for example, a sex-only change skips
            // validateNickName, and a non-null message ends the call with NAME_NOT_VALID.
            if (!TextUtils.equals(AppSettings.getInstance().getNickName(), ((KKOpenUserInfo)mFuncParam1).mUserName)) {
                String invalidMsg = CommonUtil.validateNickName(mContext, ((KKOpenUserInfo)mFuncParam1).mUserName);
                if (invalidMsg != null) {
                    endProcess(new KKOpenRet(KKOpenRet.NAME_NOT_VALID, invalidMsg), null);
                    break;
                }
            }

			userProfile.setUserName(((KKOpenUserInfo)mFuncParam1).mUserName);
			userProfile.setSex(((KKOpenUserInfo)mFuncParam1).mSex);
			HttpManager2.getInstance().requestUpdateProfile(userProfile);
			break;
		case FUNC_OPEN_FOLLOW:
			Intent i = new Intent();
			i.setClass(mContext, FansOrFollows.class);
		    // The follow-list screen is opened for the current user id, with the cached follow
		    // count passed as count.
		    i.putExtra("functionTag", 10003003);
		    i.putExtra("userid", AppSettings.getInstance().getUserId());
		    i.putExtra("count", AppSettings.getInstance().getFollowCount());
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startActivity(i);

		    endProcess(new KKOpenRet(KKOpenRet.SUCCESS, null), null);
			break;
		case FUNC_GET_USERINFO:
			// A JSONException only stops the fields that follow it; the call still ends with
			// SUCCESS and the JSON text built so far.
			JSONObject object = new JSONObject();
			try {
				object.put("userId", AppSettings.getInstance().getUserId());
				object.put("avatarUrl", AppSettings.getInstance().getAvatarUrl());
				object.put("currentMoney", String.valueOf(AppSettings.getInstance().getMoney()));
				object.put("nickName", AppSettings.getInstance().getNickName());
				object.put("gender", AppSettings.getInstance().getSex());
				object.put("uid", AppSettings.getInstance().getUid());
				object.put("richLv", AppSettings.getInstance().getRichLevel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			endProcess(new KKOpenRet(KKOpenRet.SUCCESS, null), object.toString());
			break;
		case FUNC_FILL_MONEY:
			CommonUtil.openRecharge(mContext);
			endProcess(new KKOpenRet(KKOpenRet.SUCCESS, null), null);
			break;
		case FUNC_SYNC_AVATAR:
			// A network state of 0 ends with NO_NETWORK before the path is looked at; after that,
			// an empty path gives ERROR and a missing file gives FILE_NOT_EXIST.
			if (CommonUtil.getNetworkState(mContext) == 0)
				endProcess(new KKOpenRet(KKOpenRet.NO_NETWORK, null), null);
			else {
				if (!TextUtils.isEmpty((String)mFuncParam1)) {
					if (new File((String)mFuncParam1).exists()) {
						// Upload type 0 is the subtype that the 206 handler treats as an avatar
						// upload.
						final UploadTask uploadtask = new UploadTask((String)mFuncParam1, 0);
						if (null != mProgressDialog) {
							mProgressDialog.setMessage(mContext.getResources().getString(R.string.kk_uploading));
							// Cancelling the dialog cancels the upload and ends the call with
							// USER_CANCEL.
							mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									Logger.info(TAG, " ==>ProgressDialog onCancel");
									UploadManager.getInstance().cancel(uploadtask);
									endProcess(new KKOpenRet(KKOpenRet.USER_CANCEL, "user cancel"), null);
								}
							});
							uploadtask.setContext(mContext);
							uploadtask.setTag(mProgressDialog);
							mProgressDialog.show();
						}
						// The task is queued whether or not a dialog exists; the result comes back
						// as event 206.
						UploadCallback.getInstance().addTask(uploadtask);
					} else
						endProcess(new KKOpenRet(KKOpenRet.FILE_NOT_EXIST, "file not exist"), null);
				} else
					endProcess(new KKOpenRet(KKOpenRet.ERROR, "avatar path is null"), null);
			}
			break;
		}
	}

	/**
	 * An empty stored uid means no session, so nothing is logged out; a matching uid keeps the
	 * existing session.
	 */
	private void logoutIfNew(String longinApp) {
		String appUid = AppSettings.getInstance().getUid();
		if (!TextUtils.isEmpty(appUid)) {
			if (!longinApp.equals(appUid)) {
				AppSettings.getInstance().logout();
			}
		}
	}

	private final static String TAG = KKOpen.class.getSimpleName();

	@Override
	public void onMsg(EventMessage ev) {
		int rc;
		switch (ev.getType()) {
		// Subtype 1 forwards the Context from the event data to payImplement only for a positive
		// rc, used as the amount; subtype 2 forwards the new room mode; subtype 3 does nothing.
		case 5001:
			switch (ev.getSubType()) {
			case 1:
				if (null != mIKKOpenFuncCallback && ev.getRc() > 0)
					mIKKOpenFuncCallback.payImplement((Context)ev.getData(), ev.getRc());
				break;
			case 2:
				if (null != mIKKOpenFuncCallback)
					mIKKOpenFuncCallback.roomModeChanged((int)ev.getData());
				break;
			case 3:
				if (null != mIKKOpenFuncCallback) {
				}
				break;
			}
			break;
		// Registration reply: rc 0 continues exactly like a successful login, and any other rc
		// ends the call as REGISTER_ERROR.
		case 10001006:
			rc = ev.getRc();
			Logger.info(TAG, "registe rc:" + rc);
			if (rc == 0) {
				Logger.verbose(TAG, "registe ok");
				loginOrRegisteSuccess();
			} else
				endProcess(new KKOpenRet(rc, KKOpenRet.REGISTER_ERROR), null);
			break;
		// Both login reply types share one path: 0 continues, 1070103 falls back to registration,
		// and any other rc ends the call as LOGIN_ERROR.
		case 10001013:
		case 40000021:
			rc = ev.getRc();
			if (rc == 0) {
				loginOrRegisteSuccess();
			} else if (rc == 1070103) {
				Logger.info(TAG, "to register");
				registe();
			} else
				endProcess(new KKOpenRet(rc, KKOpenRet.LOGIN_ERROR), null);
			break;

		// The local settings are updated only on rc 0; the call ends with the server rc either
		// way.
		case 10005002:
			int result = ev.getRc();
			if (result == 0) {
				AppSettings.getInstance().setNickName(userProfile.getUserName());
				AppSettings.getInstance().setSex(userProfile.getSex());
			}

			endProcess(new KKOpenRet(result, KKOpenRet.SYNC_FAIL), null);
			break;

		// On rc 0 the content is parsed as the new balance; if parsing fails, the call still ends
		// with the same rc and only the stored money is skipped.
		case 10005030:
			int rcBalance = ev.getRc();
			if (rcBalance == 0) {
				try {
					AppSettings.getInstance().setMoney(Long.valueOf(ev.getContent()));
				} catch (Exception e) {
					e.printStackTrace();
					endProcess(new KKOpenRet(rcBalance, 0), null);
					break;
				}
			}

			endProcess(new KKOpenRet(rcBalance, 0), null);
			break;

		case 10005901:
			int rcOpenOrder = ev.getRc();

			// The order content is returned as data only when rc is 0; otherwise the data is null.
			endProcess(new KKOpenRet(rcOpenOrder, 0), rcOpenOrder == 0 ? ev.getContent() : null);
			break;

		// The progress dialog is dismissed before the result is looked at, so it closes on success
		// and on failure.
		case 206:
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			int upRet = ev.getRc();
			if (upRet == 0) {
				Logger.info(TAG, "upload success-");
				PhotoInfo uploadData = (PhotoInfo)ev.getData();
				if (uploadData != null) {
					Logger.info(TAG, "uploadtask.getUploadType()=" + ev.getSubType());
					// Only subtype 0 stores the thumbnail URL as the avatar and ends the call; a
					// successful upload with any other subtype leaves the call open here.
					if (ev.getSubType() == 0) {
						Logger.verbose(TAG, "upload avatar success");
						AppSettings.getInstance().setAvatarUrl(uploadData.thumbUrl);
                        endProcess(new KKOpenRet(KKOpenRet.SUCCESS, null), null);
					}
				} else {
					Logger.error(TAG, "no uploadtask data");
                    endProcess(new KKOpenRet(KKOpenRet.UPLOAD_AVATAR_FAIL, "return data is null"), null);
				}
			} else {
                // A non-zero upload rc becomes the result code, with UPLOAD_AVATAR_FAIL as the
                // second argument.
                endProcess(new KKOpenRet(upRet, KKOpenRet.UPLOAD_AVATAR_FAIL), null);
			}
			break;
		}
    }
}
