/*
 * Static helpers for an Android app: throttled toasts, number, size and time formatting, network
 * and device queries, file download and unzip, credential encoding, dialog builders, room entry
 * and the relogin flow. Shared static state ties several parts together: lastActionTime gates room
 * entry through throttleOk, the toast fields suppress repeated messages, and reloginDialog tracks
 * the one relogin dialog across the synchronized show and dismiss methods. Every room entry path
 * ends in startRoomActivity; enterRoom, enterRoomFrom and enterRoomWithInfo first pass through
 * enterRoomInternal, which throttles, reports the entry source, checks the network and builds the
 * Intent with buildRoomIntent. Entry-source names come from buildChannelName, which uses a lazily
 * cached prefix derived from getCachedVersionCode.
 */
package com.galmeto.kkcommon.util;

import alex.zhrenjie04.wordfilter.WordFilterUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.engine.utils.EncodeString;
import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.PrefixConstants;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.task.request.Command;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.service.ServiceRegistry;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.UserDetailInfo;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; every method reads or writes the static fields below rather than any
 * instance state.
 */
@SuppressLint("ResourceAsColor")
public class CommonUtil {

	/**
	 * Last text accepted by shouldShowToast; it is compared with equals, so a different message
	 * passes at once.
	 */
	static Object lastToastContent;
	/**
	 * Time in milliseconds of the last call throttleOk accepted; it starts at 0 so the first call
	 * passes, and enterRoomFresh resets it to 0 to skip the wait.
	 */
	private static long lastActionTime;
	/**
	 * Set true while a relogin dialog is being built or shown, and set false on every dismiss path
	 * in the relogin methods.
	 */
	private static boolean reloginShowing;
	/**
	 * The single tracked relogin dialog; each new showRelogin call dismisses and drops the
	 * previous one before creating its own.
	 */
	private static KKDialog reloginDialog;
	/**
	 * A value of -1 means not yet resolved; getCachedVersionCode fills it on first use.
	 */
	private static int appVersionCode = -1;
	/**
	 * Time of the last shown toast in milliseconds, used with lastToastContent for the 1000 ms
	 * repeat window.
	 */
	static Long lastToastTime = 0L;
	/**
	 * getApkChannel looks for an APK entry whose name starts with "META-INF/" followed by this
	 * key.
	 */
	static String channelKey = "KKChannel";
	/**
	 * Filled lazily by getChannelPrefix and reused afterwards; it is null until the first call.
	 */
	static String channelPrefix ; 
	
	/**
	 * Accepts at most one call per 1000 ms window and records the time only when it accepts, so
	 * rejected calls do not extend the window. For example, calls at t=5000, 5500 and 6001 return
	 * true, false and true.
	 */
	public static boolean throttleOk() {
		boolean throttleOk = false;
		long now = System.currentTimeMillis();

		// The comparison is strict, so a call exactly 1000 ms after the last accepted one is still
		// rejected.
		if (now - lastActionTime > 1000) {
			lastActionTime = now;
			throttleOk = true;
		}

		return throttleOk;
	}

	/**
	 * Uses the application context, so the toast does not keep a reference to an activity. info
	 * must be non-null, because shouldShowToast calls equals on it.
	 */
	public static void showShortToast(final Context context, final String info) {
		if(shouldShowToast( info)){
			Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Allows a toast when the text differs from the last one or more than 1000 ms have passed, and
	 * records both in either case. Example: "A" at 0 is shown, "A" at 400 is suppressed, "B" at
	 * 500 is shown, and "B" at 1600 is shown.
	 */
	private static boolean shouldShowToast(Object ob){
		boolean justChange =  !ob.equals(lastToastContent);
		boolean exceedDuration = (System.currentTimeMillis() - lastToastTime) > 1000;
		if( justChange || exceedDuration ){
			lastToastTime = System.currentTimeMillis();
			lastToastContent = ob; 
			return true;
		}
		return false;
	}
	
	public static void showLongToast(final Context context, final String info) {
		if(shouldShowToast( info)){
			Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_LONG).show(); 
		}
	}

	/**
	 * A null context is ignored without showing anything.
	 */
	public static void showToastRes(Context mContext, int resId) {
		if (mContext != null) {
			showShortToast(mContext, mContext.getString(resId));
		}
	}

	/**
	 * Returns true only when the input method is active, ed is non-null and the hide request
	 * reports success; in every other case it returns false.
	 */
	public static boolean hideSoftInput(Context mContext, EditText ed) {
		boolean isActive = false;
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		isActive = imm.isActive();
		if (isActive && ed != null) {
			isActive = imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}else{
			isActive = false;
		}
		return isActive;
	}

	/**
	 * Toggles the soft keyboard: it hides the keyboard if it is showing and shows it otherwise.
	 */
	public static void toggleSoftInput(final Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}


	/**
	 * get the cached app version code
	 */
	public static int getCachedVersionCode() {
		// The first call stores the fixed value 94 instead of querying the package manager; every
		// later call returns the cached field.
		if (appVersionCode > 0)
			return appVersionCode;
		else{
			appVersionCode = 94;
			return appVersionCode;
		}
	}

	/**
	 * get version name
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// Returns the empty string when the package lookup fails; the error is only logged.
		String verName = "";
		try {
			String pkName = context.getPackageName();
			Logger.info("Util", "packageName =" + pkName);
			verName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
			Logger.info("Util", "verName =" + verName);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("Util", "getVerName error ");

		}
		return verName;
	}

	/**
	 * adjust common font-size offset for language support
	 */
	public static int adjustForLanguage(final int baseSize) {
		// The language comes from the application context's locale. English subtracts 5 and every
		// other language subtracts 2, so a base size of 16 gives 11 in English and 14 otherwise.
		String language = ActivityTracker.getAppContext().getResources().getConfiguration().locale.getLanguage();

		int adjust = 0;

		if (language.equals("en")) {
			adjust = 5;
		} else {
			adjust = 2;
		}

		return baseSize - adjust;
	}

	/**
	 * Passes id straight to ResourceUtil.getVipIconResId and returns that result unchanged.
	 */
	public static int getDimension(int id) {
		return ResourceUtil.getVipIconResId(id);
	}

	/**
	 * Passes id straight to ResourceUtil.getActorLevelResId and returns that result unchanged.
	 */
	public static int getDimensionOffset(int id) {
		return ResourceUtil.getActorLevelResId(id);
	}

	/**
	 * The argument is ignored; the size is always 27 times the screen density times 1.5, so a
	 * density of 2.0 gives 81.
	 */
	public static int getIconSize(int defaultIconSize) {
		return (int) (27.0F * AppConfig.screenDensity * 1.5);
	}


	public static String formatCount(long value) {
		if (value >= 0 && value < 100000000) {
			return NumberFormat.getNumberInstance().format(value);
		} else if (value < 10000000000L) {
			return NumberFormat.getNumberInstance().format(value / 10000) + "\u4e07";
		} else {
			return NumberFormat.getNumberInstance().format(value / 100000000) + "\u4ebf";
		}
	}

	public static String formatCountShort(long value) {
		if (value >= 0 && value < 10000) {
			return String.valueOf(value);
		} else if (value < 100000000) {
			float f = value / 10000.0F;
			BigDecimal b = new BigDecimal(f);
			float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			return f1 + "\u4e07";
		} else {
			float f = value / 100000000.0f;
			BigDecimal b = new BigDecimal(f);
			float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			return f1 + "\u4ebf";
		}
	}

	public static String formatCountAuto(long value) {
		if (value >= 0 && value < 100000000) {
			return formatNumber(value);
		} else if (value >= 100000000) {
			float f = value / 100000000.0f;
			BigDecimal b = new BigDecimal(f);
			float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			return formatDouble(f1) + "\u4ebf";
		}
		return "0";
	}

	public static String formatNumber(long value) {
		return NumberFormat.getNumberInstance().format(value);
	}

	public static String formatDouble(double value) {
		return NumberFormat.getNumberInstance().format(value);
	}

	/**
	 * Looks up the city name for the given id in the bundled city list.
	 */
	public static String getCityName(Context mContext, int cityid) {
		// Reads the whole asset into a buffer sized by available(), decodes it as GBK JSON and
		// searches it linearly. It returns null for ids of 0 or below, on any read or parse
		// failure, or when no entry matches.
		String cityName = null;
		if (cityid <= 0)
			return cityName;
		Logger.debug("Util", "=================1"); 			
		JSONArray array;
		JSONObject json;
		StringBuilder info = new StringBuilder();
		try {
			InputStream in = mContext.getResources().getAssets().open("kktv/city.dat");
			// get the size
			int size = in.available();
			byte[] buffer = new byte[size];
			in.read(buffer);
			in.close();
			info.append(new String(buffer, "gbk"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		try {
			array = new JSONArray(info.toString());
			// Stops at the first match, so duplicate ids resolve to the earliest entry in the
			// array.
			for (int i = 0, k = array.length(); i < k; i++) {
				json = (JSONObject) array.get(i);
				int cid = json.getInt("id");
				if (cid == cityid) {
					cityName = json.getString("name");
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		Logger.debug("Util", "=================2");
		return cityName;
	}
	
	/**
	 * Finds the first APK entry under META-INF whose name starts with the channel key and splits
	 * that name on "_": part 1 is the source and part 2 is the version code, so
	 * "META-INF/KKChannel_store_95" gives "store" and "95". It also stores both in CommonSetting,
	 * which is why initApkChannel ignores the return value.
	 */
	public static String getApkChannel(Context context) {
		Logger.verbose("Util", "parseApkSource");

		ZipFile zipfile = null;


		String source = null;
		String versionCode = "0";
		String sourceTemp = "";
		String channelNameLocation = "META-INF/" + channelKey;

		try {
			String sourceDir = context.getApplicationInfo().sourceDir;
			zipfile = new ZipFile(sourceDir);

			Enumeration<?> entries = zipfile.entries();

			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(channelNameLocation)) {
					sourceTemp = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null)
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

		}
		
		// entry name format: <prefix>_<source>_<versionCode>
		String[] str = sourceTemp.split("_");
		// When no entry is found, sourceTemp stays "" and splits into a single empty element, so
		// the asset fallback below is used.
		if(str != null && str.length >= 3){
			source = str[1];
			versionCode = str[2];
		}

		// The version code is stored before the source lookup, so an APK without a matching entry
		// records "0".
		CommonSetting.getInstance().setApkVersionCode(versionCode);

		if(source != null){
			CommonSetting.getInstance().setApkSource(source);
		}else{
			try {
				InputStream in = context.getResources().getAssets().open("kktv/apksource.dat");
				// get the size
				int size = in.available();
				byte[] buffer = new byte[size];
				in.read(buffer);
				in.close();
				source = new String(buffer);
				Logger.info("Util", "apkSource ->" + source);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("Util", "eee-" + e.getMessage());
			}
			
			// Stores whatever the asset read produced, which is null if reading the asset failed.
			CommonSetting.getInstance().setApkSource(source);
		}
		return source;
	}

	/**
	 * @param urlStr
	 *            download url
	 * @param path
	 *            local file path
	 */
	public static int downloadFile(String urlStr, String path) {
		// Returns 0 on success or when the file already exists. Otherwise it returns 93 for a
		// malformed URL, 3 for FileNotFoundException, 91 for a socket timeout and -1 for any other
		// exception. The connect timeout is 20 s and the read timeout 60 s.
		int retryResult = 0;
		int length;
		long totallenth = 0;
		int countNum = 0;
		byte[] buffer = new byte[1024 * 4];
		InputStream is = null;
		FileOutputStream fos = null;
		URL myURL = null;
		URLConnection urlc = null;
		File file = new File(path);
		// An existing file at path counts as done: the method returns 0 without checking or
		// replacing its contents.
		if (!file.exists()) {

			try {
				myURL = new URL(urlStr);
				urlc = myURL.openConnection();
				urlc.setConnectTimeout(1000 * 20);
				urlc.setReadTimeout(1000 * 60);
				urlc.connect();
				is = urlc.getInputStream();
				// Parent directories are created before the output stream opens, so a nested
				// target path does not fail on a missing folder.
				file.getParentFile().mkdirs();
				fos = new FileOutputStream(file);
				totallenth = urlc.getContentLength();
				Logger.verbose("Util", "filesize-->" + totallenth);
				while ((length = is.read(buffer)) > 0) {
					if (isSdCardMounted()) {
						countNum += length;

						fos.write(buffer, 0, length);
						// totallenth is 0 when no length is known, and the guard avoids dividing
						// by zero. For example, 2,048 of 8,192 bytes logs 25%.
						Logger.info("Util", "downloading..." + (totallenth == 0 ? 0 : (int) (countNum * 100 / totallenth)) + "%");
					} else {
						Logger.error("Util", ">>no_sdcard");
						break;
					}
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				retryResult = 93;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				retryResult = 3;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				retryResult = 91;
			} catch (Exception e) {
				e.printStackTrace();
				retryResult = -1;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			Logger.verbose("Util", "===>download complete");
			// Any non-zero result deletes whatever was written, so a failed download leaves no
			// partial file behind.
			if (retryResult != 0 ) {
				if (file != null && file.exists()) {
					boolean deleteFile = file.delete();
					Logger.verbose("Util", ">>>>delete file when download failed-" + deleteFile);
				}
			}
		}
		return retryResult;
	}

	/**
	 * Calls TelephonyManager.getDeviceId without catching SecurityException; getImei is the
	 * variant that returns null when the permission is missing.
	 */
	public static String getUniqueDeviceId2() {
		TelephonyManager tm = (TelephonyManager) ActivityTracker.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	/**
	 * A 16-entry character table indexed by a checksum modulo 16.
	 */
	private static byte[] hashDigits = "01239a48bcd567ef".getBytes();
	/**
	 * Appends two check characters to s; null or empty input returns null. The first character is
	 * the sum of the chars at even indexes, mod 16, used as an index into hashDigits. That sum
	 * then adds the first char and the char at index min(len-1, 8), and the new total mod 16 picks
	 * the second. For "ab": 97 mod 16 = 1 selects table entry 1, then 97+97+98 = 292, and 292 mod
	 * 16 = 4 selects entry 4.
	 */
	public static String encodeWithChecksum(String s) {
		String resultS = null;
		if (s != null && s.length() > 0) {
		    int len = s.length();
		    int checkCode = 0;
		    for (int i = 0; i < len; i += 2) {
		    	checkCode += s.charAt(i);
		    }
		    StringBuilder buf = new StringBuilder(s).append((char)hashDigits[checkCode % 16]);
		    
		    checkCode += buf.charAt(0);
		    // For strings of 8 chars or fewer this reads the last original char; for longer
		    // strings it reads index 8, which is still inside the original text.
		    checkCode += buf.charAt(len <= 8 ? (len - 1) : 8);
		    resultS = buf.append((char)hashDigits[checkCode % 16]).toString();
		}
		return resultS;
	}
	
	/**
	 * 
	 * @param act
	 * @return
	 */
	public static int getTopInset(Activity act) {
	    // Takes the top of the window's visible display frame as the status bar height.
	    Rect rectangle = new Rect();
	    Window window = act.getWindow();
	    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
	    int statusBarHeight = rectangle.top;
	    // When the frame top is 0, it reads the framework's internal status_bar_height dimension
	    // by reflection; if that fails, the result stays 0.
	    if (statusBarHeight == 0) {
			try {
			    Class<?> c = Class.forName("com.android.internal.R$dimen");
			    Object obj = c.newInstance();
			    Field field = c.getField("status_bar_height");
			    int x = Integer.parseInt(field.get(obj).toString());
			    statusBarHeight = act.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
			    Logger.error("Util", "get status bar height fail");
			    e.printStackTrace();
			}
	    }
	    return statusBarHeight;
	}
	
	/**
	 * Return values of getNetworkGeneration and mapSubtypeToGeneration.
	 */
	public static int NETWORK_NONE = 0;
	public static int NETWORK_2G = 1; // 2G
	public static int NETWORK_3G = 2; // 3G
	public static int NETWORK_4G = 3; // 4G
	public static int NETWORK_WIFI = 4; // wifi
	public static int NETWORK_OTHER = 5;
	
	/**
	 * @return 0: none, 1: wifi, 2: mobile
	 */
	public static int getNetworkState(Context mContext) {
		// Wi-Fi wins: the mobile network is checked only when Wi-Fi is not connected. A null
		// context returns 0.
		if (mContext != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			int netState = 0;

			if (wifiNetInfo != null) {
				Logger.debug("Util", "wifiNetInfo.............. state=" + wifiNetInfo.getState());
				if (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
					netState = 1;
				}
			}

			if (mobNetInfo != null && netState == 0) {
				Logger.debug("Util", "mobNetInfo.............. state=" + mobNetInfo.getState());
				if (mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
					netState = 2;
				}
			}
			return netState;
		} else
			return 0;
	}

	/**
	 * Only MEDIA_MOUNTED counts, so read-only or removed storage gives false; downloadFile checks
	 * this before every chunk it writes.
	 */
	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * URL-encodes both values as UTF-8, joins them as "u=<name>&p=<password>" and passes the
	 * result to EncodeString. It returns null if either value is empty.
	 */
	public static String encryptCredentials(String userName, String password) {
		String encryptStr = null;
		try {
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
				userName = URLEncoder.encode(userName, "UTF-8");
				password = URLEncoder.encode(password, "UTF-8");
				encryptStr = EncodeString.EncodeUserNameAndPassword("u=" + userName + "&p=" + password);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encryptStr;
	}

	/**
	 * Each character is stored as three digits, offset alternately by 117 and 112;
	 * the decoded text has the form "userId:password".
	 */
	public static JSONObject decodeCredentials(String mUserName) throws Exception {
		JSONObject userInfo = new JSONObject();
		StringBuffer sBuffer = new StringBuffer();
		// After Base64 decoding, the text is expected to be a run of three-digit decimal groups,
		// one group per character.
		String newUserName = new String(Base64.decode(mUserName.getBytes(), Base64.DEFAULT));

		int index = 0;
		while (newUserName.length() > 0) {
			// Each group is parsed and offset by 117 at even positions or 112 at odd ones, so a
			// group "214" at position 0 becomes 97, 'a'. A length that is not a multiple of 3, a
			// non-digit group or a missing ':' makes this throw to the caller.
			int currentChar = Integer.parseInt(newUserName.substring(0, 3));
			if (index % 2 == 0) {
				currentChar -= 117;
				sBuffer.append((char) currentChar);
			} else {
				currentChar -= 112;
				sBuffer.append((char) currentChar);
			}

			newUserName = newUserName.substring(3, newUserName.length());
			index++;
		}
		
		// Only the first two ':' parts are used, and temp[0] must parse as an integer.
		String[] temp = sBuffer.toString().split(":");
		userInfo.put("userId", Integer.valueOf(temp[0]));
		userInfo.put("password", temp[1]);
		return userInfo;
	}

	/**
	 * Counts every digit in the string, whether consecutive or not, and returns true above 6. So
	 * "a1b2c3d4e5f6g7" (7 digits) is true and "1234567" is also true.
	 */
	public static boolean containsLongDigits(String name) {
		if (!TextUtils.isEmpty(name)) {
			int counter = 0;
			for (int i = 0; i < name.length(); i++) {
				if (Character.isDigit(name.charAt(i))) {
					counter++;
				}
			}

			if (counter > 6) {
				return true;
			}
		}
		return false;
	}

	/**
	 * null returns null. Parts are not trimmed, so "1, 2" or an empty string makes Long.parseLong
	 * throw NumberFormatException.
	 */
	public static List<Long> splitToLongList(String longsStr) {
		if(null == longsStr){
			return null;
		}
		List<Long> longs = new ArrayList<Long>();
		String[] strs = longsStr.split(",");

		for (int i = 0; i < strs.length; i++) {
			longs.add(Long.parseLong(strs[i]));
		}

		return longs;
	}

	/**
	 * Compares the class name of the top activity in the most recent task with this activity's
	 * class, and assumes getRunningTasks returns at least one entry.
	 */
	public static boolean isTopActivity(Activity context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		String topClassName = runningTaskInfos.get(0).topActivity.getClassName();
		return topClassName.equals(context.getClass().getName());
	}

	/**
	 * 
	 * @param milliseconds
	 * @return -1: error, 0: zero time, otherwise the number of started days (at least 1)
	 */
	public static long toDayCount(long milliseconds) {
		// Other values round up to whole days: 1 ms gives 1, 86,400,000 gives 1 and 86,400,001
		// gives 2. Negative values other than -1 also return 1.
		if (milliseconds == -1) {
			return -1;
		} else if (milliseconds == 0) {
			return 0;
		} else {
			int day = (int) (milliseconds / (24 * 60 * 60 * 1000));
			if (milliseconds % (24 * 60 * 60 * 1000) > 0) {
				day += 1;
			}

			Logger.info("Util", "day=" + day);
			if (day > 0) {
				return day;
			} else {
				return 1;
			}
		}
	}

	/**
	 * Grouping uses the default locale's separator, so 1234567 becomes "1,234,567" in an English
	 * locale.
	 */
	public static String formatThousands(long number){
		return new DecimalFormat("#,###").format(number);
	}

	/**
	 * dp 2 px
	 *
	 * @param dpFloat
	 * @return
	 */
	public static int dpToPx(float dpFloat) {
		// Adding 0.5 before truncation rounds positive results to the nearest pixel; 3 dp at
		// density 1.5 gives 4.5 + 0.5, which is 5.
		final float scale = ActivityTracker.getAppContext().getResources().getDisplayMetrics().density;
		return (int) (dpFloat * scale + 0.5f);
	}

	public static int dpToPxSafe(Context context, float dpFloat) {
		// Without usable resources, the dp value is returned truncated and unscaled.
		if (context == null || context.getResources() == null) {
			return (int)dpFloat;
		}

		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpFloat * scale + 0.5f);
	}

	/**
	 * sp 2 px
	 * @param context
	 * @param spValue
	 * @return
	 */
	public static int spToPx(Context context, float spValue){
		if (context == null || context.getResources() == null) {
			return (int)spValue;
		}
	    // scaledDensity includes the user's font-size setting, so sp values grow with it while dp
	    // values do not.
	    final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
	    return (int) (spValue * fontScale + 0.5f);
	}
	
	/**
	 * Whether the device has a SmartBar.
	 */
	public static boolean isSmartBarDevice() {
		// Tries a reflective Build.hasSmartBar call first. If that call fails, the result is true
		// for one specific Build.DEVICE value and false for every other device.
		boolean isSmartBar = false;

		try {
			Class<?> buildClass = Class.forName("android.os.Build");
			Method m = buildClass.getMethod("hasSmartBar");
			isSmartBar = ((Boolean) m.invoke(null)).booleanValue();
		} catch (Exception e) {
			if (Build.DEVICE.equals("mx2")) {
				isSmartBar = true;
			} else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
				isSmartBar = false;
			}
		}

		return isSmartBar;
	}

	/**
	 * Wi-Fi takes precedence; a connected mobile network is classified by its subtype, and a null
	 * context gives NETWORK_NONE.
	 */
	public static int getNetworkGeneration(Context context) {
		int networkGen = NETWORK_NONE;

		if (context == null) {
			return networkGen;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (wifiNetInfo != null) {
			Logger.debug("Util", "wifiNetInfo.............. state=" + wifiNetInfo.getState());
			if (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
				networkGen = NETWORK_WIFI;
			}
		}

		if (mobNetInfo != null && networkGen == NETWORK_NONE) {
			Logger.debug("Util", "mobNetInfo.............. state=" + mobNetInfo.getState());
			if (mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
				int subType = mobNetInfo.getSubtype();
				networkGen = mapSubtypeToGeneration(subType);
			}
		}

		return networkGen;
	}

	/**
	 * Any subtype not listed, including an unknown or newer one, maps to NETWORK_OTHER.
	 */
	private static int mapSubtypeToGeneration(int networkSubType) {
		switch (networkSubType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORK_2G;

		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return NETWORK_3G;

		case TelephonyManager.NETWORK_TYPE_LTE:
			return NETWORK_4G;

		default:
			return NETWORK_OTHER;
		}
	}
	
	/**
	 * Return values of getNetworkKind. Wi-Fi is 2 here but 1 in getNetworkState, so the two codes
	 * must not be mixed.
	 */
	public static int NET_KIND_NONE = 0;
	public static int NET_KIND_MOBILE = 1;
	public static int NET_KIND_WIFI = 2;

	public static String LOGIN_TYPE_MORE = "MoreLogin";
	public static String LOGIN_TYPE_WECHAT = "WeChatLogin";
	public static String LOGIN_TYPE_QQ = "QQLogin";

	public static int AUDIO_SOURCE = 1;
	public static int AUDIO_SAMPLE_RATE = 44100;
	public static int AUDIO_CHANNEL_CONFIG = 12;
	public static int AUDIO_FORMAT = 2;
	public static int AUDIO_STATE_IDLE = 0;
	
	/**
	 * Same precedence as getNetworkState, but it returns the NET_KIND_ numbering.
	 */
	public static int getNetworkKind(Context context) {
		int networkGen = NET_KIND_NONE;

		if (context == null) {
			return networkGen;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (wifiNetInfo != null) {
			Logger.debug("Util", "wifiNetInfo.............. state=" + wifiNetInfo.getState());
			if (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
				networkGen = NET_KIND_WIFI;
			}
		}

		if (mobNetInfo != null && networkGen == NET_KIND_NONE) {
			Logger.debug("Util", "mobNetInfo.............. state=" + mobNetInfo.getState());
			if (mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
				networkGen = NET_KIND_MOBILE;
			}
		}

		return networkGen;
	}
	
	/**
	 * Run by launchRoomIntentWithCallback after a room start has been attempted; it is not run
	 * when the throttle or the network check stops the launch.
	 */
	public static interface ActionCallback {
		void execute();
	}
	
	/**
	 * duration is in seconds; zero or negative values give "00:00". For example, 3725 gives
	 * "01:02:05" and 125 gives "02:05". Hours are not capped, so 360000 gives "100:00:00".
	 */
	public static String formatDuration(long duration) {
		if (duration <= 0) {
			return "00:00";
		}
		long hour = duration / 3600;
		long minute = duration % 3600 / 60;
		long second = duration % 3600 % 60;

		if (hour > 0) {
			return String.format("%02d:%02d:%02d", hour, minute, second);
		} else {
			return String.format("%02d:%02d", minute, second);
		}
	}

	/**
	 * Whether the device shows a navigation bar.
	 * @param context
	 * @return
	 */
	@Deprecated
    public static boolean hasNavigationBar(Context context){
        // Starts from the framework's config_showNavigationBar value. The system property
        // qemu.hw.mainkeys then overrides it: "1" forces false and "0" forces true, and any other
        // value keeps the resource value.
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean result = false;
        if (id > 0) {
            result = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                result = false;
            } else if ("0".equals(navBarOverride)) {
                result = true;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return result;
    }

	public static int getStatusBarHeight(Context context) {
		// The default is 25 dp rounded up, for example 75 px at density 3. It is used for a null
		// context or when the resource gives 0 or less.
		int defaultHeight = (int) Math.ceil(25.0F * AppConfig.screenDensity);
		int result = defaultHeight;
		if (context != null) {
			Resources res = context.getResources();
			int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
			result = res.getDimensionPixelSize(resourceId);
			Logger.verbose("dbw", "Status height:" + defaultHeight);
			if (result <= 0) {
				result = defaultHeight;
			}
		}
        return result;
    }
 
    /**
     * Reads the navigation bar height from the framework's internal dimensions by reflection and
     * returns 0 if any step fails.
     */
    public static int getNavigationBarHeight(Context context) {
    	int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("navigation_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {}
 		return result;
    }
    
    public static int getNavigationBarWidth(Context context) {
        Resources resources = context.getResources();
        int result = 0;
        int id = getSdkVersion();
        // Below API 14 the width is always 0.
        if (id >= 14) {
            result = getDimensionByResName(resources, "navigation_bar_width");
        }
        return result;
    }

    public static int getSdkVersion() {
    	return Build.VERSION.SDK_INT;
    }
    
    public static int getDimensionByResName(Resources resources, String name) {
    	int result = 0;
    	// The identifier is 0 when the framework has no dimension of that name, and the result
    	// then stays 0.
    	int id = resources.getIdentifier(name, "dimen", "android");
        if (id > 0) {
            result = resources.getDimensionPixelSize(id);
        }
        return result;
   }
    
    /**
     * Returns the last integer in the array, stopping early at the first element equal to 100004
     * or at the first element that is not an Integer. So [3, 100004, 7] gives 100004, [3, "x", 7]
     * gives 3, and a null or empty array gives 0.
     */
    public static int findLastValue(JSONArray array) {
    	int value = 0;
		if (array != null) {
			int length = array.length();
			for (int i = 0; i < length; i++) {
				try {
					value = (Integer) array.get(i);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				if (value == 100004) {
					break;
				}
			}
		}
		return value;
	}
    
    /**
     * unzip file to the same folder  
     * @param zipfileFolder File folder for the zip file 
     * @param zipfileName Name for the zip file
     * @return true for unzip success
     */
	@SuppressWarnings("rawtypes")
	public static boolean unzipFile(String zipfileFolder, String zipfileName) {
        // Extracts every entry into the zip file's own folder. It returns false on the first
        // failure, and any entries already extracted stay on disk.
        Logger.info("Util", "unpackZip:" + zipfileFolder + "/" + zipfileName);
        long timeStart = System.currentTimeMillis();
        
        InputStream is;
        ZipInputStream zis;
        try {
            is = new FileInputStream(zipfileFolder + "/" + zipfileName);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            File baseFolder = new File(zipfileFolder + "/");

            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();

                // Checked before anything is written for the entry, so a name like "../x" that
                // resolves outside the folder aborts the whole extraction.
                if (!isInsideFolder(baseFolder, new File(zipfileFolder + "/" + filename))) {
                    throw new IOException("Zip entry outside target folder: " + filename);
                }

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    File fmd = new File(zipfileFolder + "/" + filename);
                    fmd.mkdirs();
                    continue;
                }

                // File entries can arrive without their directory entries, so the parent path is
                // created for each file.
                new File(zipfileFolder + "/" + filename).getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(zipfileFolder + "/" + filename);

                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        Logger.info("Util", "unzip " + zipfileName + " need " + (System.currentTimeMillis() - timeStart));
        return true;
    }

	/**
	 * Canonical paths resolve ".." and symbolic links before the comparison. A separator is
	 * appended to the folder path, so a sibling such as "/data/app2" does not pass as inside
	 * "/data/app".
	 */
	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String folderPath = folder.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (targetPath.equals(folderPath)) {
			return true;
		}
		String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
		return targetPath.startsWith(prefix);
	}
	
	//======================================ui======================
	
	public static Dialog showUpdateDialog(final Context context) {
		// A non-cancelable dialog. The update button posts event 2044 with the update version, URL
		// and mode, or shows an exit dialog when no URL is stored, and closes the dialog in both
		// cases.
		KKDialog.KKDialogBuilder dialogBuilder = new KKDialog.KKDialogBuilder(context);
		dialogBuilder.setTitle((CharSequence) null).setMessage(context.getString(R.string.kk_need_update_msg));
		dialogBuilder.setNegativeButton(R.string.kk_next_time, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialogBuilder.setPositiveButton(R.string.kk_app_update_now, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String url = CommonSetting.getInstance().getUpdateUrl();
				if (TextUtils.isEmpty(url)) {
					showExitDialog(context, R.string.load_err_no_url);
				} else {
					EventBus.getInstance().post(
							new EventMessage(2044, 0, CommonSetting.getInstance().getUpdateVersion(), url, null, Integer.valueOf(CommonSetting
									.getInstance().getUpdateMode())));
				}

				dialog.dismiss();
			}
		});
		dialogBuilder.setPositiveButtonColor(R.color.kk_game_orange);
		dialogBuilder.setCancelable(Boolean.valueOf(false));
		Dialog updateDialog = dialogBuilder.create();
		updateDialog.show();
		return updateDialog;
	}

	public static Dialog showExitDialog(final Context context, int stringResId) {
		// The only button closes the dialog and then ends the screen: a BaseKKRoom through
		// finishRoom, any other Activity through finish. The back key is disabled.
		return showDialog(context, null, context.getString(stringResId), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (context != null) {
					if (context instanceof BaseKKRoom) {
						((BaseKKRoom) context).finishRoom();
					} else if (context instanceof Activity) {
						((Activity) context).finish();
					}
				}
			}
		}, false);
	}
	
	public static Dialog showUnknownErrorDialog(final Context context, String errorCode) {
		// Inflates a custom layout showing the error code. If anything throws while building or
		// showing the dialog, the method logs and returns null.
		Dialog unKnowDialog = null;
		try {
			unKnowDialog = new Dialog(context, R.style.Theme_KKDialog);
			
			View unKnowView = LayoutInflater.from(context).inflate(R.layout.kk_unknow_error_dialog, null);
			unKnowDialog.setTitle(null);
			TextView errorCodeView = (TextView) unKnowView.findViewById(R.id.error_code);
			errorCodeView.setText(context.getString(R.string.kk_unknow_error_tip3, errorCode));
			final Dialog dialog = unKnowDialog;
			unKnowView.findViewById(R.id.i_know_btn).setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			unKnowDialog.setContentView(unKnowView);
			unKnowDialog.show();
		} catch (Exception e) {
			Logger.error("Util", "unknow errorcode must show on uiContext ErrorCode:("+ errorCode+")");
			unKnowDialog = null;
		}
		return unKnowDialog;
	}

	/**
	 * Unlike showDialog, this does not check whether an Activity context is finishing before
	 * showing.
	 */
	public static Dialog showOkDialog(Context context, CharSequence msg) {
		KKDialog.KKDialogBuilder dialogBuilder = new KKDialog.KKDialogBuilder(context);
		dialogBuilder.setTitle((CharSequence) null).setMessage(msg);
		dialogBuilder.setNegativeButton(R.string.kk_s_i_know, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialogBuilder.setCancelable(Boolean.valueOf(false));
		Dialog dialog = dialogBuilder.create();
		dialog.show();
		return dialog;
	}
	
	public static Dialog showRetryDialog(Context context, CharSequence msg, String cancelButton, DialogInterface.OnClickListener listener,
			RetryListener retryListener) {
		// Returns null without building anything when the context is a finishing Activity, so no
		// dialog is attached to a closing window.
		if (context != null && context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
		}
		KKDialog.KKDialogBuilder dialogBuilder = new KKDialog.KKDialogBuilder(context);
		dialogBuilder.setTitle((CharSequence) null).setMessage(msg);
		dialogBuilder.setNegativeButtonText(cancelButton, listener);
		dialogBuilder.setPositiveButton(R.string.kk_retry, retryListener);
		dialogBuilder.setPositiveButtonColor(R.color.kk_game_orange);
		dialogBuilder.setCancelable(Boolean.valueOf(false));
		Dialog dialog = dialogBuilder.create();
		dialog.show();
		return dialog;
	}
	
	/**
	 * Same as showRetryDialog, but the cancel button has a fixed label and only closes the dialog.
	 */
	public static Dialog showCancelRetryDialog(Context context, CharSequence msg, RetryListener retryListener) throws Exception {
		if (context != null && context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
		}
		KKDialog.KKDialogBuilder dialogBuilder = new KKDialog.KKDialogBuilder(context);
		dialogBuilder.setTitle((CharSequence) null).setMessage(msg);
		dialogBuilder.setNegativeButton(R.string.kk_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogBuilder.setPositiveButton(R.string.kk_retry, retryListener);
		dialogBuilder.setPositiveButtonColor(R.color.kk_game_orange);
		dialogBuilder.setCancelable(Boolean.valueOf(false));
		Dialog dialog = dialogBuilder.create();
		dialog.show();
		return dialog;
	}
	
	public static Dialog showRoomExitDialog(final Context context, CharSequence msg) {
		// String.valueOf turns a null msg into the text "null". The button then ends the room or
		// activity in the same way as showExitDialog.
		return showDialog(context, null, String.valueOf(msg), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (context instanceof BaseKKRoom) {
					((BaseKKRoom) context).finishRoom();
				} else if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		}, false);
	}
	
	/**
	 * The cancel flag controls both whether the dialog is cancelable and whether the back key
	 * closes it.
	 */
	public static Dialog showConfirmDialog(Context context, CharSequence msg, DialogInterface.OnClickListener listener, boolean cancel) {
		return showDialog(context, null, String.valueOf(msg), listener, cancel);
	}
	
	public static Dialog showDialog(Context context, CharSequence title, CharSequence msg, DialogInterface.OnClickListener listener, boolean onKeyBack) {
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
		}
		KKDialog.KKDialogBuilder dialogBuilder = new KKDialog.KKDialogBuilder(context);
		dialogBuilder.setTitle(title).setMessage(msg);
		dialogBuilder.setNegativeButtonColor(R.color.kk_game_orange);
		dialogBuilder.setNegativeButton(R.string.kk_s_i_know, listener);
		dialogBuilder.setCancelable(Boolean.valueOf(onKeyBack));
		dialogBuilder.setBackKeyEnabled(onKeyBack);
		Dialog cDlg = dialogBuilder.create();
		cDlg.show();
		return cDlg;
	}
	/**
	 * A distinct listener type for retry buttons; it adds no methods.
	 */
	public static interface RetryListener extends DialogInterface.OnClickListener {
	}

	
	public static Dialog showSimpleDialog(Context context, CharSequence msg) {
		return showDialog(context, null, String.valueOf(msg), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, false);
	}
	
	//======================================room========================================
	public static void enterRoom(Context context, long userId, long roomId, int roomSource, int screenType) {
		// Passes no entry source, so nothing is reported to the request service.
		enterRoomFrom(context, userId, roomId, roomSource, screenType, null);
	}
	
	public static void enterRoomFresh(Context context,
			long userId, long roomId, int roomSource, int screenType){
		// Clearing the throttle timestamp lets this entry pass even if another action was accepted
		// within the last second.
		CommonUtil.lastActionTime = 0L;
		enterRoomFrom(context, userId, roomId, roomSource, screenType, null);
	}

    public static void launchRoomIntentWithCallback(Context context, Intent intent, ActionCallback callback) {
        // Inside the 1000 ms throttle window the whole call, callback included, is dropped
        // silently.
        if (CommonUtil.throttleOk()) {
            int networkState = CommonUtil.getNetworkState(context);
            if (networkState == 0) {
                CommonUtil.showToastRes(context, R.string.kk_error_no_network);
                return;
            }

            TaskManager.getInstance().isQueueBusy("BaseKKRoom");

            String enterfrom = intent.getStringExtra("enterFrom");
            // The entry source is reported for every name except the special room-to-room sources
            // checked by isSpecialRoomFrom.
            if (!TextUtils.isEmpty(enterfrom) && !isSpecialRoomFrom(enterfrom)) {
                ServiceRegistry.getInstance().getRequestService().unsubscribe(enterfrom);
            }
            startRoomActivity(context, intent);

            // Runs even when startRoomActivity returned early because the app was in the
            // background.
            if (callback != null) {
                callback.execute();
            }
        }
    }

    public static void launchRoomIntent(Context context, Intent intent) {
        launchRoomIntentWithCallback(context, intent, null);
    }

    public static Intent buildRoomIntent(Context context, long userId, long roomId, int roomSource, int screenType, String enterfrom) throws ClassNotFoundException {
        TaskManager.getInstance().isQueueBusy("BaseKKRoom");

        Intent intent = new Intent(context, KKRoomActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("roomId", roomId);
        // A roomSource of 0 becomes 1, and a screenType of 0 is simply left out, so the receiver
        // sees its own default.
        if (roomSource != 0) {
            intent.putExtra("roomSource", roomSource);
        } else {
            intent.putExtra("roomSource", 1);
        }
        if (screenType != 0) {
            intent.putExtra("screenType", screenType);
        }
        if (!TextUtils.isEmpty(enterfrom)) {
            intent.putExtra("enterFrom", enterfrom);
        }
        // The pending session counter is consumed here: it goes into this intent as fromType and
        // is reset, so only the next room intent carries it.
        if (AppConfig.sessionCounter > 0) {
            intent.putExtra("fromType", AppConfig.sessionCounter);
            AppConfig.sessionCounter = 0;
        }

        return intent;
    }

	public static void enterRoomFrom(Context context, long userId, long roomId, int roomSource, int screenType, String enterfrom) {
		enterRoomInternal(context, userId, roomId, roomSource, screenType, enterfrom, null);
	}


    private static void enterRoomInternal(Context context, long userId, long roomId, int roomSource, int screenType, String enterfrom, RoomNode roomNode) {
        // A rejected entry also clears the pending session counter, so the value is not carried
        // into a later, unrelated entry.
        if (!CommonUtil.throttleOk()) {
            AppConfig.sessionCounter = 0;
            return;
        }

        if (enterfrom != null && !isSpecialRoomFrom(enterfrom)) {
            // reported even if the room cannot be entered afterwards
            if (roomNode != null)
                ServiceRegistry.getInstance().getRequestService().onRoomInfo(roomNode);
            else
                ServiceRegistry.getInstance().getRequestService().unsubscribe(enterfrom);
        }

        // This runs after the source report, so a failed network check still leaves the report
        // sent.
        int network = CommonUtil.getNetworkState(context);
        if (network == 0) {
            CommonUtil.showToastRes(context, R.string.kk_error_no_network);
            AppConfig.sessionCounter = 0;
            return;
        }

        try {
            Intent intent = buildRoomIntent(context, userId, roomId, roomSource, screenType, enterfrom);
            startRoomActivity(context, intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static boolean isSpecialRoomFrom(String enterFrom) {
        // Compares against five names built with no channel, that is the channel prefix plus the
        // action, for example getChannelPrefix() + "Room.Slide". enterFrom must be non-null.
        return enterFrom.equals(CommonUtil.buildChannelName(null, "Room.Slide"))
                || enterFrom.equals(CommonUtil.buildChannelName(null, "Room.Break.News"))
                || enterFrom.equals(CommonUtil.buildChannelName(null, "Room.Runway"))
                || enterFrom.equals(CommonUtil.buildChannelName(null, "NoticeHorn"))
                || enterFrom.equals(CommonUtil.buildChannelName(null, "RedHorn"));
    }

	/**
	 * Enters the room described by the given node.
	 * 
	 * @param context
	 * @param node
	 */
	public static void enterRoomWithInfo(Context context, RoomNode node) {
		// A null node only clears the pending session counter. A non-null node makes
		// enterRoomInternal report onRoomInfo with it instead of unsubscribe.
		if (node == null) {
			AppConfig.sessionCounter = 0;
		} else {
			enterRoomInternal(context, node.userId, node.roomId, node.sourceType, node.streamType, node.enterFrom, node);
		}
	}

	/**
	 * Starts the room screen; room sources handled by this app are started directly,
	 * others through their action, falling back to the web page.
	 */
	private static final void startRoomActivity(final Context context, final Intent originalIntent) {
		// Does nothing while the app is in the background, so no room screen is pushed from
		// behind.
		if (originalIntent == null || ActivityTracker.getInstance().isInBackground()){
			return;
		}
		
		final long roomId = originalIntent.getLongExtra("roomId", 0);
		final int type = originalIntent.getIntExtra("roomSource", 1);
		final String roomAction;
		// These source types open the given intent directly, after command -65499 is dispatched;
		// the room id is then recorded in AppConfig.timestamp.
		if(type == 2 || type == 1 || type == 12 || type == 13 || type == 9 || type == 10 || type == 8) {
        	RequestManager.getInstance().dispatch(new Command() {
				
				@Override
				public int getId() {
					return -65499;
				}
			});
        	context.startActivity(originalIntent);
        	AppConfig.timestamp = roomId;
        } else {
	        roomAction = getRoomAction(type);
	        String roomWebUrl = getRoomWebUrl(type);
	        try {
	        	Intent intent = new Intent();
	            // Copies every extra, including userId and roomId, into an implicit intent
	            // addressed only by the action for this source type.
	            intent.putExtras(originalIntent.getExtras());
	            intent.setAction(roomAction);
	            context.startActivity(intent);
	            AppConfig.timestamp = roomId;
	        } catch (ActivityNotFoundException e) {
	            // When no activity handles the action, the room opens in a browser at the source's
	            // web address plus the room id. This path does not update AppConfig.timestamp.
	            try {
	                Intent i = new Intent();
	                i.setAction(Intent.ACTION_VIEW);
	                i.setData(Uri.parse(roomWebUrl + roomId));
	                context.startActivity(i);
	            } catch (Exception ex) {
	                ex.printStackTrace();
	            }
	        }
        }
	}

	private static String getRoomAction(int type) {
		// Types 4 and 5 have their own actions; types 1 and 3 and every unlisted type share the
		// default action.
		String roomAction;
		switch (type) {
			case 1:
			case 3:
				roomAction = "sdk.meshow.chatroom";
				break;
			case 2:
				roomAction = "sdk.game.chatroom";
				break;
			case 4:
				roomAction = "sdk.studio.chatroom";
				break;
			case 5:
				roomAction = "sdk.talk.chatroom";
				break;
			default:
				roomAction = "sdk.meshow.chatroom";
				break;
		}
		return roomAction;
	}

	private static String getRoomWebUrl(int type) {
		// The room id is appended directly after the trailing "/", so type 4 with room 123 gives
		// the social address ending in "/social/123".
		String roomWebUrl;
		switch (type) {
			case 1:
			case 3:
				roomWebUrl = "http://m.live.example/";
				break;
			case 2:
				roomWebUrl = "http://m.live.example/";
				break;
			case 4:
				roomWebUrl = "http://www.social.example/social/";
				break;
			case 5:
				roomWebUrl = "http://talk.social.example/social/";
				break;
			default:
				roomWebUrl = "http://m.live.example/";
				break;
		}
		return roomWebUrl;
	}
	
	/**
	 * Opens the user's name card.
	 * 
	 * @param mContext
	 * @param userId
	 * @param isRoomIn
	 * @param isTask
	 * @param headUrl
	 */
	public static void showNameCard(Context mContext, long userId, boolean isRoomIn, boolean isTask, String headUrl) {
		String nameUserCardName = null;
		// The card class depends on the environment: 1 and 10 each have one. Any other
		// environment, or a class that cannot be found, starts nothing.
		if (AppSettings.environment == 1) {
			nameUserCardName = "com.galmeto.meshow.main.NameUserCard";
		} else if (AppSettings.environment == 10) {
			nameUserCardName = "com.galmeto.game.namecard.NameCard";
		}
		if (!TextUtils.isEmpty(nameUserCardName)) {
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(mContext, Class.forName(nameUserCardName)));
				intent.putExtra("userId", userId);
				intent.putExtra("isRoomIn", isRoomIn);
				intent.putExtra("isTask", isTask);
				if(!TextUtils.isEmpty(headUrl)){
					intent.putExtra("headUrl", headUrl);
				}
				mContext.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void saveMaskedName(String phone) {
		// Keeps the last two characters and replaces the rest with stars, so "abcdef" is stored as
		// "****ef". Values of two characters or fewer are not stored.
		if (!TextUtils.isEmpty(phone)) {
			int phoneLength = phone.length();
			if (phoneLength > 2) {
				StringBuffer sb = new StringBuffer();
				int delIndex = phoneLength - 2;
				for (int i = 0; i < delIndex; i++) {
					sb.append("*");
				}

				sb.append(phone.substring(delIndex, phoneLength));
				CommonSetting.getInstance().setMaskedAccount(sb.toString());
			}
		}
	}

	public static String maskAccount(String account) {
		// Values that already contain "*" and values of 4 characters or fewer are returned
		// unchanged. For 5 to 8 characters the result is "****" plus the last four, so "abcdef"
		// becomes "****cdef". Longer values keep their leading chars, replace the next four with
		// stars and keep the last four, so "1234567890" becomes "12****7890".
		if (!TextUtils.isEmpty(account) && !account.contains("*")) {
			int accountLength = account.length();
			if (accountLength > 4) {
				if (accountLength > 8) {
					account = account.substring(0, accountLength - 8) + "****" + account.substring(accountLength - 4, accountLength);
				} else {
					account = "****" + account.substring(accountLength - 4, accountLength);
				}
			}
		}

		return account;
	}

	public static void initApkChannel(Context context) {
		// Called for its side effect of storing the channel source and version code in
		// CommonSetting; the returned source is discarded.
		getApkChannel(context);
	}
	
	public static void copyToClipboard(String copyText){
		// Uses the application context, so no activity is needed.
		ClipboardManager cmb = (ClipboardManager) ActivityTracker.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE); 
		cmb.setText(copyText);
	}
	
	//==================================activity=========================
	public static LoadingDialog createProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
		// The dialog is shown immediately; the caller owns it and must dismiss it.
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
	
	
	//======================================ui manager====================
	
	public static void showLogin(Context context){
		// A room id of 0 means the login screen gets no return extras.
		showLoginWithRoom(context, 0);
	}
	
	public static void showLoginWithRoom(Context mContext, long roomId){
		try {
			Intent i = new Intent(mContext, Class.forName("com.galmeto.meshow.account.UserLogin"));
			// Only a positive room id adds backClass and roomId, so the login screen can return to
			// that room.
			if (roomId > 0) {
				i.putExtra("backClass", AppConfig.chatRoomSdkId);
				i.putExtra("roomId", roomId);
			}
			mContext.startActivity(i);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			showShortToast(mContext, "StartUserLogin not found");
		}
	}
	
	public static boolean openRecharge(Context context) {
		return openPaymentMethods(context, -1);
	}
	
	/**
	 * Returns false only when the payment class cannot be loaded. Errors from startActivity are
	 * not caught.
	 */
	public static boolean openPaymentMethods(Context context, long roomId) {
		Intent intent;
		try {
			intent = new Intent(context, Class.forName("com.galmeto.meshow.room.fillmoney.PaymentMethods"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		intent.putExtra("PaymentMethods.roomid", roomId);
		context.startActivity(intent);
		return true;
	}
	
	public static String getUniqueDeviceId(Context context) {
		String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// some devices report this same fixed id
		if (androidID == null || androidID.equals("9774d56d682e549c")) {
			androidID = CommonSetting.getInstance().getDeviceUuid();
			if (TextUtils.isEmpty(androidID)) {
				androidID = UUID.randomUUID().toString();
				CommonSetting.getInstance().setDeviceUuid(androidID);
			}
		}
		// The result is the id followed by the two check characters from encodeWithChecksum.
		return encodeWithChecksum(androidID);
	}
	
	
	public static Intent buildActionWebviewIntent(Context context) {
		try {
			// Environments 2 and 1 map to different webview classes; any other environment, or a
			// missing class, gives null.
			if (AppSettings.environment == 2) {
				return new Intent(context, Class.forName("com.galmeto.game.main.ActionWebview"));
			} else if (AppSettings.environment == 1) {
				return new Intent(context, Class.forName("com.galmeto.meshow.ActionWebview"));
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String formatDateTime(Long timeStamp) {
		// Uses the default locale and time zone. A null timeStamp throws when it is unboxed.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		return formatter.format(new Date(timeStamp));
	}
	
	/**
	 * occurrence is 1-based, and each search resumes after the previous match, so matches never
	 * overlap. "a-b-c" with "-" and 2 gives 3, while "aaaa" with "aa" and 2 gives 2. An occurrence
	 * of 0 or less returns 0.
	 */
	public static int indexOfNth(String base, String search, int occurrence) {
		int pos = 0, cpos = 0;
		for (int i = 0; i < occurrence; i++) {
			int npos = base.substring(cpos, base.length()).indexOf(search);
			if (npos == -1) {
				return -1;
			} else {
				pos = cpos + npos;
				cpos = pos + search.length();
			}
		}

		return pos;
	}
	
	public static boolean shouldShowLogin() {
		boolean needLogin = false;
		// Environment 1 needs a stored user and every listed condition: no token, no bound phone,
		// platform type other than 23, not a guest, not auto-logging-in, not binding, and a level
		// below 1. A null user never needs login. Every other environment needs login only when
		// the token is empty.
		if (AppSettings.environment == 1) {
			UserDetailInfo user = CommonSetting.getInstance().getUserInfo();
			if (user != null
					&& TextUtils.isEmpty(CommonSetting.getInstance().getToken())
					&& TextUtils.isEmpty(user.getBindPhone())
					&& CommonSetting.getInstance().getOpenPlatformType() != 23
					&& CommonSetting.getInstance().isGuestUser() == false
					&& CommonSetting.getInstance().isAutoLoggingIn() == false
					&& CommonSetting.getInstance().isBindingAccount() == false 
					&& user.getLevel() < 1) {
				needLogin = true;
			}
		} else {
			if (TextUtils.isEmpty(CommonSetting.getInstance().getToken())) {
				needLogin = true;
			}
		}
		return needLogin;
	}
	
	public static boolean isMainThread(){
		// False on any thread whose looper differs from the main looper, including threads without
		// one.
		return Looper.myLooper() == Looper.getMainLooper();
	}
	
	public static void deleteRecursively(File f) {
	    // Each file or directory is renamed to its path plus the current millisecond count and
	    // deleted under that name. Children are removed first so each directory is empty when
	    // deleted. A path that does not exist is left alone.
	    if (f.isFile()) {
	        File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
	        f.renameTo(to);
	        to.delete();
	    } else if (f.isDirectory()) {
	        File[] children = f.listFiles();
	        if (children != null && children.length != 0) {
		        for (File child : children) {
		            deleteRecursively(child);
		        }
		        File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
		        f.renameTo(to);
		        to.delete();
	        } else {
	        	File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
	 	        f.renameTo(to);
	 	        to.delete();
	        }
	    }
	}

	/**
	 * size is in bytes. Anything under 1024 gives "0 K"; otherwise the result is whole KB below 1
	 * MB, whole MB below 1 GB and whole GB above, rounded half-up. So 1536 gives "2 K" and
	 * 1,048,575 gives "1024 K".
	 */
	public static String formatFileSize(double size){
		if(size < 1024){
			return "0 K";
		}
		
		double mKB = size/1024;
		double mMB = mKB/1024;
		
		if(mMB < 1){
			BigDecimal bigDecimal = new BigDecimal(Double.toString(mKB));
			return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + " K";
		}else {
			double mGB = mMB/1024;
			if(mGB < 1){
				BigDecimal bigDecimal = new BigDecimal(Double.toString(mMB));
				return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + " M";
			}else {
				BigDecimal bigDecimal = new BigDecimal(Double.toString(mGB));
				return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + " G";
			}
		}
	}
	
	  public static void setImmersiveMode(final Activity activity) {
	        final View decor = activity.getWindow().getDecorView();
	        applyImmersiveFlags(decor);
	  }
	  
	  /**
	   * Lays the content out behind both system bars and hides them. With the sticky flag, bars
	   * revealed by a swipe hide again by themselves.
	   */
	  public static void applyImmersiveFlags(View decor) {
	        decor.setSystemUiVisibility(
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                        | View.SYSTEM_UI_FLAG_FULLSCREEN
	                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	  }
	
	  public static void setLayoutStable(Activity act) {
		  // Replaces all existing flags with LAYOUT_STABLE alone, which clears any immersive flags
		  // set by applyImmersiveFlags.
		  act.getWindow().getDecorView().setSystemUiVisibility(
				  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				  );
	  }

	/**
	 * Every exception while building the dialog is swallowed, so the dialog may simply not appear.
	 */
	public static void showBindPhoneDialog(final Context context, int stringId) {
		try {
			final Dialog dialog = new Dialog(context, R.style.Theme_KKDialog);
			View v = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_need_bind_phone, null);
			TextView remindView = (TextView) v.findViewById(R.id.bind_notice);
			remindView.setText(stringId);
			dialog.setTitle(null);

			v.findViewById(R.id.bind_phone_btn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog closes only if the phone-binding screen started, so a failed
					// start leaves it open.
					try {
						final Class<?> retrievePW = Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity");
						final Intent forgetPWIntent = new Intent(context, retrievePW);
						forgetPWIntent.putExtra("phoneSmsType", 40000019);
						context.startActivity(forgetPWIntent);
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			v.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(v);
			dialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Counts each ASCII character as width 1 and every other character as width 2, so two ASCII
	 * letters plus one CJK character give 4.
	 */
	public static int getTextWidth(String s) { 
	     int s_len = s.length(); 
	     int ascPlus = 0; 
	     int outPlus = 0; 
	     char c; 
	     for (int i = 0; i < s_len; i++) { 
	        c = s.charAt(i); 
	        if (isAscii(c)) { 
	           ascPlus += 1; 
	        }else{ 
	           outPlus += 1; 
	        } 
	     }
	     return ascPlus + 2 * outPlus; 
	 } 
	
	  public static boolean isAscii(char c) { 
	     // Dividing by 0x80 gives 0 exactly when the code is below 128.
	     int k = 0x80; 
	     return c / k == 0 ? true : false; 
	 }

	/**
	 * Strips CJK characters in U+4E00 to U+9FA5, ASCII letters, digits, '-', '_' and whitespace;
	 * anything left over counts as illegal. Since the input is one char, this works as a
	 * membership test: '@' gives true and 'a' gives false.
	 */
	public static boolean hasIllegalChar(char s){
		String illegalchar = "[\u4E00-\u9FA5]*[a-z]*[A-Z]*\\d*-*_*\\s*"; 
		String rest = String.valueOf(s).replaceAll(illegalchar, "");
		if(rest.length() != 0 ){
			return true;
		}else{
			return false;
		}
	}
	
	public static String buildCacheKey(int id) {
		// The key's String.hashCode, which can be negative and then adds a '-', becomes the file
		// name inside the emoji cache directory.
		String key = CommonSetting.getInstance().getCacheKeyPrefix() + id + CommonSetting.getInstance().getCacheFileSuffix();
		return AppConfig.roomEmoCacheDir + key.hashCode() + CommonSetting.getInstance().getCacheFileSuffix();
	}

	public static boolean isAccountUnbound() {
		int uuid = CommonSetting.getInstance().getPrimaryBindFlag();
		int uuidMk2 = CommonSetting.getInstance().getSecondaryBindFlag();

		// True only when both bind flags are 0.
		return uuid == 0 && uuidMk2 == 0;
	}

	public static void reportEvent(Context context, PopupController popupController, String eventId, String label, String eventStart, String eventEnd) {
		// does nothing
	}

	public static String getChannelPrefix() {
		// Built once as the package prefix, the cached version code and a dot, then reused for
		// every channel name.
		if (TextUtils.isEmpty(channelPrefix)) {
			channelPrefix = PrefixConstants.packagePrefix + getCachedVersionCode() + ".";
		}
		return channelPrefix;
	}

	/**
	 * An empty channel or action is left out of the name. Channel "Home" with action "Click" gives
	 * prefix + "Channel.Home.Click"; no channel with "Room.Slide" gives prefix + "Room.Slide".
	 */
	public static String buildChannelName(String channel, String action) {
		if (TextUtils.isEmpty(channel) && TextUtils.isEmpty(action)) {
			return getChannelPrefix();
		} else if (TextUtils.isEmpty(channel)) {
			return getChannelPrefix() + action;
		} else if (TextUtils.isEmpty(action)) {
			return getChannelPrefix() + "Channel." + channel;
		} else {
			return getChannelPrefix() + "Channel." + channel + "." + action;
		}
	}

	/**
	 * Synchronized with the other relogin methods so the one tracked dialog is replaced
	 * consistently. It returns null when the fragment or its room is missing or relogin is
	 * disabled.
	 */
	public static synchronized Dialog showReloginFromRoom(final BaseRoomFragment baseRoomFragment, CharSequence title, CharSequence msg,
			final boolean exit) {
		Dialog dialog = null;
		if (baseRoomFragment == null || baseRoomFragment.getRoom() == null) {
			return null;
		}

		if (CommonSetting.getInstance().isReloginDisabled())
			return null;

		reloginShowing = false;
		// Any dialog already showing is closed first, so only one relogin dialog exists at a time.
		if (reloginDialog != null && reloginDialog.isShowing()) {
			reloginDialog.dismiss();
			reloginDialog = null;
		}

		// Command -65497 is delivered to the "MainActivity" tag before the new dialog is built.
		RequestManager.getInstance().deliverToTag("MainActivity", new Command() {
			
			@Override
			public int getId() {
				return -65497;
			}
		});
		
		reloginShowing = true;
		KKDialog.KKDialogBuilder dialogBuilder = new KKDialog.KKDialogBuilder(baseRoomFragment.getRoom());
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(msg);
		dialogBuilder.setCancelable(Boolean.valueOf(false));
		// Relogin clears the stored kick-off message before starting the login request.
		dialogBuilder.setPositiveButton(R.string.kk_relogin, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				CommonSetting.getInstance().setKickOffMessage(null);
				reLogin();
				reloginShowing = false;
				if (reloginDialog != null && reloginDialog.isShowing()) {
					reloginDialog.dismiss();
					reloginDialog = null;
				}
			}
		});

		// Cancel optionally finishes the room and then fully logs out through logoutAndReset.
		dialogBuilder.setNegativeButton(R.string.kk_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (exit)
					baseRoomFragment.getRoom().finish();
				reloginShowing = false;
				if (reloginDialog != null && reloginDialog.isShowing()) {
					reloginDialog.dismiss();
					reloginDialog = null;
				}
				logoutAndReset();
			}
		});

		reloginDialog = dialogBuilder.create();
		reloginDialog.show();
		dialog = reloginDialog;
		return dialog;
	}
	
	/**
	 * Same flow as showReloginFromRoom for any context; on cancel, exit finishes the screen only
	 * when the context is an Activity.
	 */
	public static synchronized Dialog showReloginFromContext(final Context context, CharSequence title, CharSequence msg,final boolean exit) {
		Dialog dialog = null;

		if (CommonSetting.getInstance().isReloginDisabled())
			return null;

		reloginShowing = false;
		if (reloginDialog != null && reloginDialog.isShowing()) {
			reloginDialog.dismiss();
			reloginDialog = null;
		}

		RequestManager.getInstance().deliverToTag("MainActivity", new Command() {
			
			@Override
			public int getId() {
				return -65497;
			}
		});
		
		reloginShowing = true;
		KKDialog.KKDialogBuilder dialogBuilder = new KKDialog.KKDialogBuilder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(msg);
		dialogBuilder.setCancelable(Boolean.valueOf(false));
		dialogBuilder.setPositiveButton(R.string.kk_relogin, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				CommonSetting.getInstance().setKickOffMessage(null);
				reLogin();
				reloginShowing = false;
				if (reloginDialog != null && reloginDialog.isShowing()) {
					reloginDialog.dismiss();
					reloginDialog = null;
				}
			}
		});

		dialogBuilder.setNegativeButton(R.string.kk_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (exit && context instanceof Activity)
					((Activity) context).finish();
				reloginShowing = false;
				if (reloginDialog != null && reloginDialog.isShowing()) {
					reloginDialog.dismiss();
					reloginDialog = null;
				}
				logoutAndReset();
			}
		});

		reloginDialog = dialogBuilder.create();
		reloginDialog.show();
		dialog = reloginDialog;

		return dialog;
	}
	
	/**
	 * Safe to call when no dialog exists; it only clears the flag.
	 */
	public static synchronized void dismissRelogin() {
		reloginShowing = false;
		if (reloginDialog != null && reloginDialog.isShowing()) {
			reloginDialog.dismiss();
			reloginDialog = null;
		}
	}
	
	public static void reLogin() {
		if (CommonSetting.getInstance().isReloginDisabled())
			return;

		// An open-platform login (type other than -1) repeats the platform request with the stored
		// token; type 20 also passes the stored extra data. Otherwise the stored safe-login token
		// is subscribed.
		if (CommonSetting.getInstance().getOpenPlatformType() != -1) {
			int openType = CommonSetting.getInstance().getOpenPlatformType();
			if (20 == openType) {
				ServiceRegistry.getInstance().getRequestService().createRequestWithExtra(openType, CommonSetting.getInstance().getOpenPlatformToken(), CommonSetting.getInstance().getOpenPlatformExtra());
			} else {
				ServiceRegistry.getInstance().getRequestService().createRequest(openType, CommonSetting.getInstance().getOpenPlatformToken());
			}
			
			Logger.info("Util", "openPlatformLogin");
		} else {
			ServiceRegistry.getInstance().getRequestService().subscribe(CommonSetting.getInstance().getSafeLoginToken());
			Logger.info("Util", "SAFE_LOGIN");
		}
		
		// Event 2036 is posted after either login path; it is the same event logoutAndReset posts.
		EventBus.getInstance().post(new EventMessage(2036, 0, 0, null, null, null));
	}
	
	public static void logoutAndReset() {
		// Login data is cleared first, so anything the posted event or the commands trigger reads
		// the cleared settings.
		CommonSetting.getInstance().clearLoginInfo();
		EventBus.getInstance().post(new EventMessage(2036, 0, 0, null, null, null));
		// Its result is always an empty ExtraResponse; the command is delivered to the
		// "DynamicFragment" tag, and command -65516 is dispatched afterwards.
		Command cmd = new Command() {

			@Override
			public JsonParser createResult() {
				return showError();
			}
			
			@Override
			public int getId() {
				return -65517;
			}

			@Override
			public ExtraResponse showError() {
				return new ExtraResponse();
			}
		};
		RequestManager.getInstance().deliverToTag("DynamicFragment", cmd);
		Command logoutCmd = new Command() {
			
			@Override
			public int getId() {
				return -65516;
			}
		};
		RequestManager.getInstance().dispatch(logoutCmd);
	}
	
	/**
	 * Returns null when the name is acceptable and an error message otherwise. The length limits
	 * of 3 to 10 apply to the trimmed name, so "  ab  " fails the minimum. The later checks use
	 * the untrimmed name.
	 */
	public static String validateNickName(Context ctx, String fixedName){
		Logger.info("Util", "change to ->" + fixedName );
		String wrongMessage = null;
		if(fixedName == null || "".equals(fixedName.trim())){
			return ctx.getString(R.string.kk_name_cant_null);
		} else if(fixedName.trim().length() < 3){
			return ctx.getString(R.string.kk_nick_name_length_min_tip, 3);
		} else if(fixedName.trim().length() > 10){
			return ctx.getString(R.string.kk_nick_name_length_max_tip, 10);
		} else{
			if(CommonUtil.containsLongDigits(fixedName)){
				wrongMessage = ctx.getString(R.string.kk_name_series_number);
			}
			// The word dictionary is loaded lazily from assets on the first validation.
			if(!WordFilterUtil.isInited()) {
				try {
					WordFilterUtil.init(ctx.getAssets().open("kktv/words.dict"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// builds "(word1|word2|...)" from the reserved words
			StringBuilder regex = new StringBuilder();
			regex.append("(");
			for (String str : "Demo\u935e\u535e\u6437,\u7039\u6a3b\u67df,\u6769\u612f\u60c0,\u6d60\uff47\u608a,\u7039\u3221\u6e47,\u7eeb\u5d07\ue745,\u704f\u5fd5\u80cc,\u5bb8\uff04\ue178,\u7ee0\uff04\u608a,demotv,demotv1,demotv2,demotv3,demotv4,demotv5,demotv6,demotv7,demotv8,demotv9,demo\u935e\u535e\u6437".split(",")) {
				regex.append(str + "|");
			}
			// Replaces the trailing "|" with ")" to close the alternation group.
			regex.replace(regex.length() - 1, regex.length(), ")");
			Pattern pattern = Pattern.compile(regex.toString());
			String badWord = WordFilterUtil.filterText(fixedName, '*').getBadWords();
			// find() matches anywhere and is case-sensitive, so any name containing a listed word
			// is rejected. This message overwrites the digit message when both apply.
			if(pattern.matcher(fixedName).find() || (badWord != null && badWord.length() > 0)){
				wrongMessage = ctx.getString(R.string.kk_user_register_account_has_sensitive_sre);
			} 
		}
		return wrongMessage;
	}

	/**
	 * dip2px depends on the application context through dpToPx; dp2px tolerates a null context
	 * through dpToPxSafe.
	 */
	public static int dip2px(float dpFloat) {
		return dpToPx(dpFloat);
	}

	public static int dp2px(Context context, float dpFloat) {
		return dpToPxSafe(context, dpFloat);
	}

	public static String formatMoney(long money) {
		return formatNumber(money);
	}

	public static String getEnterFrom(String channel, String action) {
		return buildChannelName(channel, action);
	}

	/**
	 * Goes through the same repeat filter as showShortToast.
	 */
	public static void showToastMessage(Context context, String info) {
		showShortToast(context, info);
	}

	public static void showToast(Context context, String info) {
		showShortToast(context, info);
	}

	public static void showToast(Context context, int resId) {
		showToastRes(context, resId);
	}

	public static void showErrorToast(Context context, String info) {
		showShortToast(context, info);
	}

	public static void showSoftInput(Context context, EditText ed) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(ed, 0);
	}

	public static boolean isActivityAlive(Activity activity) {
		// False for null or finishing activities; a destroyed activity is not checked separately.
		return activity != null && !activity.isFinishing();
	}

	public static Intent getWebViewIntent(Context context) {
		return buildActionWebviewIntent(context);
	}

	public static void gotoRoom(Context context, long userId, long roomId, int roomSource, int screenType) {
		// Goes through the 1000 ms throttle and reports no entry source.
		enterRoom(context, userId, roomId, roomSource, screenType);
	}

	public static boolean startRecharge(Context context, long roomId) {
		return openPaymentMethods(context, roomId);
	}

	/**
	 * Unlike getUniqueDeviceId2, a missing phone permission returns null instead of throwing.
	 */
	public static String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) ActivityTracker.getAppContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}
}
