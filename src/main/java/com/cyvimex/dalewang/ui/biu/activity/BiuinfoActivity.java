/*
 * Shows one post's detail page in an X5 web view and lets the user reply to it, like it, share it
 * or delete it through an emoticon keyboard bar. initView loads the page for the tid passed in the
 * intent. It also subscribes to two RxManager events: BIU_TOREPLAY chooses whom to reply to, and
 * BIU_UPDATAICON marks the like button. Reply and like requests go through the presenter. Its
 * callback returnReplayInfo calls into the page's JavaScript and broadcasts BIU_UPDATAMSG, and
 * returnPraiseRequest broadcasts BIU_UPDATALIKE. The fields pid, toUsername, to_cid and toCount
 * carry the current reply target from the event to the send.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Bind;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.Pushbean;
import com.cyvimex.dalewang.bean.ReplayBean;
import com.cyvimex.dalewang.bean.WfxMainBean;
import com.cyvimex.dalewang.bean.WfxTopiclistBean;
import com.cyvimex.dalewang.bean.WfxpraiseInfo;
import com.cyvimex.dalewang.ui.biu.contract.BiuNewsetContract;
import com.cyvimex.dalewang.ui.biu.model.BiuNewestModel;
import com.cyvimex.dalewang.ui.biu.presenter.BiuNewestPresenter;
import com.cyvimex.dalewang.ui.biu.view.AnimHelper;
import com.cyvimex.dalewang.ui.biu.view.PulseAnimator;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.ShareCallBack_Son;
import com.cyvimex.dalewang.utils.SimpleCommonUtils;
import com.cyvimex.dalewang.widget.SimpleUserdefEmoticonsKeyBoard;
import com.cyvimex.dalewang.x5.X5WebView;
import com.sj.emoji.EmojiBean;
import com.tencent.smtt.sdk.WebView;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

public class BiuinfoActivity extends BaseActivity<BiuNewestPresenter, BiuNewestModel> implements BiuNewsetContract.View, FuncLayout.OnFuncKeyBoardListener
        , ShareCallBack_Son {
    @Bind(R.id.ek_bar)
    SimpleUserdefEmoticonsKeyBoard ekBar;
    @Bind(R.id.wbv_x5)
    X5WebView wbvX5;
    /**
     * pid is the user id being replied to. It starts as null, is set by BIU_TOREPLAY, and after
     * each successful reply is reset to the post author's id.
     */
    private String url;
    private String pid;
    private String tid;
    private String toUsername;
    private String toCount;
    private String to_cid;
    /**
     * Stays empty until the first resume while logged in; see onResume.
     */
    private String lastUid = "";

    @Override
    public int getLayoutId() {
        return R.layout.biuinfo_lay;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);

    }
@Override
protected void onPause() {
    super.onPause();
    // Resets the keyboard bar whenever the screen leaves the foreground. The same reset follows a
    // touch on the page and a sent reply.
    ekBar.reset();
}
    /**
     * The tid is stored with putSerializable and read back in initView with getStringExtra, which
     * works because the value is a String.
     */
    public static void startAction(Activity activity, String title, String tid) {
        Intent intent = new Intent(activity, BiuinfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tid", tid);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        startProgressDialog();
        tid = getIntent().getStringExtra("tid");
        commonTitleBar.setTitle("详情");
        commonTitleBar.setBack();
        // The detail page address is a fixed prefix followed by the post id, for example the
        // prefix plus "123". BaseUtil.setWebHead supplies the extra request headers.
        url = ApiConstants.WFX_Detail_IP + tid;
        wbvX5.loadUrl(url, BaseUtil.setWebHead());
        wbvX5.setmWebViewonLoadListener(new X5WebView.WebViewOnLoadListener() {
            @Override
            public void onLoadFinish(WebView tbsWebView, String url) {
                stopProgressDialog();
                // When wbvX5.isIshide() is true after loading, the keyboard bar and the title's
                // right button are removed. Otherwise the three-dot button opens the share menu.
                if (wbvX5.isIshide()) {
                    ekBar.dismiss();
                    commonTitleBar.hidRight();
                } else {
                    commonTitleBar.setRightImage(R.mipmap.icon_sandian, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is worked out on every tap, so a login or logout after the
                            // page loaded is reflected. It is true when the logged-in uid matches
                            // the author id in the page data, or when the user's group title is
                            // 管理员.
                            boolean isAuthorOrAdmin = (BaseUtil.isLogin() && TextUtils.equals(AppApplication.getUserItem().getUid(), wbvX5.getBeans().getAuthorid())) || (BaseUtil.isLogin() && TextUtils.equals("管理员", AppApplication.getUserItem().getGrouptitle()));
                            setShareMenubiu(wbvX5.getShareIcon(), wbvX5.getShareTitile(), wbvX5.getShareContent(), wbvX5.getShareLink(), BiuinfoActivity.this, isAuthorOrAdmin);
                        }
                    });
                }

            }

        });
        initEmoticonsKeyBoardBar();
        mRxManager.on("BIU_TOREPLAY", new Action1<String>() {
            @Override
            public void call(String s) {
                // The event carries one of two things. An empty string opens the input with no
                // named target and keeps the previous pid. Otherwise it holds four comma-separated
                // fields: user id, user name, count and comment id. For example, "12,Tom,3,45"
                // targets user 12 named Tom, with toCount 3 and to_cid 45.
                if (StringUtils.isEmpty(s)) ekBar.Show(null);
                else {
                    String pid = s.split(",")[0];
                    String user = s.split(",")[1];
                    // toCount and to_cid are stored before the self-reply check, so they change
                    // even when the reply is refused.
                    toCount = s.split(",")[2];
                    to_cid = s.split(",")[3];
                    // An empty id or the current user's own id is refused with a toast. In that
                    // case pid and toUsername keep their earlier values.
                    if (StringUtils.isEmpty(pid) || pid.equals(AppApplication.getUserItem().getUid())
                            ) {
                        ToastUitl.showShort("不能回复自己哦");
                    } else {
                        ekBar.Show(user);
                        toUsername = user;
                        BiuinfoActivity.this.pid = pid;
                    }
                }
            }
        });
        mRxManager.on("BIU_UPDATAICON", new Action1<Boolean>() {
            @Override
            public void call(Boolean s) {
                // The Boolean payload is ignored; any BIU_UPDATAICON event turns the like icon
                // red.
                ekBar.getBtn_like().setImageResource(R.mipmap.icon_like_red);
            }
        });
        wbvX5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch to the web view, so taps and scrolling in the
                // page still work while the keyboard bar resets.
                ekBar.reset();
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume while logged in pushes the user id and auth value into the page. A login
        // done on another screen therefore reaches the page without a reload.
        if (BaseUtil.isLogin()) {
            toGiveuid();
            toGiveonauth();
            // lastUid is filled only once. On that first logged-in resume the reply target name is
            // cleared, and later resumes leave toUsername alone.
            if (StringUtils.isEmpty(lastUid)) {
                lastUid = AppApplication.getUserItem().getUid();
                toUsername = null;
            }
        }
    }


    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.addOnFuncKeyBoardListener(this);
        ekBar.setEnableCol(BaseUtil.getEndColor_int());
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {


            }
        });
        ekBar.setBackNotmiss(true);
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.checkLogin(BiuinfoActivity.this)) {
                    String msg = ekBar.getEtChat().getText().toString();
                    if (StringUtils.isEmpty(msg)) {
                        ToastUitl.showShort("回复内容不能为空！");
                    } else {
                        ekBar.setEnable_1s();
                        // pid is whatever target is current. It is the user chosen through
                        // BIU_TOREPLAY, the post author after an earlier reply, or null if neither
                        // has happened.
                        Replay(msg, pid);
                    }
                }
            }
        });
        ekBar.getBtn_share().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAuthorOrAdmin = (BaseUtil.isLogin() && TextUtils.equals(AppApplication.getUserItem().getUid(), wbvX5.getBeans().getAuthorid())) || (BaseUtil.isLogin() && TextUtils.equals("管理员", AppApplication.getUserItem().getGrouptitle()));
                setShareMenubiu(wbvX5.getShareIcon(), wbvX5.getShareTitile(), wbvX5.getShareContent(), wbvX5.getShareLink(), BiuinfoActivity.this, isAuthorOrAdmin);
            }
        });
        ekBar.getBtn_like().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged in here means a user item with a non-empty auth value; otherwise the
                // login screen opens.
                if (!(AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth()))) {
                    // A praid of "0" in the page data is treated as not yet liked. Any other value
                    // shows the already-liked toast and sends no request.
                    if ("0".equals(wbvX5.getBeans().getPraid())) {
                        JSONObject map = new JSONObject();
                        try {
                            map.put("postid", tid);
                            map.put("to_uid", wbvX5.getBeans().getAuthorid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mPresenter.lodePraiseRequest(map.toString(), -1, null, wbvX5.getShareContent(), tid);
                    } else {

                        ToastUitl.showShort("您已经点过赞了！");
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginMainActivity.class));
                }
            }
        });
    }


    @Override
    public void OnFuncPop(int height) {


    }

    @Override
    public void OnFuncClose() {


    }

    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            // The delete key goes to SimpleCommonUtils.delClick, and every other key inserts text.
            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                // Only EmojiBean and EmoticonEntity yield text. Any other type, or empty text,
                // leaves the input unchanged.
                String content = null;
                if (o instanceof EmojiBean) {
                    content = ((EmojiBean) o).emoji;
                } else if (o instanceof EmoticonEntity) {
                    content = ((EmoticonEntity) o).getContent();
                }

                if (TextUtils.isEmpty(content)) {
                    return;
                }
                int index = ekBar.getEtChat().getSelectionStart();/*得到光标的位置*/
                Editable editable = ekBar.getEtChat().getText();/*拿到整个编辑框的文本代内容*/
                editable.insert(index, content);/*将表情中的内容添加的编辑框中*/
            }
        }
    };

    public void toGiveuid(){
        // runOnUiThread runs the call at once when already on the main thread, as it is when
        // called from onResume, and otherwise posts it. The web view is driven from the main
        // thread either way.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The uid is escaped with jsToString because it is placed inside a single-quoted
                // JavaScript string literal passed to the page's get_uids.
                wbvX5.loadUrl("javascript:get_uids('"+jsToString(AppApplication.getUserItem().getUid())+"')");
            }
        });
    }
    public void toGiveonauth(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbvX5.loadUrl("javascript:get_auths('"+jsToString(AppApplication.getUserItem().getAuth())+"')");
            }
        });
    }


    /**
     * Escapes a value for use inside a quoted JavaScript string literal within a javascript: URL,
     * and empty input gives "". Backslashes are doubled first so that the backslashes added by
     * later replacements are not doubled again: it's becomes it\'s, and a\b becomes a\\b. Line
     * breaks and the two Unicode separators are escaped because raw ones would end the literal. %
     * becomes \x25 so the URL loader cannot read it as a percent escape.
     */
    public static String jsToString(String values) {
       return StringUtils.isEmpty(values) ? "" : values.replace("\\", "\\\\").replace("\"", "\\\"").replace("'","\\'")
               .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
               .replace("%", "\\x25");
    }
    private void Replay(String msg, String pid) {
        // Android's org.json drops a key when put is given a null value. When no toUsername or
        // to_cid is set, the request omits those keys.
        JSONObject map = new JSONObject();
        try {
            map.put("postid", tid);
            map.put("to_uid", pid);
            map.put("to_username", toUsername);
            map.put("to_cid", to_cid);
            map.put("comment", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // toCount comes from the last BIU_TOREPLAY event. It stays null until such an event
        // arrives and is not cleared after a reply.
        mPresenter.Replay(map.toString(), tid, msg, toCount);
    }

    @Override
    public void returnWfxListDetail(WfxMainBean bean) {

    }

    @Override
    public void returnPraiseRequest(WfxpraiseInfo bean, int postion) {
        Pushbean pushbean = new Pushbean();
        // needUp is set to true on the BIU_UPDATALIKE payload. The like icon then turns red and
        // pulses for 1000 ms.
        pushbean.setNeedUp(true);
        mRxManager.post("BIU_UPDATALIKE", pushbean);
        ekBar.getBtn_like().setImageResource(R.mipmap.icon_like_red);
        AnimHelper.with(new PulseAnimator()).duration(1000).playOn(ekBar.getBtn_like());
    }

    @Override
    public void showEd(String author, String tid, String pid, String toUser, int position, String to_cid) {

    }

    @Override
    public void returnReplayInfo(WfxpraiseInfo bean) {
        ekBar.reset();
        // The page's postParameter receives the new comment id, the user's own uid and name, the
        // target id and name, and the message, each escaped with jsToString. The input text is
        // read here and for the bean before it is cleared below, so this order must hold.
        wbvX5.loadUrl("javascript:postParameter('" + jsToString(String.valueOf(bean.getNew_id())) + "','" + jsToString(AppApplication.getUserItem().getUid()) + "','" + jsToString(AppApplication.getUserItem().getUsername()) + "','" + jsToString(pid) + "','" + jsToString(toUsername) + "','" + jsToString(ekBar.getEtChat().getText().toString()) + "')");
        ReplayBean replayBean = new ReplayBean();
        replayBean.setAuthor(AppApplication.getUserItem().getUsername());
        replayBean.setAuthorid(AppApplication.getUserItem().getUid());
        replayBean.setMessage(ekBar.getEtChat().getText().toString());
        // When pid or toUsername is empty, the bean gets "" in its place.
        replayBean.setPid(StringUtils.isEmpty(pid) ? "" : pid);
        replayBean.setRequtename(StringUtils.isEmpty(toUsername) ? "" : toUsername);
        ekBar.getEtChat().getText().clear();
        mRxManager.post("BIU_UPDATAMSG", replayBean);
        // After a reply the default target becomes the post author. The specific reply name and
        // comment id are cleared for the next message.
        this.pid = wbvX5.getBeans().getAuthorid();
        toUsername=null;
        to_cid=null;
    }

    @Override
    public void returnWfxTopicDetail(WfxTopiclistBean bean) {

    }

    @Override
    public void showLoading(String title) {
        startProgressDialog();

    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // Errors only close the progress dialog; msg is not shown here.
        stopProgressDialog();
    }

    @Override
    public void collect() {

    }

    @Override
    public void delete() {
        // Deletion needs confirmation, and only the positive choice calls to_delete.
        ShowDialog("是否删除帖子", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                to_delete();
            }
        });
    }

    private void to_delete() {
        JSONObject map = new JSONObject();
        try {
            map.put("postid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post id is sent to the todelete call of Api.getDefault(4). The response passes
        // through RxHelper.handleResult before it reaches the subscriber.
        Api.getDefault(4).todelete(map.toString()).compose(RxHelper.handleResult()).subscribe(new RxSubscriber<Object>(mContext, false) {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void _onNext(Object o) {
                ShowAleryDialog("提示", "删除成功", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Once the success alert is acknowledged, dismiss and finish close this
                        // screen, and PUBLISH_SUCCESS is broadcast with an empty payload for other
                        // listeners.
                        BiuinfoActivity.this.dismiss();
                        finish();
                        mRxManager.post("PUBLISH_SUCCESS", "");

                    }
                });
            }

            @Override
            protected void _onError(String message) {

            }
        });
    }
}
