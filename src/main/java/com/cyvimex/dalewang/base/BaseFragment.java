/*
 * Fragment counterpart of BaseActivity. onCreateView inflates getLayoutResource once per fragment
 * instance, binds views, builds the presenter and model through BaseActivity.getT, and then calls
 * initPresenter and initView in that order. It has its own progress dialog, navigation, toast and
 * share helpers. onDestroyView dismisses the dialog, unbinds views and clears the presenter's and
 * the fragment's subscriptions.
 */
package com.cyvimex.dalewang.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.widget.ShareDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import butterknife.ButterKnife;

/**
 * fragment基类
 * 子类：1.getLayoutResource 布局  2.initPresenter mPresenter.setVM(this, mModel)  3.initView
 */
public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    protected View rootView;
    public T mPresenter;
    public E mModel;
    public RxManager mRxManager;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView and reused when the view is created again.
        // Binding, a new RxManager, a new presenter and model, and both init hooks still run on
        // every call.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
        }
        mRxManager = new RxManager();
        ButterKnife.bind(this, rootView);
        mPresenter = BaseActivity.getT(this, 0);
        mModel = BaseActivity.getT(this, 1);
        if (mPresenter != null) {
            // The presenter receives the host activity as its context, not the fragment. The
            // fragment is already attached while it creates its view, so getActivity returns the
            // host here.
            mPresenter.mContext = this.getActivity();
        }
        initPresenter();
        initView();
        return rootView;
    }

    //获取布局文件
    protected abstract int getLayoutResource();

    //简单页面无需mvp就不用管此方法即可,完美兼容各种实际场景的变通
    public abstract void initPresenter();

    //初始化view
    protected abstract void initView();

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
        // getActivity supplies the Context for the intent, since a Fragment is not a Context.
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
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
        // Without a host activity there is no context for the dialog, so nothing is shown.
        if (getActivity() == null) {
            return;
        }
        // Created once per fragment and reused afterwards. It is tied to the activity that hosted
        // the fragment at the first call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * 停止加载进度条
     */
    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog(String msg) {
        startProgressDialog(msg);
    }

    public void hideProgressDialog() {
        stopProgressDialog();
    }

    /**
     * 跳转界面，已打开时回到该界面（清除其上的界面）
     **/
    public void startActivitySingle(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 短暂显示Toast提示(来自String)
     **/
    public void showShortToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 分享面板
     */
    public void setShareMenu(String content, String title, String link, String icon) {
        new ShareDialog(getActivity(), umShareListener, icon, link, title, content);
    }

    /**
     * Same toast-only behaviour as BaseActivity.umShareListener, but each fragment has its own
     * instance.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Runs each time the view is torn down, so the dialog and subscriptions are released even
        // while the fragment stays on the back stack. mRxManager is non-null here because
        // onCreateView assigns it on every call.
        stopProgressDialog();
        ButterKnife.unbind(this);
        if (mPresenter != null) {
            mPresenter.mRxManage.clear();
        }
        mRxManager.clear();
    }
}
