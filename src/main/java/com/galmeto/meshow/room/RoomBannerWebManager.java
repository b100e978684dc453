/*
 * Shows a rotating activity banner icon in a live room and, for banners of show type 0, a web
 * panel that slides up over the icon area. loadBanners fetches the list. A single banner is shown
 * at once, while several are rotated every ten seconds by a Timer whose task posts message 1 to
 * BannerHandler, which calls showNextBanner on the main thread. Expanding the panel stops rotation
 * and collapsing restarts it, and both persist the autoExpand choice to CommonSetting, where the
 * constructor reads it back. The loaded page calls back through the "bannerAPIJava" bridge;
 * release must come last because it destroys the WebView.
 */
package com.galmeto.meshow.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.parser.ActivityListParser;
import com.galmeto.meshow.room.request.LongPairContextRequest;
import com.galmeto.meshow.room.struct.ProductInfo;
import com.galmeto.meshow.room.util.RoomDialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomBannerWebManager {
    /**
     * Cast to Activity in BannerHandler before each rotation step, so an Activity context is
     * required for rotation.
     */
    private Context context;
    private WebView webView;
    private RelativeLayout webContainer;
    private ImageView iconView;
    private BannerHandler handler;
    /**
     * Null until a request returns code 0; reset and release set it back to null.
     */
    private ArrayList<ProductInfo> banners;
    /**
     * Banner most recently shown by showNextBanner; read by the icon click handler and by
     * onPageFinished.
     */
    private ProductInfo currentBanner;
    private long roomId;
    private long familyId;
    /**
     * True while the panel is hidden. The timer task stops all rotation as soon as it sees this
     * false.
     */
    private boolean collapsed = true;
    /**
     * Set for the length of expand or collapse; clicks, auto-expand and rotation ticks are ignored
     * meanwhile.
     */
    private boolean animating = false;
    /**
     * True when the current banner has a non-empty iconUrl, the page shown in the panel; the panel
     * can only be opened when this is set.
     */
    private boolean hasLink = false;
    /**
     * Distance below its resting place that the WebView slides in from on expand and slides out to
     * on collapse.
     */
    private float expandOffset;
    /**
     * Amplitude of the bounce that follows the expand slide.
     */
    private float shakeOffset;
    private PopupController shareHelper;
    private JSONObject userInfoJson;
    private JSONObject roomInfoJson;
    private TimerTask refreshTask;
    private Timer refreshTimer;
    private TextCallback listener;
    private boolean refreshDisabled = false;
    /**
     * Seeded from CommonSetting, set true after an expand and false after a collapse;
     * onPageFinished only auto-expands while it is true.
     */
    private boolean autoExpand = true;
    /**
     * Index of the banner the next showNextBanner call will display; wraps to 0 after the last
     * one.
     */
    private int bannerIndex = 0;
    private View rootView;
    /**
     * Gates the icon's type 1 link and the bridge's goToActivityWeb and startCustomActivity; panel
     * toggling and type 2 links ignore it.
     */
    private boolean clickEnabled = true;

    public RoomBannerWebManager(Context context, View rootView){
        this.context = context;
        this.rootView = rootView;
        expandOffset = CommonUtil.dpToPxSafe(this.context, 199f);
        shakeOffset = CommonUtil.dpToPxSafe(this.context, 9f);
        // Handler() binds to the calling thread's Looper, so the constructor must run on the main
        // thread for rotation and openHardware to reach the UI.
        handler = new BannerHandler(this);
        shareHelper = new PopupController(rootView);
        autoExpand = CommonSetting.getInstance().isRoomSocketGiftFlag();
        initViews();
    }

    /**
     * Resolves the web, web_rl and icon views from rootView and leaves all three INVISIBLE until a
     * banner arrives; the root itself is made visible.
     */
    public void initViews(){
        rootView.setVisibility(View.VISIBLE);
        webView = rootView.findViewById(R.id.web);
        webContainer = rootView.findViewById(R.id.web_rl);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setDefaultFontSize(16);
        webView.setWebViewClient(new BannerWebViewClient());
        webView.setWebChromeClient(new BannerChromeClient());
        webView.addJavascriptInterface(new BannerInterface(), "bannerAPIJava");
        try {
            // Appends the app's version name to the default user agent; if the package lookup
            // fails the default agent is kept unchanged.
            String userAgent = webView.getSettings().getUserAgentString() + "KKTV Native/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            webView.getSettings().setUserAgentString(userAgent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        iconView = rootView.findViewById(R.id.icon);
        webView.setVisibility(View.INVISIBLE);
        webContainer.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.INVISIBLE);
        // Any click with a current banner is logged, then showType decides: 0 toggles the panel if
        // there is a page and no animation is running, 1 opens linkUrl in ActionWebview, 2 passes
        // linkUrl to the listener. Other values do nothing beyond the log.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBanner != null) {
                    PageStatReporter.insertNormalPage(context, "300", "30018");
                    if (currentBanner.showType == 0) {
                        if (hasLink && !animating) {
                            if (collapsed) {
                                expand();
                            } else {
                                collapse();
                            }
                        }
                    } else if (currentBanner.showType == 1) {
                        if (clickEnabled && !TextUtils.isEmpty(currentBanner.linkUrl)) {
                            Intent intent = new Intent(context, ActionWebview.class);
                            intent.putExtra("ActionWebview.url", currentBanner.linkUrl);
                            intent.putExtra("ActionWebview.title", context.getString(R.string.activity_notify));
                            context.startActivity(intent);
                        }
                    } else if (currentBanner.showType == 2) {
                        if (!TextUtils.isEmpty(currentBanner.linkUrl) && listener != null) {
                            listener.accept(currentBanner.linkUrl);
                        }
                    }
                }
            }
        });
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so a fresh task replaces the old one each
     * time. run executes on the Timer's own thread, which is why it only posts a message instead
     * of touching views.
     */
    private void scheduleRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // rotation only runs while the web panel is collapsed
                if (!collapsed) {
                    stopRefresh();
                } else if ((null != handler) && !animating) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
    }

    /**
     * Ticks every 10000 ms after a first delay of offsetTime, and only when more than one banner
     * exists. loadBanners passes 0 so the first banner appears at once; collapse passes 10000 so
     * the banner just viewed stays ten seconds before the next one.
     */
    public void startAutoRefresh(long offsetTime) {
        if (!refreshDisabled && null != banners && banners.size() > 1) {
            if (refreshTimer == null) {
                refreshTimer = new Timer();
            }
            scheduleRefresh();
            // A repeated call keeps the same Timer and schedules the replacement task created just
            // above on it.
            if ((null != refreshTimer) && (null != refreshTask)) {
                refreshTimer.scheduleAtFixedRate(refreshTask, offsetTime, 10000);
            }
        }
    }

    /**
     * A cancelled Timer cannot accept new tasks, so it is dropped here and startAutoRefresh
     * creates a new one.
     */
    public void stopRefresh() {
        if (null != refreshTimer) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (null != refreshTask) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    public void setListener(TextCallback listener) {
        this.listener = listener;
    }

    /**
     * Picks the MIME type from the URL suffix, case-insensitively: ".../clip.MP4" becomes
     * "video/mp4", and an unlisted suffix leaves just "video/". If no app can open it,
     * startActivity throws and a failure toast is shown instead.
     */
    public void playVideo(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        String type = "";
        if (url.toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
            type = "mp4";
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".3gp")) {
            type = "3gp";
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".mov")) {
            type = "mov";
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".wmv")) {
            type = "wmv";
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".m3u8")) {
            type = "m3u8";
        }

        intent.setDataAndType(Uri.parse(url), "video/" + type);
        try {
            context.startActivity(intent);
        } catch (Exception e) {

            CommonUtil.showToastRes(context, R.string.kk_room_audio_play_failed);
        }
    }

    /**
     * Returns true, so getUserInfo adds the token whenever reservedFlag is set or the token is
     * non-empty.
     */
    private boolean isTokenAllowed(){
        return true;
    }

    /**
     * Stores the ids that getRoomInfo reports, then queues the request through TaskManager. Only a
     * code of 0 with a non-empty list has any effect.
     */
    public void loadBanners(long roomId, long familyId) {
        this.roomId = roomId;
        this.familyId = familyId;
        TaskManager.getInstance().add(new LongPairContextRequest(context, roomId, familyId, new ResultCallback<ActivityListParser>() {
            @Override
            public void onResult(ActivityListParser result) {
                if (result.getCode() == 0) {
                    banners = result.activities;
                    if (null != banners && banners.size() > 0) {
                        // One banner is shown once with no timer; two or more start rotation with
                        // no initial delay, and the first tick shows banner 0.
                        if (banners.size() == 1) {
                            showNextBanner();
                        } else {
                            startAutoRefresh(0);
                        }
                    }
                }
            }
        }));
    }

    /**
     * Locks on the class object, as release does around WebView destruction, so a banner is not
     * loaded into a WebView being torn down.
     */
    private void showNextBanner() {
        synchronized (RoomBannerWebManager.class) {
            if (null != banners && banners.size() > 0) {
                currentBanner = banners.get(bannerIndex);
                if (null != currentBanner) {
                    iconView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(currentBanner.title)) {
                        // The banner's title field is what is loaded as the icon image, while
                        // iconUrl below is the page for the panel.
                        loadImage(currentBanner.title, iconView);
                    }
                    if (TextUtils.isEmpty(currentBanner.iconUrl)) {
                        hasLink = false;
                    } else {
                        hasLink = true;
                        // Only type 0 banners use the panel, so other types set hasLink but load
                        // no page.
                        if (null != webView && !TextUtils.isEmpty(currentBanner.iconUrl) && currentBanner.showType == 0) {
                            // An empty URL is loaded before the new page, the same step reset and
                            // release use to clear the panel.
                            webView.loadUrl("");
                            webView.loadUrl(currentBanner.iconUrl);
                        }
                    }
                    // With three banners the shown indices run 0, 1, 2, 0 and so on.
                    bannerIndex++;
                    if (bannerIndex >= banners.size()) {
                        bannerIndex = 0;
                    }
                }
            } else {
                // An empty or missing list hides the icon and restarts from the first banner next
                // time.
                bannerIndex = 0;
                iconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The first image loads straight into an empty icon. Later ones flip it: 0 to 90 degrees turns
     * it edge-on in 250 ms, then 270 to 360 brings it back in another 250 ms. The new bitmap is
     * requested when the second half starts, so it appears as the icon turns back. Bitmaps are
     * sized to 96 by 55 dp.
     */
    private void loadImage(String url, ImageView imageView) {
        if (imageView != null) {
            if (imageView.getDrawable() == null) {
                Glide.with(context.getApplicationContext()).load(url).asBitmap().override(CommonUtil.dpToPxSafe(context, 96f), CommonUtil.dpToPxSafe(context, 55f)).into(imageView);
            } else {
                // flip the icon over and swap the image halfway
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "rotationX", 0.0F, 90.0F);
                animator1.setDuration(250);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "rotationX", 270.0F, 360.0F);
                animator2.setDuration(250);
                animator2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        Glide.with(context.getApplicationContext()).load(url).asBitmap().override(CommonUtil.dpToPxSafe(context, 96f), CommonUtil.dpToPxSafe(context, 55f)).into(imageView);
                    }
                });
                AnimatorSet set = new AnimatorSet();
                set.play(animator1).before(animator2);
                set.start();
            }
        }
    }

    private class BannerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // expand once automatically for banners flagged to pop up
            if (!"about:blank".equals(url) && hasLink && currentBanner != null && currentBanner.sortIndex == 1 && !animating && collapsed && currentBanner.showType == 0 && autoExpand) {
                currentBanner.sortIndex = 0;
                expand();
            }
        }
    }

    private class BannerChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Methods here are called by page script on a WebView background thread rather than the main
     * thread, which is why openHardware posts its view change through handler.
     */
    private class BannerInterface {
        @JavascriptInterface
        public String getUserInfo() {
            if (CommonSetting.getInstance().isVisitor()) {
                return "";
            }
            userInfoJson = new JSONObject();
            try {
                if (MeshowSetting.getInstance().getUserId() > 0) {
                    userInfoJson.put("userId", CommonSetting.getInstance().getUserId());
                }
                if (AppSettings.reservedFlag || (!TextUtils.isEmpty(MeshowSetting.getInstance().getToken()) && isTokenAllowed())) {
                    userInfoJson.put("token", MeshowSetting.getInstance().getToken());
                }
                userInfoJson.put("sex", String.valueOf(MeshowSetting.getInstance().getSex()));
                if (!TextUtils.isEmpty(MeshowSetting.getInstance().getAvatarUrl())) {
                    userInfoJson.put("avatarUrl", MeshowSetting.getInstance().getAvatarUrl());
                }
                userInfoJson.put("currentMoney", String.valueOf(MeshowSetting.getInstance().getMoney()));
                if (!TextUtils.isEmpty(MeshowSetting.getInstance().getNickName())) {
                    userInfoJson.put("nickName", MeshowSetting.getInstance().getNickName());
                }
                if (!TextUtils.isEmpty(MeshowSetting.getInstance().getPhoneNumber())) {
                    userInfoJson.put("phoneNumber", MeshowSetting.getInstance().getPhoneNumber());
                }
                userInfoJson.put("richLv", String.valueOf(MeshowSetting.getInstance().getRichLevel()));
                userInfoJson.put("vipType", String.valueOf(MeshowSetting.getInstance().getVipType()));
                userInfoJson.put("isActor", String.valueOf(MeshowSetting.getInstance().getActorTag()));
                userInfoJson.put("appId", String.valueOf(AppSettings.environment));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return userInfoJson.toString();
        }

        @JavascriptInterface
        public String getRoomInfo() {
            roomInfoJson = new JSONObject();
            try {
                roomInfoJson.put("roomId", roomId);
                roomInfoJson.put("familyId", familyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return roomInfoJson.toString();
        }

        @JavascriptInterface
        public void goToActivityWeb(String title, String url) {
            if (!TextUtils.isEmpty(url) && clickEnabled) {
                Intent intent = new Intent(context, ActionWebview.class);
                intent.putExtra("ActionWebview.url", url);
                if (TextUtils.isEmpty(title)){
                    intent.putExtra("ActionWebview.title", context.getString(R.string.activity_notify));
                } else {
                    intent.putExtra("ActionWebview.title", title);
                }
                context.startActivity(intent);
            }
        }

        @SuppressLint("DefaultLocale")
        @JavascriptInterface
        public void startVideo(String url) {
            if (null != url) {
                playVideo(url);
            }
        }

        @JavascriptInterface
        public void openHardware() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && null!=webView) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != webView) {
                            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void startCustomActivity(String clazz, String[] extraName, String[] extraValue) {
            if (clickEnabled) {
                Intent intent;
                try {
                    intent = new Intent(context, Class.forName(clazz));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (null != extraName && extraName.length > 0 && null != extraValue) {
                    for (int i = 0; i < extraName.length; ++i) {
                        if (i < extraValue.length && !TextUtils.isEmpty(extraName[i]) && !TextUtils.isEmpty(extraValue[i])) {
                            // numeric values are passed as long, anything else as string
                            try {
                                intent.putExtra(extraName[i], Long.valueOf(extraValue[i]));
                            } catch (Exception e) {
                                intent.putExtra(extraName[i], extraValue[i]);
                            }
                        }
                    }
                }
                context.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void sharePage(String title, String desc, String imageUrl, String sharePageUrl) {
            // Nothing is shared when desc is empty; the other arguments are passed on as given.
            if (!TextUtils.isEmpty(desc)) {
                RoomDialogUtils.reportEvent(context, shareHelper, title, desc, imageUrl, sharePageUrl);
            }
        }

        @JavascriptInterface
        public void onTicketPurchased(int ticketNum) {
            // Negative counts are stored as 0, so -3 becomes 0 and 5 stays 5.
            MeshowSetting.getInstance().setTicketCount(Math.max(ticketNum, 0));
        }

        @JavascriptInterface
        public void inviteFriendRegister(String inviteCode) {
            CommonUtil.copyToClipboard(inviteCode);
        }

        @JavascriptInterface
        public void showNativeToast(String toastMessage) {
            CommonUtil.showLongToast(context, toastMessage);
        }
    }

    /**
     * Returns to the no-banner state while keeping the WebView alive, so loadBanners can be called
     * again afterwards.
     */
    public void reset() {
        if(null!=iconView){
            iconView.setVisibility(View.INVISIBLE);
            iconView.setImageBitmap(null);
        }

        if(null!=webView){
            webView.setVisibility(View.INVISIBLE);
            webView.loadUrl("");
        }
        if(null!=webContainer){
            webContainer.setVisibility(View.INVISIBLE);
        }

        banners = null;
        currentBanner = null;
        hasLink = false;
        collapsed = true;
        animating = false;
        bannerIndex = 0;
        stopRefresh();
    }

    public void saveAutoExpandState() {
        CommonSetting.getInstance().setRoomSocketGiftFlag(autoExpand);
    }

    /**
     * Slides the WebView up from expandOffset to 0 in 300 ms, then bounces through -9, 0, 4.5, 0,
     * -3 and 0 dp in 600 ms. Only when the whole set ends is the panel marked open, auto-expand
     * remembered as on, and rotation stopped.
     */
    private void expand() {
        animating = true;
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (webContainer != null) {
            webContainer.setVisibility(View.VISIBLE);
        }
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(webView, "translationY", expandOffset, 0);
        animator1.setDuration(300);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(webView, "translationY", -shakeOffset, 0, shakeOffset/2, 0, -shakeOffset/3, 0);
        animator2.setDuration(600);
        AnimatorSet set = new AnimatorSet();
        set.play(animator1).before(animator2);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                autoExpand = true;
                saveAutoExpandState();
                collapsed = false;
                animating = false;
                stopRefresh();
            }
        });
    }

    /**
     * Slides the WebView down to expandOffset in 300 ms. Afterwards the panel is hidden and
     * autoExpand is saved as false, so later banners do not pop open on their own. Rotation then
     * resumes after ten seconds.
     */
    private void collapse() {
        animating = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(webView, "translationY", 0, expandOffset);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                collapsed = true;
                animating = false;
                autoExpand = false;
                saveAutoExpandState();
                if (null != webView) {
                    webView.setVisibility(View.INVISIBLE);
                }
                if (null != webContainer) {
                    webContainer.setVisibility(View.INVISIBLE);
                }
                startAutoRefresh(10000);
            }
        });
    }

    /**
     * Pending messages are removed first so a queued tick cannot call showNextBanner after
     * teardown. The WebView is detached from its parent before it is destroyed, and its parent is
     * cast to ViewGroup, so it must still be attached. webView is null afterwards, which the other
     * null checks rely on.
     */
    public void release() {
        banners = null;
        currentBanner = null;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        stopRefresh();
        synchronized (RoomBannerWebManager.class) {
            if (null != webView) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.clearCache(true);
                webView.loadUrl("");
                webView.destroy();
                webView = null;
            }
        }
    }

    /**
     * Only moves between VISIBLE and GONE; a root left INVISIBLE is untouched by both hide and
     * show.
     */
    public void hide() {
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (rootView != null && rootView.getVisibility() == View.GONE) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the constructor thread's Looper. Message 1 shows the next banner only while the
     * activity is not finishing.
     */
    private class BannerHandler extends Handler {
        private WeakReference<RoomBannerWebManager> manager;

        public BannerHandler(RoomBannerWebManager manager) {
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void dispatchMessage(Message message) {
            super.dispatchMessage(message);
            RoomBannerWebManager m = this.manager.get();
            if (null != m) {
                switch (message.what) {
                    // 1: show the next banner
                    case 1:
                        if (null != context && !((Activity) context).isFinishing()) {
                            showNextBanner();
                        }
                        break;
                }
            }
        }
    }

}
