/*
 * Holds a presenter's view and model, which setVM assigns, plus its own RxManager for
 * subscriptions and events. Subclasses read these fields directly.
 */
package com.cyvimex.common.base;

import android.content.Context;

import com.cyvimex.common.baserx.RxManager;

/**
 * Presenter基类, 两个泛型分别代表 view, model
 */
public abstract class BasePresenter<T, E> {
    public Context mContext;
    public E mModel;
    public T mView;
    public RxManager mRxManage = new RxManager();

    public void setVM(T v, E m) {
        this.mView = v;
        this.mModel = m;
    }
}
