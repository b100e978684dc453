/*
 * Connects UserLoginFragment's fields to its layout views and routes clicks to the fragment. bind
 * looks up each required view by id, casts it onto the matching field and adds debouncing click
 * listeners. bt_register calls target.register(), while bt_login, iv_qq_login and iv_wx_login all
 * call target.onClick with the tapped view. unbind nulls every field that bind set, so the fields
 * are valid only between the two calls.
 */
package com.cyvimex.dalewang.ui.member.login.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class UserLoginFragment$$ViewBinder<T extends com.cyvimex.dalewang.ui.member.login.fragment.UserLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Unlike the mobile binder, the register button has its own handler and does not go through
    // onClick.
    view = finder.findRequiredView(source, R.id.bt_register, "field 'bt_register' and method 'register'");
    target.bt_register = finder.castView(view, R.id.bt_register, "field 'bt_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    // Here bt_login does get a listener, so onClick must handle the login button as well as the
    // two third-party image views.
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login' and method 'onClick'");
    target.bt_login = finder.castView(view, R.id.bt_login, "field 'bt_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ed_user and ed_password are only stored; their text is read by the fragment, not by this
    // binder.
    view = finder.findRequiredView(source, R.id.ed_user, "field 'ed_user'");
    target.ed_user = finder.castView(view, R.id.ed_user, "field 'ed_user'");
    view = finder.findRequiredView(source, R.id.ed_password, "field 'ed_password'");
    target.ed_password = finder.castView(view, R.id.ed_password, "field 'ed_password'");
    view = finder.findRequiredView(source, R.id.iv_qq_login, "field 'iv_qq_login' and method 'onClick'");
    target.iv_qq_login = finder.castView(view, R.id.iv_qq_login, "field 'iv_qq_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wx_login, "field 'iv_wx_login' and method 'onClick'");
    target.iv_wx_login = finder.castView(view, R.id.iv_wx_login, "field 'iv_wx_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutThird, "field 'layoutThird'");
    target.layoutThird = finder.castView(view, R.id.layoutThird, "field 'layoutThird'");
    // viewMagin is kept as an uncast View because no View subclass is needed for it.
    view = finder.findRequiredView(source, R.id.viewMagin, "field 'viewMagin'");
    target.viewMagin = view;
  }

  /**
   * Clears all eight bound fields, matching the assignments made in bind.
   */
  @Override public void unbind(T target) {
    target.bt_register = null;
    target.bt_login = null;
    target.ed_user = null;
    target.ed_password = null;
    target.iv_qq_login = null;
    target.iv_wx_login = null;
    target.layoutThird = null;
    target.viewMagin = null;
  }
}
