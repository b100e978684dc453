/*
 * Wraps a subscriber so that, on request, a loading dialog appears in onStart and is dismissed on
 * completion or error. Errors reach subclasses only as a display string.
 */
package com.cyvimex.common.baserx;

import android.app.ProgressDialog;
import android.content.Context;

import com.cyvimex.common.commonutils.LogUtils;

import rx.Subscriber;

/**
 * 订阅封装: showDialog 为 true 时请求期间显示加载框;
 * 子类实现 _onNext 和 _onError (服务器错误为服务器的信息, 其他为网络异常)
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    private Context dialogContext;
    private String loadingMsg;
    private boolean showDialog;
    private ProgressDialog loadingDialog;

    public RxSubscriber(Context context, boolean showDialog) {
        this.dialogContext = context;
        this.loadingMsg = "加载中...";
        this.showDialog = showDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showDialog) {
            // Created before any item arrives. Only onCompleted or onError dismiss it, never
            // onNext.
            loadingDialog = ProgressDialog.show(dialogContext, null, loadingMsg);
        }
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        LogUtils.loge("RxSubscriber onError: " + e);
        // Only a ServerException keeps its own message. Every other throwable, such as a timeout
        // or a parse failure, becomes the fixed network-error text.
        if (e instanceof ServerException) {
            _onError(e.getMessage());
        } else {
            _onError("网络异常，请稍后重试");
        }
    }

    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
