/*
 * Holds the view and Android context a presenter works with: attachView and attachContext set
 * them, detachView clears the view, and onStart and onStop do nothing here.
 */
package com.galmeto.kkcommon.base;

import android.content.Context;

/**
 * the presenter for the view
 */

public class BasePresenter2<T extends BaseView2>
{
    protected Context context;
    protected T view;

    public void onStart(){}

    public void onStop(){}

    public void attachView(T view)
    {
        this.view = view;
    }

    public void detachView()
    {
        this.view = null;
    }

    public <V extends BaseView2, P extends BasePresenter2<V>> void attachContext(Context context)
    {
        this.context = context;
    }
}
