/*
 * Binds a LoginMainActivity's title bar and view pager fields to views looked up by id in the
 * given source, and clears both fields again on unbind.
 */
package com.cyvimex.dalewang.ui.member.login.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.CommonTitleBar;

public class LoginMainActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name labels the failure raised when no view with this id exists.
    view = finder.findRequiredView(source, R.id.common_title_bar, "field 'mCommonTitleBar'");
    target.mCommonTitleBar = finder.castView(view, R.id.common_title_bar, "field 'mCommonTitleBar'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the bound views.
    target.mCommonTitleBar = null;
    target.vp = null;
  }
}
