/*
 * Activity base that wires in a presenter when the concrete class carries @RequiresPresenter.
 * onCreate instantiates the presenter by reflection, attaches the context, starts it and attaches
 * this activity as its view. onDestroy detaches and stops it.
 */
package com.galmeto.kkcommon.activity;

import android.os.Bundle;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.base.BasePresenter2;
import com.galmeto.kkcommon.base.BaseView2;
import com.galmeto.kkcommon.base.RequiresPresenter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseMvpActivity<V extends BaseView2, P extends BasePresenter2<V>> extends BaseActivity {
    private static final String TYPE_NAME_PREFIX = "class ";
    protected P mPresenter;

    @Override
    protected BaseActivityCallback initCallback() {
        return super.initCallback();
    }

    /**
     * Only the annotation's presence matters; none of its values are read.
     */
    boolean isMvp() {
        RequiresPresenter annotation = getClass().getAnnotation(RequiresPresenter.class);
        return annotation != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first, so the callback and Activity.onCreate finish before the presenter
        // exists.
        super.onCreate(savedInstanceState);
        if (isMvp()) {
            // Works only when the runtime class directly extends BaseMvpActivity with concrete
            // type arguments. For X extends BaseMvpActivity<MyView, MyPresenter>, params[1] prints
            // as "class com.x.MyPresenter" and the prefix is stripped to the class name. The
            // presenter needs an accessible no-argument constructor.
            Type genType = getClass().getGenericSuperclass();
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            Type p = params[1];
            try {
                mPresenter = (P) Class.forName(p.toString().substring(TYPE_NAME_PREFIX.length())).newInstance();
                mPresenter.attachContext(this);
                mPresenter.onStart();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            mPresenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached and stopped after the base teardown and callback have run.
        super.onDestroy();
        if (isMvp()) {
            mPresenter.detachView();
            mPresenter.onStop();
        }

    }
}
