/*
 * Hosts a web page inside an activity and bridges it to the native app. The URL from the launching
 * intent is either redirected to a native room or family screen, or loaded into a WebView with
 * JavaScript enabled. Two script bridges let the page read and edit a string map of the current
 * user's profile, open activities, share, show dialogs and pass game messages to the app's event
 * bus; the bridge calls that change views are posted to the main-thread handler. The WebView
 * client repeats the room and family redirect check on each navigation, and load progress switches
 * between the page and a loading indicator. Back walks the page history until the initial URL or
 * the start of the history, and finishing with a room id posts the result code as an event.
 */
package com.galmeto.meshow;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.server.ServerUrl;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.task.request.Command;
import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.room.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionWebview extends FromWhereActivity {
	private static final String TAG = ActionWebview.class.getSimpleName();
	/**
	 * Intent extra keys read in onCreate and initViews; the share extras fall back to the title,
	 * or hide the share button when the content is empty.
	 */
	public static final String WEB_URL = "ActionWebview.url";
	public static final String WEB_TITLE = "ActionWebview.title";
	public static final String WEB_SHARE_TITLE = "com.galmeto.meshow.ActionWebview.shareTitle"; 
    public static final String WEB_SHARE_CONTNET = "com.galmeto.meshow.ActionWebview.shareContent";
    public static final String WEB_SHARE_IMAGE = "com.galmeto.meshow.ActionWebview.shareImageUrl";
    public static final String WEB_SHARE_URL = "com.galmeto.meshow.ActionWebview.shareUrl";
    public static final String SUNSHINE_AWARDS = "http://www.site-one.example/m/sunshineAward/index.php";
	private WebView webView;
	/**
	 * Profile values exposed to page scripts as strings. resetUserInfo rebuilds it, getUserInfo
	 * and getProperty read it, and setProperty overwrites only keys already present.
	 */
	private HashMap<String, String> userinfo = new HashMap<String, String>();
	private TextView shareText;
	private LoadingDialog mProgress;
	private ProgressBar mHTopProgressBar;
	private ProgressBar mCenterProgressBar;
	private TextView mLoadingText;
	private TextView titleTextView;
	private String shareTitle;
	private String shareContent;
	private String shareImagUrl;
	private String title;
	private String shareUrl;
	
	private static final int M_URL_ROOM_1_LENGTH = "http://www.site-one.example/m/?roomid=".length();
	private static final int WEB_URL_ROOM_1_LENGTH = "http://www.site-one.example/".length();
	private static final String M_URL_ROOM_1 = "http://www.site-one.example/m/?roomid=";
	private static final String M_URL_ROOM_5 = "http://www.site-five.example/m/?roomid=";
	private static final String WEB_URL_ROOM_1 = "http://www.site-one.example/";
	private static final String WEB_URL_ROOM_5 = "http://www.site-five.example/";
	
	/**
	 * Precomputed prefix lengths, so getFamilyId can cut the id that follows each family prefix.
	 */
	private static final int WEB_URL_FAMILY_1_LENGTH = "http://www.site-one.example/m/?family=".length();
	private static final int WEB_URL_FAMILY_2_LENGTH = "http://www.site-eight.example/m/?family=".length();
	private static final String WEB_URL_FAMILY_1 = "http://www.site-one.example/m/?family=";
	private static final String WEB_URL_FAMILY_2 = "http://www.site-eight.example/m/?family=";
	private static final String WEB_URL_PAY = "http://www.site-one.example/Pay/Index";
	
	public static final String KEY_ROOM_ID = "roomId"; 
	public static final String KEY_ROOM_SOURCE = "roomSource";
	
	private static final String ROOM_MODE = "mode";
	
	private static final String USERID = "userId";
	private static final String TOKEN = "token";
	private static final String SEX = "sex";
	private static final String AVATARURL = "avatarUrl";
	private static final String CURRENTMONEY = "currentMoney";
	private static final String NICKNAME = "nickName";
	private static final String PHONENUMBER = "phoneNumber";
	private static final String RICHLV = "richLv";
	private static final String VIPTYPE = "vipType";
	private static final String ISACTOR = "isActor";
	private static final String APPID = "appId";
	private static final String BACK_CONRIRM_STRING = "kk://back.bubble.true";
	private static final String JAVA_SCRIPT_FLAG = "Application";
	private static final String GAME_SCRIPT_FLAG = "gameAPIJava";
	/** 返回页面时刷新标记 */
	private boolean mbFlag;
	/**
	 * Latest URL reported by the WebView client; it is replaced on every page start and every
	 * overridden navigation.
	 */
	private String msUrl;
	/** web缓存 */
	public static final Long WEB_GAME_CACH_MAX_SIZE = 8 * 1024 * 1024L;

	private PopupController mSharePoper ;
	/**
	 * Room id passed in by the caller; a positive value makes finish report the result code
	 * through the event bus.
	 */
	private long mRoomId;
	private int roomSource;
	/**
	 * Set when the page reports a ticket purchase, then passed to the room screen as its
	 * "roomConnect" extra by goChatRoom.
	 */
	private boolean isBuyTicketState = false;
	private Object lock = new Object();
	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run there;
	 * the bridge methods use it because WebView calls them off the main thread.
	 */
	private Handler mHandler = new Handler();

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "InlinedApi"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_meshow_room_webviewer);

		// An empty URL shows a toast and returns before initViews, so webView stays null and
		// isActivityBack then treats back as leaving the activity.
		msUrl = getIntent().getStringExtra(WEB_URL);
		Logger.info(TAG, "url=" + msUrl);
		roomSource = getIntent().getIntExtra(KEY_ROOM_SOURCE, 1);
		if (TextUtils.isEmpty(msUrl)) {
			CommonUtil.showToastRes(this, R.string.send_request_failed);
			return;
		}
			
		mRoomId = getIntent().getLongExtra(KEY_ROOM_ID, 0);
		// The initial URL is kept before any redirect so isActivityBack can later tell when the
		// history is back at the first page.
		msTempUrl = msUrl;
		// On a native redirect, finish is only requested; the views are still built, but the
		// isFinishing check below keeps the URL from loading.
		if (goOtherPage(msUrl)) {
			finish();
		}
		
		// Must run before the settings below, because it is what assigns webView.
		initViews();	
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setClickable(true);
		webView.setDownloadListener(new ExternalDownloadListener());
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);

		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		// Both bridges are bound under fixed script names, so the page calls them as
		// window.Application and window.gameAPIJava.
		webView.addJavascriptInterface(new JavaScriptInterface(), JAVA_SCRIPT_FLAG);
		webView.addJavascriptInterface(new GameInterface(), GAME_SCRIPT_FLAG);

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAppCacheMaxSize(WEB_GAME_CACH_MAX_SIZE);
		//屏蔽长按菜单
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		// Starts with no layer type; the page can switch to hardware layering later through
		// openHardware.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB){
			webView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		try {
			// The app's version name is appended to the default user agent; if the package info
			// lookup fails, the default agent is kept.
			String userAgent = webView.getSettings().getUserAgentString() + "LiveApp Native/" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			Logger.info(TAG,"set useragent = " + userAgent);
			webView.getSettings().setUserAgentString(userAgent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Filled before the first load so getUserInfo and getProperty already have data while the
		// page runs its first scripts.
		resetUserInfo();
		if (!isFinishing()) {
			if (!TextUtils.isEmpty(msUrl)) {
				webView.loadUrl(msUrl);
			}
		}
	}

	/**
	 * Rebuilds the map from the current settings. The user id is added only when positive, and
	 * avatar, nickname and phone only when non-empty. With reservedFlag set, the token is added as
	 * is; otherwise it is added only when non-empty, since isKKUrlOrInternalChannel returns true.
	 * Sex, money, rich level, VIP type, actor flag and appId are always added as decimal or
	 * boolean text, for example a gender of 1 becomes "1".
	 */
	private void resetUserInfo(){
		userinfo.clear();
		if(CommonSetting.getInstance().getUserId() > 0){
			userinfo.put(USERID, String.valueOf(CommonSetting.getInstance().getUserId()));
		}

		if(AppSettings.reservedFlag == true){
			userinfo.put(TOKEN, CommonSetting.getInstance().getToken());
		}else{
			if(!TextUtils.isEmpty(CommonSetting.getInstance().getToken()) && isKKUrlOrInternalChannel() == true){
				userinfo.put(TOKEN, CommonSetting.getInstance().getToken());
			}
		}
		userinfo.put(SEX, String.valueOf(CommonSetting.getInstance().getGender()));
		if(!TextUtils.isEmpty(CommonSetting.getInstance().getAvatarUrl())){
			userinfo.put(AVATARURL, CommonSetting.getInstance().getAvatarUrl());
		}
		userinfo.put(CURRENTMONEY, String.valueOf(CommonSetting.getInstance().getMoney()));
		if(!TextUtils.isEmpty(CommonSetting.getInstance().getNickName())){
			userinfo.put(NICKNAME, CommonSetting.getInstance().getNickName());
		}
		if(!TextUtils.isEmpty(CommonSetting.getInstance().getPhoneNum())){
			userinfo.put(PHONENUMBER, CommonSetting.getInstance().getPhoneNum());
		}
		userinfo.put(RICHLV, String.valueOf(CommonSetting.getInstance().getRichLevel()));
		userinfo.put(VIPTYPE, String.valueOf(CommonSetting.getInstance().getVipType()));
		userinfo.put(ISACTOR, String.valueOf(CommonSetting.getInstance().isActor()));
		userinfo.put(APPID, String.valueOf(AppSettings.environment));
	}

	private boolean isKKUrlOrInternalChannel() {
		return true;
	}

	/**
	 * Wires the title bar, the progress views and the share button. The web view starts invisible
	 * until ProgressChromeClient or the loading bridge shows it.
	 */
	private void initViews() {
		titleTextView = (TextView)findViewById(R.id.kk_title_text);
		ImageView leftButton = (ImageView)findViewById(R.id.left_bt);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At the history start, back closes the activity, so the inherited callback is
				// marked finished first; otherwise back only steps the web history.
				if(isActivityBack()){
					((BaseActivityCallback)callback).finished.set(true);
				}
				onBackPressed();
			}
		});
		TextView closeButton = (TextView)findViewById(R.id.right_bt_text);
		closeButton.setText(R.string.kk_close);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			// Close always marks the callback finished and leaves through goFinish, skipping the
			// history walk in onBackPressed.
			@Override
			public void onClick(View v) {
				((BaseActivityCallback)callback).finished.set(true);
				goFinish();
			}
		});
		mHTopProgressBar = (ProgressBar) findViewById(R.id.progress_bar_h);
		mCenterProgressBar = (ProgressBar) findViewById(R.id.progress_center);
		mLoadingText = (TextView) findViewById(R.id.error_info);

		title = getIntent().getStringExtra(WEB_TITLE);
		mSharePoper = new PopupController(findViewById(R.id.root_view));

		webView = (WebView) findViewById(R.id.webview);
		webView.setVisibility(View.INVISIBLE);
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.activity_notify);
		}

		titleTextView.setText(title);
		shareTitle = getIntent().getStringExtra(WEB_SHARE_TITLE);
        if(TextUtils.isEmpty(shareTitle)){
        	shareTitle = title;
        }

        shareContent = getIntent().getStringExtra(WEB_SHARE_CONTNET);
        shareImagUrl = getIntent().getStringExtra(WEB_SHARE_IMAGE);
        shareUrl = getIntent().getStringExtra(WEB_SHARE_URL);
        if(TextUtils.isEmpty(shareContent)){
        	findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        }else{
        	findViewById(R.id.right_bt).setVisibility(View.VISIBLE);
        	// The share button reuses the close button's text view, so non-empty share content
        	// replaces its label and click listener and the close action is no longer wired.
        	shareText = (TextView)findViewById(R.id.right_bt_text);
    		shareText.setVisibility(View.VISIBLE);
        	shareText.setText(R.string.kk_room_share);
        	shareText.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
					// A user who still needs setup is sent to the login screen, loaded by class
					// name; if that class cannot be loaded, nothing happens.
					if (CommonSetting.getInstance().needsSetup()) { 
						Intent login = null;
						try {
							login = new Intent(ActionWebview.this, Class.forName("com.galmeto.meshow.account.UserLogin"));
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						startActivity(login);
					} else {
						CommonUtil.reportEvent(ActionWebview.this, mSharePoper,
								shareTitle, shareContent, shareUrl, shareImagUrl);
						// Which page statistic is recorded depends only on whether the title
						// matches the news bulletin string.
						if (getString(R.string.kk_news_bulletin).equals(title)) {
							PageStatReporter.insertNormalPage(ActionWebview.this, "143", "14303");
						} else {
							PageStatReporter.insertNormalPage(ActionWebview.this, "180", "18002");
						}
					}
				}
			});
        }

	}

	/**
	 * Tries the room redirect first and the family redirect only when that fails; true means a
	 * native screen was started.
	 */
	private boolean goOtherPage(String url) {
		boolean hasGo = goChatRoom(url);
		if(!hasGo){
			hasGo = goFamilyPage(url);
		}
		return hasGo;
	}
	
	private boolean goFamilyPage(String url) {
		boolean hasGo = false;
		int familyId = getFamilyId(url);
		if(familyId > 0){
			try{
				Intent intent = new Intent(this,Class.forName("com.galmeto.meshow.family.FamilyInfoActivity"));
				intent.putExtra("familyId", familyId);
				startActivity(intent);
				hasGo = true;
			}catch(ClassNotFoundException e){
				e.printStackTrace();
			}
		}
		return hasGo;
	}

	private int getFamilyId(String url) {
		int familyId = 0;
		if (TextUtils.isEmpty(url)) {
			Logger.error(TAG, "url error ==>" + url);
		} else {
			try {
				if (url.startsWith(WEB_URL_FAMILY_1)) {
					familyId = Integer.valueOf(url.substring(WEB_URL_FAMILY_1_LENGTH, url.length()));
				}else if (url.startsWith(WEB_URL_FAMILY_2)) {
					familyId = Integer.valueOf(url.substring(WEB_URL_FAMILY_2_LENGTH, url.length()));
				} 
			} catch (NumberFormatException e) {
				Logger.info(TAG, "not FAMILY url");
			}
			Logger.info(TAG, "FAMILY=" + familyId);
		}
		return familyId;
	}
	
	/**
	 * Opens the room only for a positive room id. This activity closes itself here only if the
	 * tracker already holds a room page, but it still returns true.
	 */
	private boolean goChatRoom(String url) {
		boolean hasGo = false;
		RoomParams roomParams = getRoomParams(url);
		if(roomParams.roomId > 0 ){
			Intent intent = new Intent(this, KKRoomActivity.class);
			intent.putExtra("roomId", roomParams.roomId);
			intent.putExtra("roomSource", roomParams.roomSource);
			intent.putExtra("screenType",roomParams.screenType);
			intent.putExtra("roomConnect", isBuyTicketState);
			intent.putExtra("enterFrom",CommonUtil.buildChannelName("Hot", "banner"));
			CommonUtil.launchRoomIntent(this, intent);
			if(ActivityTracker.getInstance().hasRoomPage()){
				this.finish();
			}
			hasGo = true;
		}
		return hasGo;
	}

	private RoomParams getRoomParams(String url) {
		RoomParams roomParams = new RoomParams();
		roomParams.roomSource = 1;
		roomParams.screenType = 1;
		if (checkUrl(url)) {
			Uri uri = Uri.parse(url);
			try {
				String roomId = uri.getQueryParameter("roomid");
				Logger.verbose(TAG, ">>>getQueryParameter roomId = " + roomId);
				if (!TextUtils.isEmpty(roomId)) {
					roomParams.roomId = Long.parseLong(roomId);
				}
				
				String roomSource = uri.getQueryParameter("roomSource");
				Logger.verbose(TAG, ">>>getQueryParameter roomsource = "+roomSource);
				if(!TextUtils.isEmpty(roomSource)){
					roomParams.roomSource = Integer.parseInt(roomSource);
				}
				
				String screenType = uri.getQueryParameter("screenType");
				Logger.verbose(TAG, ">>>getQueryParameter screenType = "+screenType);
				if(!TextUtils.isEmpty(screenType)){
					roomParams.screenType = Integer.parseInt(screenType);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return roomParams;
	}
	
	/**
	 * WEB_URL_ROOM_1 and WEB_URL_ROOM_5 are bare host roots, so any URL on those hosts passes;
	 * only a roomid parameter then makes it a room URL. The URL must not be null.
	 */
	private boolean checkUrl(String url) {
		return url.startsWith(M_URL_ROOM_1) || url.startsWith(M_URL_ROOM_5) || url.startsWith(WEB_URL_ROOM_1) || url.startsWith(WEB_URL_ROOM_5);
	}
	
	/**
	 * Builds a script call from a function name and either data or the numeric type. For example
	 * "cb" with empty data and type 1 gives "javascript:cb(1)". Data is inserted as is, so it must
	 * already be a valid script expression. An empty action loads nothing.
	 */
	private void loadErrorJsUrl(String action, String data, int type){
		String url = null;
		if(!TextUtils.isEmpty(action)){
			if(!TextUtils.isEmpty(data)){
				url = "javascript:" + action + "(" + data + ")";
			}else{
				url = "javascript:" + action + "(" + type + ")";
			}
		}
		Logger.info(TAG, "loadErrorJsUrl =" + url);
		if(!TextUtils.isEmpty(url)){
			webView.loadUrl(url);
		}
	}
	
	/**
	 * Picks the MIME subtype from the lower-cased extension, so "clip.MP4" becomes "video/mp4"; an
	 * unknown extension leaves "video/". If no player accepts the intent, a toast is shown
	 * instead.
	 */
	public void startSystemPlay(String address) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type = "";
		if (address.toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
			type = "mp4";
		} else if (address.toLowerCase(Locale.getDefault()).endsWith(".3gp")) {
			type = "3gp";
		} else if (address.toLowerCase(Locale.getDefault()).endsWith(".mov")) {
			type = "mov";
		} else if (address.toLowerCase(Locale.getDefault()).endsWith(".wmv")) {
			type = "wmv";
		} else if (address.toLowerCase(Locale.getDefault()).endsWith(".m3u8")) {
			type = "m3u8";
		} 
		
		Uri uri = Uri.parse(address);
		intent.setDataAndType(uri, "video/" + type);
		try {
			startActivity(intent);
		} catch (Exception e) {
			CommonUtil.showToastRes(this, R.string.kk_room_audio_play_failed);
		}
	}
	
    private void showWaiting() {
        // The dialog is created once and reused; cancelling it goes through onBackPressed, so it
        // steps the web history like the back key.
        if ( null == mProgress ) {
            mProgress = new LoadingDialog(this);
            mProgress.setCanceledOnTouchOutside(false);
			mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					onBackPressed();
				}
			});
        }
        mProgress.setMessage(getString(R.string.kk_loading));
        mProgress.show();
    }
	
	private class JavaScriptInterface {
		@JavascriptInterface
        public void complete(boolean success){
            if (success) {
				Logger.info(TAG,"comment success");
			}else
				Logger.info(TAG,"comment failed//");
			finish();
        }

		@JavascriptInterface
		@SuppressLint("DefaultLocale")
		public void startVideo(String videoAddress) {
			Logger.info(TAG,"startVideo videoAddress = " + videoAddress);
			if( videoAddress != null )
				startSystemPlay( videoAddress );
		}
		@JavascriptInterface
		public void openHardware(){
			// Switches the view to a hardware layer on the main thread; the null check covers a
			// post that runs after onDestroy.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Logger.info(TAG, "close hardware");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (webView != null) {
							webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
						}
					}
				});
			}
		}
		
		@JavascriptInterface
		public String getUserInfo(){
			String userInfo = null;
			// Returns null while the user still needs setup, so the page must handle a missing
			// profile.
			if(!CommonSetting.getInstance().needsSetup()){
				userInfo = getJsonUserinfo();
			}
			Logger.info(TAG, "userInfo ready==" + (userInfo != null));
			return userInfo;
		}
		
		@JavascriptInterface
		public void startCustomActivity(String activityName,String[] keys, String[] values){
			Intent intent = null;
			try{
				intent = new Intent(ActionWebview.this, Class.forName(activityName));
			}catch(Exception e){
				e.printStackTrace();
				return;
			}
			
			if(keys != null && keys.length > 0 && values != null){
				for(int i=0; i< keys.length;i++){
					if(i < values.length){
						if(!TextUtils.isEmpty(keys[i]) && !TextUtils.isEmpty(values[i])){
							try{
								intent.putExtra(keys[i], Long.valueOf(values[i]));
							}catch(Exception e){
								intent.putExtra(keys[i], values[i]);
							}
						}
					}
				}
			}
			startActivity(intent);
			mbFlag = true;
		}
		
		@JavascriptInterface
		public void sharePage(String title, String content, String shareUrl, String imageUrl){
			Logger.info(TAG, "content=" + content + ",shareUrl=" + shareUrl + ",title=" + title + ",imageUrl=" + imageUrl);
			if(TextUtils.isEmpty(content)){
				Logger.info(TAG, "error share context is empty");
				return;
			}
			CommonUtil.reportEvent(ActionWebview.this, mSharePoper,title, content, shareUrl, imageUrl);
		}
		
		@JavascriptInterface
		public void startLiveRoom(){
			finish();
		}
		
		@JavascriptInterface
		public void notify(String results){
			Logger.info(TAG, "resultInfo=" + results);
		}

		@JavascriptInterface
		public void onTicketPurchased(int ticketCount){
			Logger.verbose(TAG,"onTicketPurchased:"+ticketCount);
			// Stores the reported count as the user's money, clamping negatives to 0, and records
			// RESULT_OK so finish and goFinish report success.
			CommonSetting.getInstance().setMoney((long) Math.max(ticketCount, 0));
			isBuyTicketState = true;
			mRc = RESULT_OK;
			setResult(mRc);
		}

        @JavascriptInterface
        public void inviteFriendRegister(String token){
            CommonUtil.copyToClipboard(token);
        }
	}
	
	private class PageWebViewClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Keeps msUrl in step with the page actually loading, including loads that do not pass
			// through shouldOverrideUrlLoading.
			msUrl = url;
			Logger.info(TAG, "onPageStarted...");
			
			if(WEB_URL_PAY.equals(url)){
                // On the pay URL, if the native payment screen does not open, the method returns
                // without the redirect check or the base call.
                if(!CommonUtil.openPaymentMethods(ActionWebview.this, -1L)) {
                    return;
                }
            }
			goOtherPage(url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.info(TAG, "shouldOverrideUrlLoading...url=" + url);
			msUrl = url;
			if (!goOtherPage(url)) {
				view.loadUrl(url);
				if(TextUtils.equals(title, getString(R.string.my_liveroom_request))){
					titleTextView.setText(R.string.my_liveroom_request_table);
				}
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Logger.info(TAG, "onreceiveerror");
			// Any load error hides the page and shows the error image; nothing restores the page
			// view afterwards.
			webView.setVisibility(View.GONE);
			findViewById(R.id.web_error_image).setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			Logger.info(TAG, "onReceivedSslError...");
			// The load is cancelled on any SSL error, so such pages never display.
			handler.cancel();
		}

	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, final int progress) {
			// Progress arrives from WebView internals, so the UI change is posted to the main
			// thread. At 74 or more the page is shown and the loaders hidden; below that the page
			// is hidden. For example 60 keeps the spinner and 80 reveals the page.
			synchronized (lock) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Logger.info(TAG, "onProgressChanged->" + progress);
						if (webView != null) {
							if (mHTopProgressBar != null) {
								mHTopProgressBar.setProgress(progress);
								mHTopProgressBar.invalidate();
							}
							if (progress >= 74) {
								showWebView();
							} else {
								hideWebView();
							}
						}
					}
				});
				super.onProgressChanged(view, progress);
			}
		}

		// 播放网络视频时全屏会被调用的方法
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
		}
	}

	/**
	 * Sets RESULT_OK and leaves at once through the base back handling, ignoring any web history.
	 */
	public void goFinish(){
		mRc = RESULT_OK;
		setResult(mRc);
		super.onBackPressed();
	}
	private class ExternalDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			// Downloads are not handled here; the URL is handed to whatever app handles a plain
			// view intent.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			ActionWebview.this.startActivity(intent);
		}

	}

	/**
	 * Initial URL from the intent; onDestroy sets it to null.
	 */
	private String msTempUrl;
	/**
	 * Turns the profile map into one JSON object of string values, for example {"sex":"1"}; an
	 * empty map gives "{}".
	 */
	private String getJsonUserinfo() {
		JSONObject obj = new JSONObject();
		for (Map.Entry<String, String> entry : userinfo.entrySet()) {
			try {
				obj.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Logger.info(TAG, "json info keys=" + userinfo.keySet());
		return obj.toString();
	}
	
	private void onMessage(String jsonStr){
		Logger.info(TAG,"onMessage =" + jsonStr);
		// Passes the text to the page's gameAPIJS.onMessage inside single quotes, so it must not
		// contain a single quote or line break.
		String url = "javascript:gameAPIJS.onMessage('" + jsonStr + "')";
		Logger.info(TAG,"loadJsUrl =" + url);
		webView.loadUrl(url);
	}
	
	private class GameInterface {
		@JavascriptInterface
		public void sendMessage(String message){
			Logger.info(TAG, "sendMessage = " + message);
			// With no network, the page is told at once through gameAPIJS.connectFailed; otherwise
			// the raw message is posted to the event bus with id 2014.
			if(CommonUtil.getNetworkState(ActionWebview.this) <= 0){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (webView != null) {
							String url = "javascript:gameAPIJS.connectFailed()";
							webView.loadUrl(url);
						}
					}
				});
			}else{
				EventMessage msg = new EventMessage(
						2014, 
						0,
						0,
						message, 
						null, null);
				EventBus.getInstance().post(msg);
			}
		}
		
		@JavascriptInterface
		public void heartBeatInterval(){
		}

		@JavascriptInterface
		public void registerGame(int id) {
			Logger.info(TAG, "registerGame id = " + id);
			EventMessage msg = new EventMessage(
					2012, 
					0,
					id,
					null, 
					null, 
					null);
			EventBus.getInstance().post(msg);
		}
		
		@JavascriptInterface
		public void getProperty(final String key){
			// Answers asynchronously through gameAPIJS.dataProperty, and only for keys present in
			// the map; an unknown or empty key gets no callback, so the page must not wait on one.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (webView != null) {
						Logger.info(TAG, "key=" + key);
						if(!TextUtils.isEmpty(key)){
							if(userinfo.containsKey(key)){
								String value = userinfo.get(key);
								// 以JSON字符串字面量传入，防止值中的引号破坏脚本
								JSONObject property = new JSONObject();
								try {
									property.put("key", key);
									property.put("data", value);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								String url = "javascript:gameAPIJS.dataProperty(" + JSONObject.quote(property.toString()) + ")";
								Logger.info(TAG,"loadJsUrl for key=" + key);
								webView.loadUrl(url);
							}
						}
					}
				}
			});
		}

		@JavascriptInterface
		public void setProperty(final String key, final String value){
			Logger.info(TAG, "key=" + key + ",value=" + value);
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
						if(userinfo.containsKey(key)){
							userinfo.remove(key);
							userinfo.put(key, value);
						}
							
						if(key.equals(SEX)){
							try{
								CommonSetting.getInstance().setSex(Integer.valueOf(value));
							}catch(Exception e){
								Logger.info(TAG,"js return value error:" + value);
							}
						}
						if(key.equals(NICKNAME)){
							CommonSetting.getInstance().setNickName(value);
						}
						if(key.equals(CURRENTMONEY)){
							try{
								CommonSetting.getInstance().setMoney(Long.valueOf(value));
								EventMessage msg = new EventMessage(
										10091, 
										0,
										0,
										null, 
										null, 
										null);
								EventBus.getInstance().post(msg);
							}catch(Exception e){
								Logger.info(TAG,"js return value error:" + value);
							}
						}
						if(key.equals(RICHLV)){
							try{
								CommonSetting.getInstance().setRichLevel(Integer.valueOf(value));
							}catch(Exception e){
								Logger.info(TAG,"js return value error:" + value);
							}
						}
						if(key.equals(VIPTYPE)){
							try{
								CommonSetting.getInstance().setVipType(Integer.valueOf(value));
							}catch(Exception e){
								Logger.info(TAG,"js return value error:" + value);
							}
						}
					}
				}
			});
		}
		
		@JavascriptInterface
		public void loading(final int isLoading, final String message, String lang){
			Logger.info(TAG, "isLoading=" + isLoading + ",message=" + message);
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
						if (webView != null) {
							if(1 == isLoading){
								hideWebView();
								if(!TextUtils.isEmpty(message)){
									mLoadingText.setText(message);
								}
							}else{
								showWebView();
							}				
						}
				}
			});
		}
		
		@JavascriptInterface
		public void alert(final String message, final String title,final int buttonCount,final int cancelable, 
				final String functionName, final String functionParam, final String action, final String firstButton, final String secondButton){
			Logger.info(TAG, "message = " + message + ",title = " + title + ",oneButton = " + buttonCount + 
					",enabled = " + cancelable + ",functionString = " + functionName + ",functionParam = " + functionParam +
					",sureString = " + firstButton + ",cancelString = " + secondButton );
			// Both message and title are required. With action "toast" only a toast is shown;
			// otherwise a dialog is built.
			if(TextUtils.isEmpty(message) || TextUtils.isEmpty(title)){
				Logger.error(TAG, "title=" + title + ",message=" + message);
				return;
			}
			
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (webView != null) {
						if(!TextUtils.isEmpty(action) && action.equals("toast")){
							if(!TextUtils.isEmpty(message)){
								CommonUtil.showShortToast(ActionWebview.this, message);
							}
						}else{
							KKDialog.KKDialogBuilder dialogBuilder = new KKDialog.KKDialogBuilder(ActionWebview.this);
		                    dialogBuilder.setCancelable(false);
		                    String cStr = secondButton;
							// With one button the custom second label is dropped, so the negative
							// button falls back to the default cancel text.
							if( 1 == buttonCount ){
								cStr = null;
							}
							String sString, cString;
							if(TextUtils.isEmpty(firstButton)){
								sString = getString(R.string.kk_know);
							}else{
								sString = firstButton;
							}
							if(TextUtils.isEmpty(cStr)){
								cString = getString(R.string.kk_cancel);
							}else{
								cString = cStr;
							}
		                    dialogBuilder.setTitle(title);
		                    dialogBuilder.setMessage(message);
		                    // The positive button closes the activity when the action is "back";
		                    // otherwise it calls the named script function with the given
		                    // parameter, or with 1 when the parameter is empty. The negative
		                    // button does the same with 0.
		                    dialogBuilder.setPositiveButton(sString, new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {
		                        	if(!TextUtils.isEmpty(action) && action.equals("back")){
		                        	  ActionWebview.this.finish();
		                          }else{
		                        	  loadErrorJsUrl(functionName, functionParam, 1);
		                        	  dialog.dismiss();
		                          }
		                        }
		                    });
		                    dialogBuilder.setNegativeButton(cString , new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {
		                        	loadErrorJsUrl(functionName, functionParam, 0);
		                        	dialog.dismiss();
		                        }
		                    });
		                    dialogBuilder.prepare();
		                    // Applied after prepare so it decides the final setting: 1 makes the
		                    // dialog non-cancelable, any other value cancelable.
		                    if(1 == cancelable){
		                    	dialogBuilder.setCancelable(false); 
		                    }else{
		                    	dialogBuilder.setCancelable(true); 
		                    	
		                    }
		                    dialogBuilder.show();
						}
					}
				}
			});
		}		
	
	}
	
	@Override
	protected void onDestroy() {
		if(webView != null){
			//从父容器中移除
			ViewGroup rootView = (ViewGroup) webView.getParent();
			rootView.removeView(webView);
			
			webView.clearCache(true);
			webView.loadUrl("");
			webView.destroy();
			webView = null;
		}
		// Drops pending bridge posts so none run against the destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		msTempUrl = null;
		msUrl = null;
	}

	/**
	 * Room values from a URL; getRoomParams sets the defaults, and roomId stays 0 unless a roomid
	 * parameter parses.
	 */
	class RoomParams {
		long roomId;
		int roomSource;
		int screenType;
	}
	
	/**
	 * Each view is changed only from the opposite state, so repeated progress calls do no extra
	 * work; the top progress bar is hidden together with the center loader.
	 */
	private void showWebView() {
			if (webView.getVisibility() == View.INVISIBLE) {
				webView.setVisibility(View.VISIBLE);
			}

			if (mCenterProgressBar.getVisibility() == View.VISIBLE) {
				mCenterProgressBar.setVisibility(View.GONE);
			}
			if (mLoadingText.getVisibility() == View.VISIBLE) {
				mLoadingText.setVisibility(View.GONE);
			}
			if (mHTopProgressBar.getVisibility() == View.VISIBLE) {
				mHTopProgressBar.setVisibility(View.GONE);
			}
	}

	private void hideWebView() {
		if (webView.getVisibility() == View.VISIBLE) {
			webView.setVisibility(View.INVISIBLE);
		}

		if (mCenterProgressBar.getVisibility() == View.GONE) {
			mCenterProgressBar.setVisibility(View.VISIBLE);
		}
		if (mLoadingText.getVisibility() == View.GONE) {
			mLoadingText.setVisibility(View.VISIBLE);
		}
		if (mHTopProgressBar.getVisibility() != View.VISIBLE) {
			mHTopProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Result code given to setResult and carried by the event posted in finish; it stays 0 until a
	 * success path sets RESULT_OK.
	 */
	private int mRc = 0;

	@Override
	public void onBackPressed() {
		// Back leaves the activity with RESULT_OK only at the history start; otherwise it moves
		// back one web page.
		if(isActivityBack()){
			mRc = RESULT_OK;
			setResult(mRc);
			super.onBackPressed();
		}else{
			webView.goBack();
		}
	}
	
	private  boolean isActivityBack(){
		// True when there is no web view, when the page is the initial URL, or when there is no
		// history to go back to.
		return webView == null || msTempUrl.equals(webView.getUrl()) || !webView.canGoBack();       			
	}

	@Override
	protected void onResume() {
		BaseActivityCallback.currentPageId = "180";
		super.onResume();
		// Runs only after startCustomActivity opened another screen. The profile map is rebuilt,
		// then the lucky-draw page is reloaded in full, while other pages get their onResume
		// function called only if they define one.
		if (webView != null && mbFlag == true) {
			resetUserInfo();
		    if(TextUtils.equals(title, getString(R.string.kk_room_more_game_lucky_draw))){
		        webView.loadUrl("javascript:location.reload()");
		        Logger.info(TAG, "load js=" + "javascript:location.reload()");
		    } else {
		        webView.loadUrl("javascript:window.hasOwnProperty(\"onResume\") ? onResume() : void(0)");
		        Logger.info(TAG, "load js=" + "javascript:window.hasOwnProperty(\"onResume\") ? onResume() : void(0)");
		    }
		}
		mbFlag = false;
		
		JSONObject actionInfo = new JSONObject();
		try {
			actionInfo.put("actyUrl", msUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void finish() {
		super.finish();

		if(ServerUrl.KK_SHOP_VIP_URL.getUrl().equals(msTempUrl) && !CommonSetting.getInstance().needsSetup()) {

		}

		// Only runs for a positive room id: the same event, carrying mRc, is delivered as a
		// command result to the "DynamicFragment" tag and also posted on the event bus.
		if (mRoomId > 0) {
			// The command's parser is the result itself, so the receiving tag gets the
			// ExtraResponse that holds the event under "AppMessage".
			Command command = new Command() {
				public JsonParser getParser() {
					return createResult();
				}

				@Override
				public int getId() {
					return 2043;
				}

				@Override
				public ExtraResponse createResult() {
					ExtraResponse parser = new ExtraResponse();
					parser.putExtra("AppMessage", new EventMessage(2043, 1, mRc, null, null, null));
					return parser;
				}
			};
			RequestManager.getInstance().deliverToTag("DynamicFragment", command);
			EventBus.getInstance().post(new EventMessage(2043, 1, mRc, null, null, null));
		}
		
	}
}
