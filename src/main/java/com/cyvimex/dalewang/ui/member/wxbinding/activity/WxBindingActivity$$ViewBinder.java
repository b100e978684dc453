/*
 * Binds WxBindingActivity's title bar and ViewPager by id through ButterKnife. findRequiredView
 * throws when either id is missing from the layout, and unbind clears both fields so the views can
 * be released.
 */
package com.cyvimex.dalewang.ui.member.wxbinding.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class WxBindingActivity$$ViewBinder<T extends WxBindingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_title_bar, "field 'mCommonTitleBar'");
        target.mCommonTitleBar = finder.castView(view, R.id.common_title_bar, "field 'mCommonTitleBar'");
        view = finder.findRequiredView(source, R.id.vp, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.vp, "field 'viewPager'");
    }

    @Override public void unbind(T target) {
        target.mCommonTitleBar = null;
        target.viewPager = null;
    }
}
