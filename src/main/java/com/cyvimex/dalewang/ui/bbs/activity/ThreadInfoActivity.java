/*
 * Shows a forum thread, or any other page passed in by URL, in web views kept one per page inside
 * a ViewFlipper. initTitle reads the intent extras (tid, view_pid, juheFlag, url, page, type)
 * before getWebview runs, because getWebview uses them to build each page's URL. Each X5BbsWebView
 * reports back through addHandler with the page count, the collect and like state, and paging
 * requests, and the handler builds neighbouring pages and flips to them. The bottom bar, the share
 * menu and the page picker either call JavaScript in the current web view or send collect, like
 * and delete requests through Api. onResume passes the login uid and auth into the page and
 * listens for payment success.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.Pushbean;
import com.cyvimex.dalewang.ui.bbs.bean.CollectBean;
import com.cyvimex.dalewang.ui.biu.activity.BiuinfoActivity;
import com.cyvimex.dalewang.ui.biu.view.AnimHelper;
import com.cyvimex.dalewang.ui.biu.view.PulseAnimator;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.ShareCallBack_Son;
import com.cyvimex.dalewang.x5.X5BbsWebView;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import mabeijianxi.camera.util.StringUtils;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Implements ShareCallBack_Son so that the share menu opened through setShareMenu can call back
 * into collect() and delete().
 */
public class ThreadInfoActivity extends BaseActivity implements View.OnClickListener, ShareCallBack_Son {
    /**
     * When non-empty, this replaces the built thread URL in getWebview, and initTitle hides the
     * bottom bar.
     */
    private String url;
    @Bind(R.id.bbs_ly)
    FrameLayout bbs_ly;
    @Bind(R.id.layoutReply)
    LinearLayout layoutReply;
    @Bind(R.id.imageLike)
    ImageView imageLike;
    @Bind(R.id.imageShare)
    ImageView imageShare;
    @Bind(R.id.layoutBottom)
    LinearLayout layoutBottom;

    /**
     * Points at the web view of the page being shown. getWebview reassigns it for each new page,
     * and the handler reassigns it after each flip. All JavaScript calls go to this view.
     */
    private X5BbsWebView myWebview;
    private String tid;
    /**
     * Post id to scroll to. The first getWebview call that uses it clears it afterwards, so later
     * pages do not carry it.
     */
    private String view_pid;
    private String webUrl;
    /**
     * Chooses in initTitle how url and the title are taken from the intent.
     */
    private int type;
    /**
     * pagecount and crrentPage are 1-based. pagecount stays 1 until the first handler message
     * reports the real count.
     */
    private int pagecount = 1;
    private int crrentPage = 1;
    /**
     * True until the first message from a web view arrives. Only that first message sets
     * pagecount, collectFlag and likeFlag.
     */
    private Boolean isJiaohu = true;
    private ViewFlipper flipper;
    /**
     * Page numbers for which getWebview has built a view. It stops the handler from adding a
     * second web view for a page already in the flipper.
     */
    private ArrayList<Integer> arrayPage = new ArrayList<>();
    @Bind(R.id.textPage)
    TextView textPage;
    /**
     * The Up pair animates moves to the previous page and the Down pair moves to the next page.
     */
    AnimationSet inAnimUp;
    AnimationSet outAnimUp;
    AnimationSet inAnimDown;
    AnimationSet outAnimDown;
    /**
     * Share link for aggregate articles. getWebview sets it when building page 1 with juheFlag on.
     */
    private String juheShareUrl;

    /**
     * Switches page URLs, the share link and the like request to the aggregate API instead of the
     * forum server.
     */
    private boolean juheFlag = false;
    private boolean collectFlag = false;
    private boolean likeFlag = false;
    private boolean deleteFlag = false;
    /**
     * Set when a later page is built with view_pid on the forum server, so that page also gets the
     * load-finish listener.
     */
    private boolean loadStop = false;
    /**
     * Rebuilt on every onResume and cleared in onDestroy.
     */
    private RxManager payRxManager;

    @Override
    public int getLayoutId() {
        return R.layout.thread_info_acty;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Calls the page's get_uids function with the logged-in uid, or with '' when the uid is empty.
     * It is posted to the UI thread because the WebView must be driven there.
     */
    public void toGiveuid() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebview.loadUrl("javascript:get_uids('" + (StringUtils.isEmpty(AppApplication.getUserItem().getUid()) ? "" : AppApplication.getUserItem().getUid()) + "')");
            }
        });
    }

    /**
     * Same as toGiveuid, but passes the auth value to get_auths.
     */
    public void toGiveonauth() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebview.loadUrl("javascript:get_auths('" + (StringUtils.isEmpty(AppApplication.getUserItem().getAuth()) ? "" : AppApplication.getUserItem().getAuth()) + "')");
            }
        });
    }

    /**
     * Resending uid and auth on each resume lets the page pick up a login made in another screen
     * while this one was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (BaseUtil.isLogin()) {
            toGiveuid();
            toGiveonauth();

        }

        // Clearing the previous manager before creating a new one keeps PAYSUCCESS subscriptions
        // from piling up, one more for each resume.
        if (payRxManager != null) {
            payRxManager.clear();
        }
        payRxManager = new RxManager();
        payRxManager.on("PAYSUCCESS", new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {

                    // Only acts when the web view recorded a link to open after payment: it closes
                    // the reward popup in the page, loads that link with the app headers, then
                    // clears it so a later PAYSUCCESS does not load it again.
                    if (!StringUtils.isEmpty(myWebview.getCastSuccessLink())) {
                        myWebview.loadUrl("javascript:closeDashang()");
                        myWebview.loadUrl(myWebview.getCastSuccessLink(), BaseUtil.setWebHead());
                        myWebview.setCastSuccessLink(null);
                    }
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payRxManager != null) {
            payRxManager.clear();
        }
    }

    /**
     * initTitle must run before getWebview(crrentPage), because that builds the first URL from
     * tid, view_pid, juheFlag, url and crrentPage.
     */
    @Override
    public void initView() {

        startProgressDialog();
        initTitle();

        // Shows the initial "current/total页" text, for example "1/1页", until the handler learns
        // the real page count.
        textPage.setText(crrentPage + "/" + pagecount + "页");
        textPage.setTextColor(BaseUtil.getEndColor_int());
        inAnimUp = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_top_in);
        outAnimUp = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_top_out);
        inAnimDown = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_btm_in);
        outAnimDown = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_btm_out);


        // Tells the page that a share finished by calling its Share_success function.
        this.mRxManager.on("SHARESUCCESS", new Action1<Boolean>() {
            @Override
            public void call(Boolean o) {


                myWebview.loadUrl("javascript:Share_success()");

            }
        });


        flipper = new ViewFlipper(this);

        bbs_ly.addView(flipper);
        flipper.addView(getWebview(crrentPage));
        // Once the page asks for sharing, the title bar gets a three-dot icon that opens the same
        // menu as imageShare. Aggregate articles share juheShareUrl through the overload without
        // the delete option.
        this.mRxManager.on("SHOWSHARE", new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                commonTitleBar.setRightImage(R.mipmap.icon_sandian, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (juheFlag) {
                            setShareMenu(myWebview.getShareIcon(), myWebview.getShareContent(), myWebview.getShareTitile(), juheShareUrl, collectFlag, (ShareCallBack_Son) ThreadInfoActivity.this, false);
                        } else {
                            setShareMenu(myWebview.getShareIcon(), myWebview.getShareContent(), myWebview.getShareTitile(), myWebview.getShareLink(), collectFlag, deleteFlag, (ShareCallBack_Son) ThreadInfoActivity.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the page's own quick-reply box instead of a native screen.
            case R.id.layoutReply:

                myWebview.loadUrl("javascript:odz_quick_reply()");

                break;
            case R.id.imageLike:
                // The request is sent before the local flip because queryLike and queryLikeJuhe
                // read likeFlag to choose remove or add. For example, with likeFlag false the
                // request sends "click", then the icon turns red and likeFlag becomes true. The
                // icon and flag change without waiting for the reply.
                if (BaseUtil.checkLogin(this)) {
                    if (juheFlag) {
                        queryLikeJuhe();
                    } else {
                        queryLike();
                    }
                    if (likeFlag) {
                        imageLike.setImageResource(R.mipmap.icon_like_dark);
                        likeFlag = false;
                    } else {
                        imageLike.setImageResource(R.mipmap.icon_like_red);
                        likeFlag = true;
                    }
                    AnimHelper.with(new PulseAnimator()).duration(1000L).playOn(imageLike);
                }
                break;
            case R.id.imageShare:
                if (juheFlag) {
                    setShareMenu(myWebview.getShareIcon(), myWebview.getShareContent(), myWebview.getShareTitile(), juheShareUrl, collectFlag, ThreadInfoActivity.this, false);
                } else {
                    setShareMenu(myWebview.getShareIcon(), myWebview.getShareContent(), myWebview.getShareTitile(), myWebview.getShareLink(), collectFlag, deleteFlag, ThreadInfoActivity.this);
                }

                break;
            // Opens the page-picker dialog (showPage).
            case R.id.textPage:
                showPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view sees every result first, then the result code decides what is posted into
        // the page.
        myWebview.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Result code 0 with data: calls the page's postParameter with the uid, the username
            // and the reply content escaped by BiuinfoActivity.jsToString.
            case 0:
                if (data != null) {
                    myWebview.loadUrl("javascript:postParameter('" + AppApplication.getUserItem().getUid()
                            + "','" + AppApplication.getUserItem().getUsername()
                            + "','" + BiuinfoActivity.jsToString(data.getStringExtra("content")) + "')");

                    //push
                    if (!BaseUtil.isEmpty(data.getStringExtra("pushstatus"))
                            && TextUtils.equals(data.getStringExtra("pushstatus"), "1")
                       && !myWebview.pushUid.equals(AppApplication.getUserItem().getUid())) {
                        // Sent only when pushstatus is "1" and the replying uid differs from the
                        // web view's pushUid. The notification text is the username followed by
                        // "回复了您的帖子", with the thread id, page, view_pid and device list taken from
                        // the result.
                        Pushbean pushbean = new Pushbean();
                        pushbean.setUid(AppApplication.getUserItem().getUid());
                        pushbean.setTid(tid);
                        pushbean.setAlert(AppApplication.getUserItem().getUsername() + " 回复了您的帖子");
                        pushbean.setTypes("thread");
                        pushbean.setPage(data.getStringExtra("page"));
                        pushbean.setView_pid(data.getStringExtra("view_pid"));
                        pushbean.setDevicelist(data.getStringExtra("devicelist"));
                        pushbean.setAuthorid(AppApplication.getUserItem().getUid());
                        pushbean.setAuthorName(AppApplication.getUserItem().getUsername());
                        pushbean.setId(tid);
                        pushbean.setMessges("123456789");
                        pushbean.setContent(data.getStringExtra("content"));
                        BaseUtil.Push(mRxManager, pushbean);
                    }

                }
                break;
            // Result code 111 posts only the escaped content to postParameter.
            case 111:
                if (data != null) {
                    String content = data.getStringExtra("content");

                    myWebview.loadUrl("javascript:postParameter('" + BiuinfoActivity.jsToString(content) + "')");


                }
                break;
            default:
                break;
        }
    }

    /**
     * Share-menu callback. It toggles the favorite only after BaseUtil.checkLogin passes.
     */
    @Override
    public void collect() {
        if (BaseUtil.checkLogin(this)) {
            queryCollect();
        }
    }

    /**
     * Share-menu callback. The delete request is sent only after the user confirms the dialog.
     */
    @Override
    public void delete() {
        ShowDialog("是否删除帖子", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                queryDelete();
            }
        });
    }


    /**
     * Passed to every X5BbsWebView through its constructor. Messages carry a Bundle with the keys
     * pagecount, shoucang, praise and act.
     */
    private Handler addHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isJiaohu) {
                pagecount = msg.getData().getInt("pagecount");

                isJiaohu = false;
                // shoucang 1 means already collected and praise 1 means already liked. Any other
                // value, including a missing key read as 0, means not.
                if (msg.getData().getInt("shoucang") == 1) {
                    collectFlag = true;
                } else {
                    collectFlag = false;
                }
                if (imageLike != null) {
                    if (msg.getData().getInt("praise") == 1) {
                        likeFlag = true;
                        imageLike.setImageResource(R.mipmap.icon_like_red);
                    } else {
                        likeFlag = false;
                        imageLike.setImageResource(R.mipmap.icon_like_dark);
                    }
                }
            }

            // act 66 moves to the next page and act 55 to the previous one. Each is ignored at its
            // boundary: 66 on the last page and 55 on page 1.
            switch (msg.getData().getInt("act")) {
                case 66:
                    if (crrentPage < pagecount) {
                        crrentPage++;
                        // Example: on page 2 of 3, act 66 sets crrentPage to 3. If page 3 has not
                        // been built, its view is appended at the end, and showNext slides down to
                        // it.
                        if (!(arrayPage.contains(crrentPage))) {
                            flipper.addView(getWebview(crrentPage));
                        }
                        flipper.setInAnimation(inAnimDown);
                        flipper.setOutAnimation(outAnimDown);
                        flipper.showNext();
                        // getWebview updates myWebview only when it builds a view, so the shown
                        // child is read back here. Each flipper child is a LinearLayout holding
                        // its web view at index 0.
                        myWebview = (X5BbsWebView) ((LinearLayout) flipper.getCurrentView()).getChildAt(0);
                    }


                    break;
                case 55:
                    if (crrentPage > 1) {
                        crrentPage--;
                        if (!(arrayPage.contains(crrentPage))) {
                            // A newly built earlier page is inserted at the front of the flipper
                            // so that showPrevious reaches it.
                            flipper.addView(getWebview(crrentPage), 0);
                        }
                        flipper.setInAnimation(inAnimUp);
                        flipper.setOutAnimation(outAnimUp);
                        flipper.showPrevious();
                        myWebview = (X5BbsWebView) ((LinearLayout) flipper.getCurrentView()).getChildAt(0);

                    }

                    break;
                default:
                    break;
            }
            // Any exception from updating the page label is swallowed so the handler still
            // returns.
            try {
                textPage.setText(crrentPage + "/" + pagecount + "页");
            } catch (Exception e) {
            }
            // Returning false lets the Handler run its own handleMessage after this callback.
            return false;
        }
    });

    /**
     * Builds a full-size LinearLayout wrapping a new web view for the given page and starts
     * loading it. Side effects: it sets myWebview, adds page to arrayPage, and may clear view_pid,
     * set loadStop or set juheShareUrl.
     */
    private LinearLayout getWebview(int page) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        X5BbsWebView webview = new X5BbsWebView(this, addHandler);
        myWebview = webview;
        if (!BaseUtil.isEmpty(tid)) {
            // Page 1 loads the full thread (server ishtml=1, or aggregate view2 plus its share
            // URL). Later pages load single-page views (item_view=1 with page, or aggregate
            // flipview). The uid parameter is empty when logged out.
            if (page == 1) {
                if (juheFlag) {
                    webUrl = "http://aggregate.example/index.php?/api/article/view2/" + tid;
                    juheShareUrl = "http://aggregate.example/index.php?/api/article/share2/" + tid + "/" + ApiConstants.ChannelId;
                } else {
                    webUrl = ApiConstants.ServerAddress + "index.php?mod=viewthread&ishtml=1&tid=" + tid
                            + "&uid=" + (BaseUtil.isLogin() ? AppApplication.getUserItem().getUid() : "") + "&client=1";
                }
            } else {
                if (juheFlag) {
                    webUrl = "http://aggregate.example/index.php?/api/article/flipview/" + tid;
                } else {
                    webUrl = ApiConstants.ServerAddress + "index.php?mod=viewthread&item_view=1&tid=" + tid
                            + "&uid=" + (BaseUtil.isLogin() ? AppApplication.getUserItem().getUid() : "") + "&client=1&page=" + page;
                }
            }
            // The target post is added as a "#pid" anchor on aggregate URLs and as view_pid plus
            // page query parameters on server URLs. In every call shown, the crrentPage used here
            // equals the page argument.
            if (!BaseUtil.isEmpty(view_pid)) {
                if (page == 1) {
                    if (juheFlag) {
                        webUrl += "#" + view_pid;
                    } else {
                        webUrl += "&view_pid=" + view_pid + "&page=" + crrentPage;
                    }
                } else {
                    if (juheFlag) {
                        webUrl += "#" + view_pid;
                    } else {
                        webUrl += "&view_pid=" + view_pid + "&item_view=1&page=" + crrentPage;
                        loadStop = true;
                    }

                }
                view_pid = "";
            }
        }
        // A non-empty url replaces whatever thread URL was built above.
        if (!BaseUtil.isEmpty(url)

                ) {
            webUrl = url;
        }
        Log.i("jdoe", "webUrl:" + webUrl);
        webview.loadUrl(webUrl, BaseUtil.setWebHead());
        linearLayout.addView(webview, layoutParams);
        arrayPage.add(page);
        // Only page 1 and loadStop pages get this listener. It closes the progress dialog started
        // in initView and hides the reply button and the title-bar right icon when the page asks
        // to hide them.
        if (page == 1 || loadStop) {
            webview.setmWebViewonLoadListener(new X5BbsWebView.WebViewOnLoadListener() {
                @Override
                public void onLoadFinish(WebView Webview, String url) {
                    stopProgressDialog();
                    Log.i("jdoe", "stopProgressDialog");
                    if (myWebview.isIshide()) {
                        layoutReply.setVisibility(View.GONE);
                        commonTitleBar.hidRight();
                    }
                    // Without a tid this is a plain web page: its own title is shown. If it has
                    // history, a "关闭" text closes the activity and the back arrow steps back
                    // through the history. Otherwise the left area is hidden.
                    if (StringUtils.isEmpty(tid)) {
                        commonTitleBar.setTitle(Webview.getTitle());
                        commonTitleBar.setLefttoLeft();
                        if (myWebview.canGoBack()) {
                            commonTitleBar.setLeftText("关闭", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            commonTitleBar.lay_image_back.setOnClickListener(

                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            if (myWebview.canGoBack()) {
                                                myWebview.goBack();
                                            } else {
                                                finish();
                                            }
                                        }
                                    }
                            );
                        } else {
                            commonTitleBar.setLeftGone();
                        }
                    }
                }
            });

        }
        return linearLayout;
    }

    /**
     * Also attaches the click listener to the four bottom controls.
     */
    private void initTitle() {
        textPage.setTextColor(BaseUtil.getEndColor_int());
        tid = getIntent().getStringExtra("tid");
        view_pid = getIntent().getStringExtra("view_pid");
        juheFlag = getIntent().getBooleanExtra("juheFlag", false);
        // The deleteFlag extra is honored only when the user's group title equals "管理员". Otherwise
        // the delete option stays off.
        if (TextUtils.equals(AppApplication.getUserItem().getGrouptitle(), "管理员")) {
            deleteFlag = getIntent().getBooleanExtra("deleteFlag", false);
        } else {
            deleteFlag = false;
        }
        if (BaseUtil.isEmpty(getIntent().getStringExtra("page"))) {
            crrentPage = 1;
        } else {
            // A non-empty "page" extra must be a decimal integer string, or Integer.parseInt
            // throws NumberFormatException.
            crrentPage = Integer.parseInt(getIntent().getStringExtra("page"));
        }
        type = getIntent().getIntExtra("type", 0);
        // Type 6 loads the server's setauth.php and stores the intent url in BaseUtil.link. Every
        // other type loads the url extra directly.
        if (type == 0) {
            url = getIntent().getStringExtra("url");
        } else if (type == 1) {
            String titleString = getIntent().getStringExtra("title");
            commonTitleBar.setTitle(titleString);
            url = getIntent().getStringExtra("url");
        } else if (type == 2) {
            String titleString = getIntent().getStringExtra("title");
            commonTitleBar.setTitle(titleString);
            url = getIntent().getStringExtra("url");
        } else if (type == 6) {
            url = ApiConstants.ServerAddress + "setauth.php";
            BaseUtil.link = getIntent().getStringExtra("url");
        } else {
            String titleString = getIntent().getStringExtra("title");
            commonTitleBar.setTitle(titleString);
            url = getIntent().getStringExtra("url");
        }

        if (getIntent().hasExtra("title")) {
            commonTitleBar.setTitle(getIntent().getStringExtra("title"));
        }
        // The final title is the "title" extra, or "详情" when that is missing or empty. This
        // replaces any title set by the branches above.
        String s = StringUtils.isEmpty(getIntent().getStringExtra("title")) ? "详情" : getIntent().getStringExtra("title");
        commonTitleBar.setTitle(s);

        // Plain URL pages get no reply, like, share or page bar.
        if (!StringUtils.isEmpty(url)) {

            layoutBottom.setVisibility(View.GONE);
        }

        layoutReply.setOnClickListener(this);
        imageLike.setOnClickListener(this);
        imageShare.setOnClickListener(this);
        textPage.setOnClickListener(this);
    }

    /**
     * Sends {"tid": tid} through Api.getDefault(2). On success it shows a toast, finishes the
     * activity and posts DELETETHREAD on mRxManager. On error it only shows a failure toast.
     */
    private void queryDelete() {

        JSONObject json = new JSONObject();
        try {
            json.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRxManager.add(Api.getDefault(2)
                .deleteThread(json.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<CollectBean>(mContext, false) {
                    @Override
                    protected void _onNext(CollectBean collectBean) {
                        ToastUitl.showShort("帖子删除成功");
                        finish();
                        mRxManager.post("DELETETHREAD", null);
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUitl.showShort("帖子删除失败");
                    }
                })
        );
    }

    /**
     * The body depends on the current state. If collected, it sends op "delete" with tid and uid.
     * If not, it sends type "thread", favoritesubmit "yes" and id.
     */
    private void queryCollect() {
        JSONObject json = new JSONObject();
        try {
            json.put("ac", "favorite");
            if (collectFlag) {
                json.put("op", "delete");
                json.put("tid", tid);
                json.put("uid", AppApplication.getUserItem().getUid());
            } else {
                json.put("type", "thread");
                json.put("favoritesubmit", "yes");
                json.put("id", tid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRxManager.add(Api.getDefault(2)
                .collectThread(json.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<CollectBean>(mContext, false) {
                    @Override
                    protected void _onNext(CollectBean collectBean) {
                        // collectFlag flips only when errcode is "0". Other codes and request
                        // errors leave it unchanged and show nothing.
                        if (TextUtils.equals(collectBean.getErrcode(), "0")) {
                            if (collectFlag) {
                                ToastUitl.showShort("取消收藏成功");
                                collectFlag = false;
                            } else {
                                ToastUitl.showShort("收藏成功");
                                collectFlag = true;
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                })
        );
    }

    /**
     * Sends a server like toggle with idtype "tid": type "delete" when already liked, "click"
     * otherwise. The reply and any error are ignored.
     */
    private void queryLike() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", tid);
            json.put("idtype", "tid");
            json.put("server", "1");
            json.put("uid", AppApplication.getUserItem().getUid());
            if (likeFlag) {
                json.put("type", "delete");
            } else {
                json.put("type", "click");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(2)
                .likeThread(json.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<CollectBean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(CollectBean collectBean) {

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }

    /**
     * Sends the aggregate like toggle through Api.getDefault(6) with idtype "aid", the user's name
     * and avatar, and the channel id. operate_type is "delete" when already liked, "add"
     * otherwise.
     */
    private void queryLikeJuhe() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", tid);
            json.put("idtype", "aid");
            json.put("uid", AppApplication.getUserItem().getUid());
            json.put("username", AppApplication.getUserItem().getUsername());
            json.put("avatar", AppApplication.getUserItem().getAvatar());
            json.put("channelid", "" + ApiConstants.ChannelId);//频道id
            if (likeFlag) {
                json.put("operate_type", "delete");
            } else {
                json.put("operate_type", "add");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(6)
                .videoLike(json.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<CollectBean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(CollectBean collectBean) {

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }

    /**
     * Holds the picker value until OK is pressed, so Cancel leaves crrentPage unchanged.
     */
    int npNum = 1;

    /**
     * Opens a full-width dialog at the bottom-left with a NumberPicker limited to 1..pagecount and
     * starting at crrentPage.
     */
    private void showPage() {
        final Dialog reNameDialog = new Dialog(this, R.style.pop_style);
        View view = LayoutInflater.from(this).inflate(
                R.layout.thead_info_page, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        reNameDialog.onWindowAttributesChanged(localLayoutParams);
        reNameDialog.addContentView(view, params);
        reNameDialog.setCanceledOnTouchOutside(true);
        reNameDialog.show();
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        TextView btnOk = (TextView) view.findViewById(R.id.btnOk);
        NumberPicker npPage = (NumberPicker) view.findViewById(R.id.npPage);

        // The cancel button gets a 1px rounded gray outline and the OK button a rounded fill in
        // the theme end color.
        int strokeWidth = 1; // 边框宽度
        int roundRadius = 10; // 圆角半径
        int cancelStrokeColor = getResources().getColor(R.color.gray_4C);
        GradientDrawable cancelGd = new GradientDrawable();//创建drawable
        cancelGd.setCornerRadius(roundRadius);
        cancelGd.setStroke(strokeWidth, cancelStrokeColor);
        btnCancel.setBackgroundDrawable(cancelGd);

        int tint = BaseUtil.getEndColor_int();
        GradientDrawable okGd = new GradientDrawable();//创建drawable
        okGd.setCornerRadius(roundRadius);
        okGd.setColor(tint);
        btnOk.setBackgroundDrawable(okGd);

        npPage.setMinValue(1);
        npPage.setMaxValue(pagecount);
        npPage.setValue(crrentPage);
        npNum = crrentPage;

        npPage.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
                npNum = newVlue;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reNameDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK discards every built page and rebuilds the flipper with just the chosen one.
                // For example, with pagecount 5, picking 4 leaves only page 4's view and shows
                // "4/5页".
                crrentPage = npNum;
                arrayPage.clear();
                flipper.removeAllViews();
                flipper.addView(getWebview(crrentPage));
                textPage.setText(crrentPage + "/" + pagecount + "页");
                reNameDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The web view gets the key first, for example to handle back within its own history. Only
        // unhandled keys reach the activity.
        if (myWebview.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
