/*
 * Base for the app's MVP screens. onCreate builds a vertical root with a CommonTitleBar above the
 * subclass layout, binds views, creates the presenter and model from the subclass's generic
 * arguments, and then calls initPresenter and initView in that order. The class also offers
 * helpers for navigation, one reused progress dialog, alert and bottom selection dialogs, share
 * panels and a left-edge swipe that finishes the page. Per-activity state such as mRxManager, the
 * dialogs and the swipe flag is released in onDestroy, which clears both the presenter's and the
 * activity's subscriptions and unbinds ButterKnife.
 */
package com.cyvimex.dalewang.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.utils.ShareCallBack_Son;
import com.cyvimex.dalewang.widget.ShareDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyvimex.dalewang.widget.CommonTitleBar;
import com.wevey.selector.dialog.DialogOnItemClickListener;
import com.wevey.selector.dialog.NormalSelectionDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * 基类
 * 子类：1.getLayoutId 布局  2.initPresenter mPresenter.setVM(this, mModel)  3.initView
 * mPresenter、mModel 由泛型参数创建；页面顶部为标题栏 commonTitleBar（不需要时 hideTitle）
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {
    public T mPresenter;
    public E mModel;
    public Context mContext;
    public RxManager mRxManager;
    public CommonTitleBar commonTitleBar;
    /**
     * Created on the first startProgressDialog call and reused afterwards, so one activity never
     * holds more than one progress dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Each ShowAleryDialog call replaces this reference, so dismiss() can close only the most
     * recent alert.
     */
    private AlertDialog alertDialog;
    private NormalSelectionDialog selectionDialog;
    private boolean swipeBackEnable = true;
    /**
     * X of an ACTION_DOWN that began inside the left edge strip, or -1 when no edge swipe is in
     * progress.
     */
    private float swipeStartX = -1;
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout and the subclass hooks, so initView can already register
        // subscriptions on it.
        mRxManager = new RxManager();
        //标题栏 + 页面布局
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        commonTitleBar = new CommonTitleBar(this);
        // The title bar height is 48dp converted to pixels, so at density 3.0 it is 144px. The
        // subclass layout is added after the bar, so it sits below it.
        root.addView(commonTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        ViewCompat.setElevation(commonTitleBar, 2 * getResources().getDisplayMetrics().density);
        // With attachToRoot set to true, the inflated layout is appended to root rather than
        // returned on its own.
        getLayoutInflater().inflate(getLayoutId(), root, true);
        setContentView(root);
        // Binding has to follow setContentView, because the annotated views can only be found once
        // the root is in the window.
        ButterKnife.bind(this);
        mContext = this;
        // The presenter comes from the first generic argument and the model from the second. Both
        // stay null when the subclass does not pass concrete classes directly to BaseActivity.
        mPresenter = getT(this, 0);
        mModel = getT(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this;
        }
        // initPresenter runs after mPresenter and mModel exist, so the subclass can wire them
        // together. It runs before initView, so views may already use the presenter.
        this.initPresenter();
        this.initView();
    }

    /*********************子类实现*****************************/
    //获取布局文件
    public abstract int getLayoutId();

    //简单页面无需mvp就不用管此方法即可,完美兼容各种实际场景的变通
    public abstract void initPresenter();

    //初始化view
    public abstract void initView();

    /**
     * 由子类声明的泛型参数创建实例
     */
    @SuppressWarnings("unchecked")
    static <T> T getT(Object o, int i) {
        // Reads the i-th type argument of the direct generic superclass and calls its no-argument
        // constructor. It returns null in three cases: the superclass is not parameterized (as for
        // a subclass of a subclass), the argument is not a plain class (ClassCastException), or
        // the class cannot be instantiated. BaseFragment uses the same helper with the same index
        // rule.
        try {
            Type type = o.getClass().getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                return null;
            }
            return ((Class<T>) ((ParameterizedType) type).getActualTypeArguments()[i]).newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitle() {
        // GONE rather than INVISIBLE, so the LinearLayout gives the bar's 48dp to the page
        // content.
        commonTitleBar.setVisibility(View.GONE);
    }

    /**
     * 去掉标题栏下的阴影
     */
    public void hideShadow() {
        ViewCompat.setElevation(commonTitleBar, 0);
    }

    /**
     * 是否可以从屏幕左边缘右滑关闭页面
     */
    public void setSwipeBackEnable(boolean enable) {
        // Read on every touch in dispatchTouchEvent, so a change takes effect from the next
        // gesture.
        swipeBackEnable = enable;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * 右滑关闭页面的手势
     */
    public class SwipeBackLayout {
        /**
         * Only forwards to the outer activity's setSwipeBackEnable; getSwipeBackLayout always
         * returns this same instance.
         */
        public void setEnableGesture(boolean enable) {
            setSwipeBackEnable(enable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN and ACTION_UP are examined, before the event is passed on. A down
        // within the left twentieth of the screen records its X; at 1080px width that strip is
        // 54px (integer division). An up more than a third of the width to the right (over 360px
        // there) finishes the activity and consumes the up, so child views never receive it. A
        // shorter swipe resets the start and passes the event on.
        if (swipeBackEnable) {
            int edge = getResources().getDisplayMetrics().widthPixels / 20;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                swipeStartX = ev.getX() < edge ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
                if (ev.getX() - swipeStartX > getResources().getDisplayMetrics().widthPixels / 3) {
                    finish();
                    return true;
                }
                swipeStartX = -1;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 沉浸状态栏
     */
    protected void SetTranslanteBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so older devices keep the opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 通过Class跳转界面
     **/
    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * 含有Bundle通过Class跳转界面
     **/
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转界面，已打开时回到该界面（清除其上的界面）
     **/
    public void startActivitySingle(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // With CLEAR_TOP plus SINGLE_TOP, the activities above an existing instance of cls in the
        // task are finished, and that instance receives the intent in onNewIntent instead of being
        // recreated. Without an existing instance, a new one starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 通过Class跳转界面
     **/
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 开启加载进度条
     */
    public void startProgressDialog() {
        startProgressDialog("加载中...");
    }

    /**
     * 开启加载进度条
     */
    public void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Cancelable, so the back key can close it while the work behind it continues.
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(msg);
        // Showing a dialog on a finishing activity would fail for lack of a valid window, so the
        // show is skipped. The message is still updated.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * 停止加载进度条
     */
    public void stopProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * These two aliases act on the same progressDialog as start/stopProgressDialog.
     */
    public void showProgressDialog(String msg) {
        startProgressDialog(msg);
    }

    public void hideProgressDialog() {
        stopProgressDialog();
    }

    /**
     * 短暂显示Toast提示(来自String)
     **/
    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 提示框：一个按钮
     */
    public void ShowAleryDialog(String title, String msg, String positive, DialogInterface.OnClickListener listener) {
        // An empty or null positive label falls back to 确定. setCancelable(false) makes the button
        // the only way to close the dialog, and with a null listener the button just dismisses.
        alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton(TextUtils.isEmpty(positive) ? "确定" : positive, listener)
                .setCancelable(false).show();
    }

    /**
     * 提示框：取消、确定两个按钮，listener为确定
     */
    public void ShowAleryDialog(String title, String msg, String negative, String positive, DialogInterface.OnClickListener listener) {
        // Null or empty labels fall back to 取消 and 确定. The negative button has no listener, so it
        // only dismisses. Unlike the one-button form, this dialog can still be cancelled with the
        // back key.
        alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setNegativeButton(TextUtils.isEmpty(negative) ? "取消" : negative, null)
                .setPositiveButton(TextUtils.isEmpty(positive) ? "确定" : positive, listener)
                .show();
    }

    /**
     * 提示框：无标题，一个确定按钮
     */
    public void ShowNomalDialog(String msg) {
        // Resolves to the one-button overload with the default label and no listener.
        ShowAleryDialog(null, msg, null, null);
    }

    /**
     * 确认框：无标题
     */
    public void ShowDialog(String msg, String negative, String positive, DialogInterface.OnClickListener listener) {
        ShowAleryDialog(null, msg, negative, positive, listener);
    }

    /**
     * 底部选择框：无标题，点击某项回调listener
     */
    public void ShowSelectionNoTitle(ArrayList<String> list, DialogOnItemClickListener listener) {
        // Builds a new dialog on every call and replaces the stored one. Items appear in list
        // order, and a touch outside closes the dialog.
        selectionDialog = new NormalSelectionDialog.Builder(this)
                .setlTitleVisible(false)
                .setOnItemListener(listener)
                .setCanceledOnTouchOutside(true)
                .build();
        selectionDialog.setDataList(list);
        selectionDialog.show();
    }

    /**
     * 关闭当前的提示框、选择框
     */
    public void dismiss() {
        // Checks each stored dialog separately, so it does nothing for one that was never shown or
        // is already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (selectionDialog != null && selectionDialog.isShowing()) {
            selectionDialog.dismiss();
        }
    }

    /**
     * 分享面板（帖子）：可收藏、删除
     */
    public void setShareMenu(String icon, String content, String title, String link, boolean collect, ShareCallBack_Son sharedSon, boolean delete) {
        // This overload and the next differ only in the order of the delete and sharedSon
        // parameters; both pass identical arguments to ShareDialog. The dialog instance is not
        // kept.
        new ShareDialog(this, umShareListener, icon, link, title, content, true, collect, true, delete, sharedSon);
    }

    public void setShareMenu(String icon, String content, String title, String link, boolean collect, boolean delete, ShareCallBack_Son sharedSon) {
        new ShareDialog(this, umShareListener, icon, link, title, content, true, collect, true, delete, sharedSon);
    }

    /**
     * 分享面板（分享圈）：作者或管理员可删除，其他人可举报
     */
    public void setShareMenubiu(String icon, String title, String content, String link, ShareCallBack_Son sharedSon, boolean isAuthorOrAdmin) {
        // This overload takes title before content, the reverse of the other setShareMenu forms.
        // The last two boolean flags are derived from isAuthorOrAdmin, so exactly one of them is
        // true.
        new ShareDialog(this, umShareListener, icon, link, title, content, false, false, !isAuthorOrAdmin, isAuthorOrAdmin, sharedSon);
    }

    /**
     * 分享面板
     */
    public void setShareMenu(String content, String title, String link, String icon) {
        new ShareDialog(this, umShareListener, icon, link, title, content);
    }

    /**
     * Shared by every share panel this activity opens. Each outcome except onStart shows a short
     * toast through ToastUitl.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUitl.showShort("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUitl.showShort("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUitl.showShort("取消分享");
        }
    };

    @Override
    protected void onDestroy() {
        // Subscriptions of both the presenter and the activity are cleared. The presenter is
        // null-checked because subclasses without concrete generic classes have none.
        super.onDestroy();
        stopProgressDialog();
        if (mPresenter != null) {
            mPresenter.mRxManage.clear();
        }
        mRxManager.clear();
        ButterKnife.unbind(this);
    }
}
