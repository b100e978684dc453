/*
 * A WebView on the X5 engine that shows forum pages and links them to native screens. The
 * two-argument constructor registers one bridge object under three script names. It also sets up
 * page and chrome clients, a download prompt, a long-press hook and a touch listener that reports
 * fast vertical flings to the caller's page handler. Most bridge methods post their work to
 * handlers bound to the constructing thread, then start activities, share, run reward and payment
 * flows, or read and write shared preferences. When a page finishes, a helper script from assets
 * is injected and the current user's fields are pushed into it. Results of activities started from
 * here arrive only if the host activity forwards them to onActivityResult.
 */
package com.cyvimex.dalewang.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.cyvimex.common.alipay.PayResult;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.common.imagePager.BigImagePagerActivity;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.bean.AvertBean;
import com.cyvimex.dalewang.bean.WfxlistBean;
import com.cyvimex.dalewang.ui.bbs.activity.ReplyActivity;
import com.cyvimex.dalewang.ui.bbs.activity.RewardListActivity;
import com.cyvimex.dalewang.ui.bbs.activity.SectionListActivity;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.biu.activity.LikePersonsActivity;
import com.cyvimex.dalewang.ui.person.activity.OtherInfoActivity;
import com.cyvimex.dalewang.ui.wallet.activity.CastplatActivity;
import com.cyvimex.dalewang.ui.wallet.bean.Castplatbean;
import com.cyvimex.dalewang.ui.wallet.bean.WalletOrderInfo;
import com.cyvimex.dalewang.ui.wallet.utils.SignUtil;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.ShareCallBack_Son;
import com.cyvimex.dalewang.widget.ShareDialog;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PaymentHandler;
import com.pingplusplus.libone.PingppOne;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.util.DeviceUtils;
import mabeijianxi.camera.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 重写的WebView，带进度条
 */
public class X5BbsWebView extends WebView {
    /**
     * Event time of the last ACTION_DOWN; subtracting it from the ACTION_UP event time gives the
     * gesture duration in milliseconds. Despite its name, downXValue holds the Y coordinate of
     * that touch down.
     */
    public long downTime;
    public float downXValue;
    /**
     * Set to true within this class only by jiaohu, when the page sends "hidview" as "1"; nothing
     * in this class sets it back to false.
     */
    private boolean ishide;
    /**
     * Content height in pixels and the bottom edge of the visible area at touch down, plus that
     * bottom edge again at touch up; comparing them tells whether the page sat at its end and
     * whether it scrolled during the gesture.
     */
    private float webViewContentHeight, webViewCurrentHeight, upHeight;
    /**
     * Time of the last back press that was turned into goBack, used by onKeyDown to ignore presses
     * within 500 ms of it.
     */
    private long mLastClickTime;
    private ProgressBar mProgressBar;
    /**
     * mUrl holds the URL last passed to setmUrl; mResourceUrl holds the hit-test extra (such as an
     * image or link address) captured on the last long press.
     */
    private String mUrl = "", mResourceUrl = "";
    /**
     * Called without a null check from onPageFinished, so callers must set it before the first
     * page finishes loading.
     */
    private WebViewOnLoadListener mWebViewonLoadListener;
    //上传文件回调参数
    private ValueCallback<Uri> mUploadFile;
    /**
     * Header map stored by setmUrl and the setter; loads started elsewhere in this class use
     * BaseUtil.setWebHead() instead of this map.
     */
    private Map<String, String> mHeadMap;
    private final static String TAG = "mosr";
    /**
     * Share title, text and link keep these defaults until jiaohu receives a shareSNS object with
     * non-empty values; shareAll and the share dialog read whatever is current.
     */
    public String shareTitile = "帖子标题";
    public String shareContent = "帖子内容";
    public String shareLink = "https://www.baidu.com/";
    /**
     * Stays null until a shareSNS payload contains shareIcon; while it is null or empty, shareAll
     * falls back to the launcher icon as the thumbnail.
     */
    private String shareIcon;
    /**
     * The whole jiaohu payload parsed by Gson, kept for the host through getBeans.
     */
    private WfxlistBean beans;
    /**
     * Shared by the share dialog and the direct ShareAction calls, so every share reports its
     * start, success, cancel or the error message as a short toast.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUitl.showShort("开始分享");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUitl.showShort("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUitl.showShort(throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUitl.showShort("取消分享");
        }
    };
    /*js相关*/
    public String castSuccessLink;//打赏成功返回刷新地址
    public String pushUid;//推送控制由JS回调得到的uid
    /**
     * URL loaded after a successful payment; toPay sets it, and the payment handler built in buy
     * reads it when the result code is 1.
     */
    public String sUrl;
    /**
     * Created with the view, so it runs posted work on the looper of the thread that built the
     * view; bridge methods post here to leave the bridge thread before touching views or starting
     * activities.
     */
    private Handler handlerJs = new Handler();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    LogUtils.logd("payResult==" + payResult.toString());
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUitl.showShort("打赏成功");

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUitl.showShort("支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUitl.showShort("打赏失败");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Stays null if the service is unavailable; startVibrato and stopVibrato check for that.
     */
    private Vibrator mVibrator;
    /**
     * Both remain null when BaseUtil.getSp() throws; editshared then does nothing and getshared
     * returns "".
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor edit;

    /**
     * Builds a bare view: no bridge, clients, download, long-press or touch listeners, and no page
     * handler are set up by this constructor.
     */
    public X5BbsWebView(Context context) {
        super(context);
    }

    /**
     * The handler receives every message sent by this view: touch-fling messages carrying an int
     * "act" and page-count updates from jiaohu.
     */
    public X5BbsWebView(Context context, Handler handel) {
        super(context);
        pageupdateHandel = handel;
        //五个版块都需要用到
        addJavascriptInterface(addjs(), "shareInfo");
        //首页和文章页，圈子页
        addJavascriptInterface(addjs(), "myjs");
        //生活，闹啦公众号，我的创建
        addJavascriptInterface(addjs(), "commonjs");
        // Settings and clients are installed before any URL is loaded, so the first page already
        // gets the custom user agent and the script injection on finish.
        initWebClient();
        initDownLoad();
        initImageEvent();
        // Used by the bridge's vibration calls; it may be null, which those calls tolerate.
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Preference access is wrapped so that a failure here does not stop construction; the
        // bridge's preference methods fall back as described on the fields.
        try {
            shared = BaseUtil.getSp();
            edit = shared.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When a LOGIN event is posted, the current page is reloaded with the web headers so the
        // server and page see the new login state.
        new RxManager().on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                loadUrl(getUrl(), BaseUtil.setWebHead());
            }
        });
        // Records position, time and scroll state on touch down and evaluates them on touch up; it
        // returns false so the WebView still scrolls normally.
        getView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent evt) {
                switch (evt.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 当点击的时候获取手指点击位置的Y坐标
                        downXValue = evt.getY();
                        downTime = evt.getEventTime();
                        // Content height is CSS height times scale, and the current height is
                        // visible height plus scroll offset, which is the visible bottom edge.
                        // Example: content 2000 at scale 1.5 gives 3000; a 1200-pixel view
                        // scrolled by 1798 gives 2998.
                        webViewContentHeight = getContentHeight() * getScale();
                        webViewCurrentHeight = getView().getHeight() + getView().getScrollY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 当抬起的时候获取手指抬起位置的Y坐标
                        float currentY = evt.getY();
                        long currentTime = evt.getEventTime();
                        float difference = Math.abs(downXValue - currentY);
                        long time = currentTime - downTime;
                        upHeight = getView().getHeight() + getView().getScrollY();
                        // The bottom test uses values captured at touch down with a 3-pixel
                        // tolerance: 3000 minus 2998 is 2, which counts as already at the end.
                        if ((webViewContentHeight - webViewCurrentHeight <= 3)) {
                            // An upward fling means the finger rose more than 600 pixels in under
                            // 400 ms. Example: down at y=1500, up at y=800 after 300 ms gives a
                            // difference of 700, so act 66 is sent.
                            if (downXValue > currentY && difference > 600 && time < 400) {
                                //上滑--显示当前跳过
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("act", 66);
                                message.setData(bundle);
                                pageupdateHandel.sendMessage(message);
                            }
                        }
                        // A downward fling counts only if the visible bottom edge did not move
                        // during the gesture, as when the page is already at its top. It uses the
                        // same 600-pixel and 400 ms thresholds and sends act 55.
                        if (webViewCurrentHeight == upHeight && downXValue < currentY && difference > 600 && time < 400) {
                            //下滑--显示返回上一页
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("act", 55);
                            message.setData(bundle);
                            pageupdateHandel.sendMessage(message);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public String getmUrl() {
        return mUrl;
    }

    /**
     * Stores the URL and loads it at once without extra headers; it returns this so calls can be
     * chained.
     */
    public X5BbsWebView setmUrl(String mUrl) {
        this.mUrl = mUrl;
        loadUrl(mUrl);
        return this;
    }

    /**
     * Loads with the given headers and keeps both values for the getters.
     */
    public X5BbsWebView setmUrl(String mUrl, Map<String, String> mHeadMap) {
        this.mUrl = mUrl;
        this.mHeadMap = mHeadMap;
        loadUrl(mUrl, mHeadMap);
        return this;
    }

    public boolean isIshide() {
        return ishide;
    }

    public void setIshide(boolean ishide) {
        this.ishide = ishide;
    }

    public String getCastSuccessLink() {
        return castSuccessLink;
    }

    public void setCastSuccessLink(String castSuccessLink) {
        this.castSuccessLink = castSuccessLink;
    }

    public Map<String, String> getmHeadMap() {
        return mHeadMap;
    }

    public ProgressBar getmProgressBar() {
        return mProgressBar;
    }

    public X5BbsWebView setmProgressBar(ProgressBar mProgressBar) {
        this.mProgressBar = mProgressBar;
        return this;
    }

    public WebViewOnLoadListener getmWebViewonLoadListener() {
        return mWebViewonLoadListener;
    }

    public X5BbsWebView setmWebViewonLoadListener(WebViewOnLoadListener mWebViewonLoadListener) {
        this.mWebViewonLoadListener = mWebViewonLoadListener;
        return this;
    }

    /**
     * The long-press listener only records the hit-test extra and returns false, so the default
     * long-press handling still runs.
     */
    private void initImageEvent() {
        getView().setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult result = getHitTestResult();

                mResourceUrl = result.getExtra();

                return false;
            }
        });


        getView().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            }
        });
    }

    /**
     * Each download request asks for confirmation first. On confirm, the URL goes to an
     * ACTION_VIEW intent so another app performs the download, and the content-disposition text is
     * shown as a toast.
     */
    private void initDownLoad() {
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, final String contentDisposition, String arg3, long arg4) {
                Log.d(TAG, "url: " + url);
                AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示")
                        .setMessage("确定下载？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUitl.showShort(contentDisposition);
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                getContext().startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                // Button colours are set after show() because an AlertDialog returns no buttons
                // until it has been shown.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(BaseUtil.getEndColor_int());
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(BaseUtil.getEndColor_int());
            }
        });
    }

    /**
     * Message code for Alipay results; mHandler matches it in case 1.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Each call builds a new bridge object, so the three registered script names get separate
     * instances that all share this view's fields. Only methods marked with JavascriptInterface
     * can be called from page script.
     */
    private WebViewJavaScriptFunction addjs() {
        return new WebViewJavaScriptFunction() {

            @Override
            public void onJsFunctionCalled(String tag) {
            }

            @JavascriptInterface
            public void jiaohu(String values) {
                try {
                    Log.i("yuqiang", "jiaohu is:" + values);
                    JSONObject jo = new JSONObject(values);
                    setBeans(new Gson().fromJson(values, WfxlistBean.class));
                    if (!jo.isNull("hidview") && "1".equals(jo.optString("hidview"))) {
                        setIshide(true);
                    }
                    if (jo != null) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        // optString returns "" for a missing key, and such empty values are
                        // skipped. A non-numeric count throws, and the outer catch then drops the
                        // rest of the payload, including the handler message.
                        if (!BaseUtil.isEmpty(jo.optString("replies_pagecount"))) {
                            bundle.putInt("pagecount", Integer.parseInt(jo.optString("replies_pagecount")));
                        }
                        if (!BaseUtil.isEmpty(jo.optString("shoucang"))) {
                            bundle.putInt("shoucang", Integer.parseInt(jo.optString("shoucang")));
                        }
                        if (!BaseUtil.isEmpty(jo.optString("praise"))) {
                            bundle.putInt("praise", Integer.parseInt(jo.optString("praise")));
                        }
                        // If a shareSNS object is present, each non-empty field replaces the
                        // current share value, link and icon are URL-decoded, and SHOWSHARE true
                        // is posted. Without it, SHOWSHARE false is posted and the earlier share
                        // values stay.
                        if (!jo.isNull("shareSNS")) {
                            JSONObject shareSNS = jo.getJSONObject("shareSNS");
                            if (!TextUtils.isEmpty(shareSNS.optString("sharelink"))) {
                                shareLink = URLDecoder.decode(shareSNS.optString("sharelink"), "UTF-8");
                            }
                            if (!TextUtils.isEmpty(shareSNS.optString("sharesubject"))) {
                                shareTitile = shareSNS.optString("sharesubject");
                            }
                            if (!TextUtils.isEmpty(shareSNS.optString("sharetext"))) {
                                shareContent = shareSNS.optString("sharetext");
                            }
                            if (!shareSNS.isNull("shareIcon")) {
                                // Unlike the other share fields, the icon is taken whenever the
                                // key is present and not null, even if its value is empty.
                                shareIcon = URLDecoder.decode(shareSNS.getString("shareIcon"), "UTF-8");
                            }
                            new RxManager().post("SHOWSHARE", true);
                        }else {
                            new RxManager().post("SHOWSHARE", false);
                        }
                        message.setData(bundle);
                        // This message carries no "act" key, unlike the messages sent by the touch
                        // listener.
                        pageupdateHandel.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void lbsPerson(String values) {
                if (BaseUtil.checkLogin(getContext())) {
                    try {
                        JSONObject object = new JSONObject(values);
                        String user_uid = object.optString("user_id");
                        if (!user_uid.equals(AppApplication.getUserItem().getUid())) {
                            Intent intent = new Intent(getContext(), OtherInfoActivity.class);
                            intent.putExtra("uid", user_uid);
                            getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @JavascriptInterface
            public void shareshow() {
                //首页使用分享逻辑
                new RxManager().post("SHOWSHARE", true);
            }

            @JavascriptInterface
            public void toSection(String mfid) {
                Intent intent = new Intent();
                intent.setClass(getContext(), SectionListActivity.class);
                intent.putExtra("fid", mfid);
                getContext().startActivity(intent);
            }

            @JavascriptInterface
            public void qrcode() {
                Intent intent = new Intent();
                intent.setClass(getContext(), CaptureActivity.class);
                getContext().startActivity(intent);
            }

            @JavascriptInterface
            public void mocuzback() {
                ((Activity) (getContext())).finish();
            }

            @JavascriptInterface
            public void webAd(String values) {
                try {
                    JSONObject object = new JSONObject(values);
                    AvertBean bean = new AvertBean();
                    bean.setImage(object.optString("image"));
                    bean.setAd_id(object.optInt("ad_id"));
                    bean.setSource("");
                    bean.setTypename(object.optString("typename"));
                    bean.setTypedata(object.optString("typedata").toString());
                    bean.setTitle(object.optString("title"));
                    bean.setAd_name(object.optString("ad_name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void tothread(final String values) {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject job = new JSONObject(values);
                            String typenum = job.optString("typenum");
                            if (StringUtils.isEmpty(typenum)) {
                                return;
                            }
                            Intent intent;
                            switch (Integer.parseInt(typenum)) {
                                case 0:
                                    intent = new Intent(getContext(), ThreadInfoActivity.class);
                                    intent.putExtra("tid", job.optString("tid"));
                                    getContext().startActivity(intent);
                                    break;
                                case 1:
                                    intent = new Intent(getContext(), SectionListActivity.class);
                                    intent.putExtra("fid", job.optString("fid"));
                                    getContext().startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void changePage(final String tid, final String pid, String uid) {
                pushUid = uid;
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        toHuiFu(tid, pid, "");
                    }
                });
            }

            @JavascriptInterface
            public void changePage(final String tid, final String pid, final String title, String uid) {
                pushUid = uid;
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        toHuiFu(tid, pid, title);
                    }
                });
            }

            @JavascriptInterface
            public void huifu(final String tid, final String pid, final String title) {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        toHuiFu(tid, pid, title);
                    }
                });
            }

            @JavascriptInterface
            public void ydjhpl(final String pid, final String userName, final String aid) {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!BaseUtil.checkLogin(getContext())) {
                            return;
                        }
                        Intent del = new Intent(getContext(), ReplyActivity.class);
                        del.putExtra("userName", userName);
                        del.putExtra("pid", pid);
                        del.putExtra("aid", aid);
                        del.putExtra("yudujuhe", true);
                        ((Activity) getContext()).startActivityForResult(del, 1);
                        ((Activity) getContext()).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
                    }
                });
            }

            @JavascriptInterface
            public void qqconnect(final String values) {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!TextUtils.isEmpty(values)) {
                                Intent intent = new Intent();
                                intent.putExtra("return", values);
                                ((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
                            }
                            ((Activity) getContext()).finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void get_uid() {
                BaseUtil.checkLogin(getContext());
            }

            @JavascriptInterface
            public void tanchuang(String msg) {
                ToastUitl.showShort(msg);
            }

            @JavascriptInterface
            public void community_like_users(String postid) {
                try {
                    if (BaseUtil.checkLogin(getContext())) {
                        try {
                            Intent intent = new Intent(getContext(), LikePersonsActivity.class);
                            intent.putExtra("type", "from_bbsinfo");
                            intent.putExtra("tid", postid);
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void juhe_like_users(String postid) {
                try {
                    if (BaseUtil.checkLogin(getContext())) {
                        try {
                            Intent intent = new Intent(getContext(), LikePersonsActivity.class);
                            intent.putExtra("type", "juhe");
                            intent.putExtra("postid", postid);
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void click_reward(final String price, final String tid) {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseUtil.checkLogin(getContext())) {
                            if (!isNum(price)) {
                                ToastUitl.showShort("请输入正确的打赏积分");
                                return;
                            }
                            toDashang(price, tid);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void dashang(final String author_name, final String phone, final String money, final String describe, final String tid, final String type, final String authorid) {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNum(money)) {
                            ToastUitl.showShort("请输入正确的打赏金额");
                            return;
                        }
                        castSuccessLink = X5BbsWebView.this.getUrl();
                        Castplatbean castplatbean = new Castplatbean();
                        castplatbean.setName(author_name);
                        castplatbean.setPhone(phone);
                        castplatbean.setMoney(money);
                        castplatbean.setRemark(describe);
                        castplatbean.setAuthorid(authorid);
                        castplatbean.setTid(tid);
                        castplatbean.setType(type);
                        if (BaseUtil.checkLogin(getContext())) {
                            CastplatActivity.startAction((Activity) getContext(), castplatbean);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void reward_list(String tid) {
                Intent mIntent = new Intent(getContext(), RewardListActivity.class);
                mIntent.putExtra("tid", tid);
                getContext().startActivity(mIntent);
            }

            @JavascriptInterface
            public void openImage(final String img, final String imglist) {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject resultObj = new JSONObject(imglist);
                            JSONArray js = resultObj.getJSONArray("imglist");
                            List<String> imageList = new ArrayList<>();
                            for (int i = 0; i < js.length(); i++) {
                                imageList.add(js.getString(i));
                            }
                            BigImagePagerActivity.startImagePagerActivity((Activity) getContext(), imageList, imageList.indexOf(img));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void shareMore() {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //方式0分享更多
                            shareAll(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void shareWeixin() {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //方式2分享微信
                            shareAll(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void getuid() {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadUrl("javascript:get_uids('" + ((AppApplication.getUserItem() == null || StringUtils.isEmpty(AppApplication.getUserItem().getUid())) ? "" : AppApplication.getUserItem().getUid()) + "')");
                            }
                        });
                    }
                });
            }

            @JavascriptInterface
            public String getauth() {
                return (AppApplication.getUserItem() == null || TextUtils.isEmpty(AppApplication.getUserItem().getAuth())) ? "" : AppApplication.getUserItem().getAuth();
            }

            @JavascriptInterface
            public void shareWeiCof() {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //方式3分享朋友圈
                            shareAll(3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            /**
             * 0 分享对话框
             * 2 微信好友
             * 3 朋友圈
             * 4 QQ好友
             * 5 QQ空间
             * 6 收藏
             * 7 复制
             * @param typeNum 分享方式
             */
            @JavascriptInterface
            public void shareAll(final int typeNum) {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ShareCallBack_Son sharedSon = new ThreadInfoActivity();
                            SHARE_MEDIA share_media = null;
                            String action = "";
                            // Case 0 shows the share dialog and leaves both share_media and action
                            // empty, so nothing below runs. Cases 2 to 5 pick a platform, 6 and 7
                            // pick a local action, and any other number does nothing.
                            switch (typeNum) {
                                case 0:
                                    //分享对话框
                                    new ShareDialog(getContext(), umShareListener, shareIcon, shareLink, shareTitile, shareContent);
                                    break;
                                case 2:
                                    share_media = SHARE_MEDIA.WEIXIN;
                                    break;
                                case 3:
                                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                                    break;
                                case 4:
                                    share_media = SHARE_MEDIA.QQ;
                                    break;
                                case 5:
                                    share_media = SHARE_MEDIA.QZONE;
                                    break;
                                case 6:
                                    action = "collect";
                                    break;
                                case 7:
                                    action = "copy";
                                    break;
                                default:
                                    break;
                            }
                            // With no platform chosen, only the copy and collect actions do
                            // anything. Copy puts the trimmed share link on the clipboard, and
                            // collect is passed to the ShareCallBack_Son instance.
                            if (share_media == null) {
                                if (!BaseUtil.isEmpty(action)) {
                                    if (TextUtils.equals(action, "copy")) {
                                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setPrimaryClip(ClipData.newPlainText(null, shareLink.trim()));
                                        ToastUitl.showShort("内容已复制到剪切板");
                                    } else if (TextUtils.equals(action, "collect")) {
                                        sharedSon.collect();
                                    }
                                }
                            } else {
                                UMWeb umWeb;
                                UMImage image;
                                //图片
                                if (TextUtils.isEmpty(shareIcon)) {
                                    image = new UMImage(getContext(), R.mipmap.ic_launcher);
                                } else {
                                    image = new UMImage(getContext(), shareIcon);

                                }
                                //链接
                                umWeb = new UMWeb(shareLink);
                                //标题
                                umWeb.setTitle(shareTitile);
                                //缩略图
                                umWeb.setThumb(image);
                                //描述
                                umWeb.setDescription(shareContent);
                                // The share goes straight to the chosen platform with the current
                                // link, title, text and thumbnail, and results are reported
                                // through umShareListener.
                                new ShareAction((Activity) getContext()).setPlatform(share_media).setCallback(umShareListener).withMedia(umWeb).share();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


            //聚合支付
            @JavascriptInterface
            public void toPay(String pay, String url, String surl) {
                // pay must be JSON with the keys title, des, price and ordernumber. If any key is
                // missing, getString throws, the catch runs, buy is not called and sUrl keeps its
                // old value. url is passed on to buy as its URL argument.
                final String payInfo = pay;
                final String mUrl = url;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(payInfo);
                            buy(jsonObject.getString("title"), jsonObject.getString("des"), jsonObject.getString("price"),
                                    jsonObject.getString("ordernumber"), mUrl);
                            sUrl = surl;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //vibrator震动。
            @JavascriptInterface
            public void startVibrato() {//开启震动
                try {
                    if (mVibrator != null) {
                        // The first value is an initial wait; after it, values alternate between
                        // vibrating and waiting: wait 500 ms, vibrate 200, wait 500, vibrate 200.
                        // A repeat index of -1 plays the pattern once.
                        long[] pattern = {500, 200, 500, 200}; // 停止 开启 停止 开启
                        mVibrator.vibrate(pattern, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void stopVibrato() {//关闭震动；
                try {
                    if (mVibrator != null) {
                        // Cancels any vibration in progress, including one started by
                        // startVibrato.
                        mVibrator.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @JavascriptInterface
            public void topic() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BaseUtil.skipImageSelector(((Activity) getContext()),
                                    "请选择图片", 1, REQ_SELECT_PHOTO, true, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            /*
            * 特殊需求 先封装在这
            * */
            @JavascriptInterface
            public void editshared(String key, String value) {
                // commit() writes synchronously; the page may set any key in the preferences
                // returned by BaseUtil.getSp().
                if (edit != null) {
                    edit.putString(key, value);
                    edit.commit();
                }
            }

            @JavascriptInterface
            public String getshared(String key) {
                // Returns "" for a missing key and when the preferences could not be opened.
                if (shared != null) {
                    return shared.getString(key, "");
                } else return "";
            }

            @JavascriptInterface
            public void tonextpage(final String url) {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (X5BbsWebView.this != null) {
                                X5BbsWebView.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (X5BbsWebView.this != null) {
                                            loadUrl(url, BaseUtil.setWebHead());
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void webupdate() {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (X5BbsWebView.this != null) {
                                X5BbsWebView.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (X5BbsWebView.this != null) {
                                            reload();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void webgoback() {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (X5BbsWebView.this != null) {
                                X5BbsWebView.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (X5BbsWebView.this != null && canGoBack()) {
                                            goBack();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public String getwh() {
                JSONObject js = new JSONObject();
                try {
                    js.put("width", "" + getWidth());
                    js.put("height", "" + getHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return js.toString();
            }

            @JavascriptInterface
            public void mytoastshow(final String msg) {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ToastUitl.showShort(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void mytoasttopshow(final String msg) {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ToastUitl.showShort(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void mytoastcentershow(final String msg) {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ToastUitl.showShort(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void closemine() {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((Activity) getContext()).finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * Builds a PingppOne bill with only the alipay channel enabled. Example: name "VIP", info "1
     * month", amount "100", order "A1" gives
     * {"order_no":"A1","amount":"100","display":[{"name":"VIP","contents":["1
     * month"]}],"extras":{...}}.
     */
    private void buy(String name, String info, String amoumt, String orderNo, String URL) {
        PingppOne.enableChannels(new String[]{"alipay"});
        PingppOne.CONTENT_TYPE = "application/json";
        PingppLog.DEBUG = true;
        JSONArray billList = new JSONArray();
        billList.put(info);
        JSONObject extras = new JSONObject();
        try {
            extras.put("extra1", "extra1");
            extras.put("extra2", "extra2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject bill = new JSONObject();
        JSONObject displayItem = new JSONObject();
        try {
            displayItem.put("name", name);
            displayItem.put("contents", billList);
            JSONArray display = new JSONArray();
            display.put(displayItem);

            bill.put("order_no", orderNo);
            bill.put("amount", amoumt);
            bill.put("display", display);
            bill.put("extras", extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PingppOne.showPaymentChannels((Activity)getContext(), bill.toString(), URL, new PaymentHandler() {
            @Override
            public void handlePaymentResult(Intent data) {
                // Result code 1 loads sUrl with the web headers, 0 shows a cancelled toast and any
                // other code shows a failure toast, each toast followed by the result text; a null
                // intent shows nothing.
                if (data != null) {
                    int code = data.getExtras().getInt("code");
                    String result = data.getExtras().getString("result");
                    switch (code) {
                        case 1:
                            //支付结果成功
                            loadUrl(sUrl, BaseUtil.setWebHead());
                            break;
                        case 0:
                            //支付取消
                            ToastUitl.showShort("购买取消！" + result);
                            break;
                        default:
                            //支付失败
                            ToastUitl.showShort("购买失败！" + result);
                            break;
                    }
                }
            }
        });
    }

    /*直接回复*/
    private void toHuiFu(String tid, String pid, String title) {
        if (!BaseUtil.checkLogin(getContext())) {
            return;
        }
        if (TextUtils.isEmpty(tid)) {
            loadUrl("javascript:odz_quick_reply()");
        } else {
            Intent del = new Intent(getContext(), ReplyActivity.class);
            del.putExtra("tid", tid);
            del.putExtra("pid", pid);
            if (!BaseUtil.isEmpty(title)) {
                del.putExtra("titile", title);
            }
            ((Activity) getContext()).startActivityForResult(del, 1);
            ((Activity) getContext()).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
        }
    }


    /**
     * 打赏
     *
     * @param price
     */
    private void toDashang(String price, String tid) {
        JSONObject map = new JSONObject();
        try {
            map.put("tid", tid);
            map.put("score", Integer.parseInt(price));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            ToastUitl.showShort("请输入正确的打赏积分");
            e.printStackTrace();
            return;
        }
        Api.getDefault(2).except(map.toString())
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new RxSubscriber<Object>(getContext(), false) {
                    @Override
                    public void onCompleted() {

                    }

                    // On success, the page's closeDashang is called first to close its reward
                    // dialog, and then the current URL is reloaded with the web headers.
                    @Override
                    protected void _onNext(Object s) {
                        ToastUitl.showShort("打赏成功");
                        loadUrl("javascript:closeDashang()");
                        loadUrl(getUrl(), BaseUtil.setWebHead());
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }

    /**
     * Any text that BigDecimal can parse counts as a number, such as "5", "-3", "1.5" or "1e3".
     * Null or malformed text throws inside the try and yields false.
     */
    private static boolean isNum(String str) {
        try {
            BigDecimal big = new BigDecimal(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void getOrder(String author_name, String phone, String money) {
        JSONObject object = new JSONObject();
        try {

            object.put("channelcode", BaseUtil.WalletCode);
            object.put("phone", AppApplication.getWalletItem().getPhone());
            object.put("username", AppApplication.getUserItem().getUsername());

            object.put("busitype", "3");
            object.put("paytype", "alipay");
            object.put("tousername", author_name);
            object.put("touserphone", phone);
            object.put("money", "0.01");
            object.put("sign", SignUtil.createSign(object));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getWallDefault(7).wallerGetorder(object.toString())
                .compose(RxHelper.<WalletOrderInfo>handleResult())
                .subscribe(new RxSubscriber<WalletOrderInfo>(getContext(), false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(final WalletOrderInfo bootDetail) {
                        if ("1".equals(bootDetail.getPayType())) {//ali
                            alPay(bootDetail.getSignstr());
                        } else if ("2".equals(bootDetail.getPayType())) {//weixin
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }

    /*阿里支付*/
    public void alPay(final String sign) {
        // 完整的符合支付宝参数规范的订单信息
        Runnable payRunnable = new Runnable() {

            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the
            // result string goes to mHandler under SDK_PAY_FLAG so it is shown on that handler's
            // looper.
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity)getContext());
                String result = alipay.pay(sign, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Configures the settings, clears cache, history and session cookies each time it runs,
     * appends the app marker to the user agent, and installs the page and chrome clients.
     */
    private void initWebClient() {
        final WebSettings webSetting = getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // On Honeycomb and later, the on-screen zoom buttons are hidden while pinch zoom stays
        // enabled.
        if (DeviceUtils.hasHoneycomb()) {
            webSetting.setDisplayZoomControls(false);
        }
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // The app cache is given no size limit, and cache, database and geolocation data are
        // stored in the app's private directories.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(getContext().getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(getContext().getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(getContext().getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // CookieSyncManager must be created before getInstance is used. Session cookies are then
        // dropped, so a new view starts without the previous session's cookies.
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();
        CookieManager.getInstance().removeSessionCookie();
        clearCache(true);
        clearHistory();

        // Appends an app marker and the version name to the user agent; the injected helper script
        // checks the user agent for that marker before it calls any native method.
        try {
            String ua = webSetting.getUserAgentString();
            webSetting.setUserAgentString(ua);
            StringBuffer buffer = new StringBuffer();
            buffer.append(ua);

            buffer.append(" CyvimexApp/" + AppApplication.getPackageInfo().versionName);
            webSetting.setUserAgentString(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.loge(url);
                if (url.startsWith("mqqwpa")) {
                    Intent in = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    getContext().startActivity(in);
                } else if (url.startsWith("weixin")) {
                    Intent in = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    getContext().startActivity(in);
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    getContext().startActivity(intent);
                } else if (url.startsWith("objc://qianbao")) {
                    try {
                        // The whole URL is decoded before the prefix is removed, so a
                        // percent-encoded JSON payload becomes plain JSON. If decoding fails, the
                        // raw text is parsed instead.
                        url = URLDecoder.decode(url, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String str = url.replace("objc://qianbao/", "");
                    Gson gson = new Gson();
                    Castplatbean castplatbean = gson.fromJson(str, Castplatbean.class);
                    // The payload's callback becomes the page to return to after payment; it is
                    // stored even when the login check then stops the payment screen from opening.
                    castSuccessLink = castplatbean.getCallback();
                    if (BaseUtil.checkLogin(getContext())) {
                        CastplatActivity.startAction((Activity) getContext(), castplatbean);
                    }
                } else if (url.contains("mod=connect")) {
                    view.loadUrl(url);
                } else {
                    view.loadUrl(url, BaseUtil.setWebHead());
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Only logs each request; the default handling still decides the response.
                Log.e(TAG, "request.getUrl().toString() is " + request.getUrl().toString());
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadUrl("javascript:" + getFromAssets("cyvimex_h5.js"));
                toGiveuids();
                mWebViewonLoadListener.onLoadFinish(view, url);
            }

            // Joins the asset's lines without newlines, so the script must not depend on line
            // breaks: a line ending in a // comment would swallow the code after it. If reading
            // fails, the built-in copy below is used.
            public String getFromAssets(String fileName) {
                String Result = "";
                try {
                    InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
                    BufferedReader bufReader = new BufferedReader(inputReader);
                    String line = "";
                    while ((line = bufReader.readLine()) != null)
                        Result += line;
                } catch (Exception e) {
                    e.printStackTrace();

                    Result = "!function(){function app_invoke(name,data){var data=data||\"\";if(inCyvimex)if(\"qianbao\"==name&&data){var cmdtext=\"objc://\"+name+\"/\"+data;location.href=cmdtext}else if(isMobile.iOS()){var cmdtext=\"objc://\"+name+(data?\":/\"+data:\"\");location.href=cmdtext}else if(isMobile.Android()){\"tologin\"==name&&(name=\"get_uid\"),\"jiaohu\"==name&&(data=\"'\"+data+\"'\");var cmdtext=\"window.myjs.\"+name+\"(\"+data+\")\";eval(cmdtext)}}function make_share_data(a,e,n,o){return'{\"shareSNS\":{\"sharesubject\":\"'+(a=a||\"\")+'\",\"sharetext\":\"'+(e=e||\"\")+'\",\"sharelink\":\"'+(n=n||\"\")+'\",\"shareIcon\":\"'+(o=o||\"\")+'\"}}'}var isMobile={Android:function(){return!!navigator.userAgent.match(/Android/i)},BlackBerry:function(){return!!navigator.userAgent.match(/BlackBerry/i)},iOS:function(){return!!navigator.userAgent.match(/iPhone|iPad|iPod/i)},Windows:function(){return!!navigator.userAgent.match(/IEMobile/i)},any:function(){return isMobile.Android()||isMobile.BlackBerry()||isMobile.iOS()||isMobile.Windows()}},inCyvimex=!!navigator.userAgent.match(/CyvimexApp/i),CyvimexJS={uid:0,user:null,callback:null,openLogin:function(){app_invoke(\"tologin\")},openQR:function(){app_invoke(\"qrcode\")},goBack:function(){app_invoke(\"mocuzback\")},getUserId:function(a){if(\"function\"==typeof a){if(CyvimexJS.uid)return void a(CyvimexJS.uid);CyvimexJS.callback=a}app_invoke(\"getuid\")},showShareButton:function(a,e,n,o){app_invoke(\"jiaohu\",make_share_data(a,e,n,o)),setTimeout(function(){app_invoke(\"shareshow\")},300)},openShareMenu:function(a,e,n,o){app_invoke(\"jiaohu\",make_share_data(a,e,n,o)),setTimeout(function(){app_invoke(\"shareMore\")},300)},startPay:function(a,e,n,o,i,t,c){var i=i||\"\";app_invoke(\"qianbao\",'{\"appcode\":\"'+a+'\",\"outtradeno\":\"'+e+'\",\"outtradetitle\":\"'+n+'\",\"outtradedetail\":\"'+n+'\",\"money\":\"'+o+'\",\"remark\":\"'+(t=t||\"\")+'\",\"attachmsg\":\"empty\",\"expiredtime\":\"'+(c=c||30)+'\",\"callback\":\"'+i+'\"}')}};window.MOJS=CyvimexJS,window.Cyvimex_callback_getuid=function(a){var a=a||0;\"function\"==typeof CyvimexJS.callback&&CyvimexJS.callback(a)},window.get_uids=function(a){var a=a||0;\"function\"==typeof CyvimexJS.callback&&CyvimexJS.callback(a)},window.cyvimex_set_user=function(a,e,n,o,i){var a=a||0,e=e||\"\",n=n||\"\",o=o||\"\",i=i||\"\";a&&!CyvimexJS.uid&&(CyvimexJS.uid=a,CyvimexJS.user={uid:a,username:e,avatar:n,channelid:o,address:i}),\"function\"==typeof MOJSready&&MOJSready()}}();";

                }
                return Result;
            }

            // Calls cyvimex_set_user with uid, username, avatar, channel id and "0", passing empty
            // strings when no user is logged in. The script keeps only the first non-empty uid it
            // receives on a page.
            public void toGiveuids() {
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl("javascript:" + "cyvimex_set_user" +
                                "('" + (AppApplication.getUserItem() == null ? "" : AppApplication.getUserItem().getUid()) + "'" +
                                ",'" + (AppApplication.getUserItem() == null ? "" : AppApplication.getUserItem().getUsername()) + "'" +
                                ",'" + (AppApplication.getUserItem() == null ? "" : AppApplication.getUserItem().getAvatar()) + "'" +
                                ",'" + ApiConstants.ChannelId + "'" +
                                ",'" + "0" + "'" +
                                ")");
                    }
                });
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The bar is shown while progress is below 100 and hidden at 100. Its visibility
                // changes only when it differs from the wanted state, but the progress value is
                // always updated.
                if (mProgressBar != null) {
                    if ((newProgress != 100) && (mProgressBar.getVisibility() == GONE)) {
                        mProgressBar.setVisibility(VISIBLE);
                    } else if ((newProgress == 100) && (mProgressBar.getVisibility() == VISIBLE)) {
                        mProgressBar.setVisibility(GONE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                // The user fields are pushed again once loading reaches 100, in addition to the
                // push from onPageFinished.
                if (newProgress >= 100) {
                    toGiveuids();
                }
                super.onProgressChanged(webView, newProgress);
            }

            // Same call as the page client's toGiveuids, repeated here because that one belongs to
            // the other client object.
            public void toGiveuids() {
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl("javascript:" + "cyvimex_set_user" +
                                "('" + (AppApplication.getUserItem() == null ? "" : AppApplication.getUserItem().getUid()) + "'" +
                                ",'" + (AppApplication.getUserItem() == null ? "" : AppApplication.getUserItem().getUsername()) + "'" +
                                ",'" + (AppApplication.getUserItem() == null ? "" : AppApplication.getUserItem().getAvatar()) + "'" +
                                ",'" + ApiConstants.ChannelId + "'" +
                                ",'" + "0" + "'" +
                                ")");
                    }
                });
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                return super.onJsConfirm(webView, url, message, result);
            }

            View myNormalView;
            View myVideoView;
            IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                ViewGroup viewGroup = (ViewGroup) getParent();
                viewGroup.addView(view);
                myVideoView = view;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // Notifies the engine once and clears the callback, then removes the full-screen
                // view from its parent.
                if (callback != null)
                {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null)
                {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Log.e(TAG, "onShowFileChooser");
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            //上传文件方法
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
                mUploadFile = uploadFile;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                ((Activity)getContext()).startActivityForResult(Intent.createChooser(intent, "选择文件"), 0);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                Log.i(TAG, "setX5webview = null");
                return super.onJsAlert(null, "www.baidu.com",
                        "aa", result);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                Log.i(TAG, "webpage title is " + title);
            }
        });
    }


    /**
     * The host activity must forward its results here. Request 0 answers the upload callback once
     * and clears it, and REQ_SELECT_PHOTO sends the compressed picture to the page.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    //回调上传文件方法
                    if (mUploadFile != null) {
                        // Passes the picked Uri, or null when no data came back, so the page's
                        // file input is answered either way.
                        Uri uri = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        mUploadFile.onReceiveValue(uri);
                        mUploadFile = null;
                    }
                    break;
                case 1:
                    //评论相关
                    Uri uri = data.getData();
                    String path = uri.getPath();
                    break;
                case REQ_SELECT_PHOTO:
                    if (data != null) {
                        BaseUtil.showProgress(getContext(), "图片处理中...");
                        uri2 = data.getData();
                        try {
                            bitmap = BitmapFactory.decodeStream(getContext().getContentResolver().
                                    openInputStream(uri2));
                            // The picture is scaled to fit 480 by 800 before Base64 encoding,
                            // which keeps the string handed to the page small.
                            bitmap = BaseUtil.compBitmapByScale(bitmap, 480f, 800f); //按比例,将图片压缩
                            picString = BaseUtil.getBase64Str(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The page call is posted to the view's queue so it runs on the UI thread
                        // after decoding; nothing is sent when no bitmap is available.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    loadUrl("javascript:topic('"
                                            + picString + "')");
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            //取消回调上传文件方法
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            }
        }
    }

    /**
     * Called from onPageFinished after the helper script and user fields have been injected.
     */
    public interface WebViewOnLoadListener {
        public void onLoadFinish(WebView view, String url);
    }

    /**
     * Type of the object registered under shareInfo, myjs and commonjs.
     */
    public interface WebViewJavaScriptFunction {
        public void onJsFunctionCalled(String tag);

    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back in history only if history exists and more than 500 ms have passed since
        // the last handled back press. Example: two presses 300 ms apart make the second return
        // false, so the activity handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mLastClickTime > 500 && this != null && canGoBack()) {
                goBack();
                mLastClickTime = System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }

    public static String getTAG() {
        return TAG;
    }

    public void setmHeadMap(Map<String, String> mHeadMap) {
        this.mHeadMap = mHeadMap;
    }

    public long getmLastClickTime() {
        return mLastClickTime;
    }

    public void setmLastClickTime(long mLastClickTime) {
        this.mLastClickTime = mLastClickTime;
    }

    public String getmResourceUrl() {
        return mResourceUrl;
    }

    public void setmResourceUrl(String mResourceUrl) {
        this.mResourceUrl = mResourceUrl;
    }

    public ValueCallback<Uri> getmUploadFile() {
        return mUploadFile;
    }

    public void setmUploadFile(ValueCallback<Uri> mUploadFile) {
        this.mUploadFile = mUploadFile;
    }


    /**
     * These getters and setters let the host read or preset what shareAll sends; the next jiaohu
     * payload with shareSNS overwrites its non-empty fields.
     */
    public String getShareTitile() {
        return shareTitile;
    }

    public void setShareTitile(String shareTitile) {
        this.shareTitile = shareTitile;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public WfxlistBean getBeans() {
        return beans;
    }

    public void setBeans(WfxlistBean beans) {
        this.beans = beans;
    }

    /**
     * Set only by the two-argument constructor; it receives the fling messages and the jiaohu
     * count messages.
     */
    private Handler pageupdateHandel;
    /**
     * State of the photo selection, shared between onActivityResult and the runnable it posts to
     * send the Base64 picture to the page.
     */
    Uri uri2 = null;
    Bitmap bitmap = null;
    String picString = "";
    /**
     * Request code used by topic to open the image picker and matched again in onActivityResult.
     */
    public static final int REQ_SELECT_PHOTO = 555;
}
