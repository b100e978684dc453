/*
 * Connects MobileLoginFragment's fields to the views in its layout and routes their clicks. bind
 * finds each required view by resource id, casts it and stores it on the target. It attaches a
 * debouncing listener that calls target.onClick for bt_register, tv_getcode, iv_qq_login and
 * iv_wx_login, so one onClick must tell the views apart by the View it is passed. unbind clears
 * every field it set, so fields are usable only between the two calls.
 */
package com.cyvimex.dalewang.ui.member.login.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class MobileLoginFragment$$ViewBinder<T extends com.cyvimex.dalewang.ui.member.login.fragment.MobileLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout lacks this id, so every id
    // bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.bt_register, "field 'bt_register' and method 'onClick'");
    target.bt_register = finder.castView(view, R.id.bt_register, "field 'bt_register'");
    // The debouncing listener drops repeat taps that arrive in quick succession, so one burst of
    // taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bt_login is only stored and gets no listener, so any login action on it must be wired by the
    // fragment itself.
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login'");
    target.bt_login = finder.castView(view, R.id.bt_login, "field 'bt_login'");
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onClick'");
    target.tv_getcode = finder.castView(view, R.id.tv_getcode, "field 'tv_getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    view = finder.findRequiredView(source, R.id.ed_code, "field 'ed_code'");
    target.ed_code = finder.castView(view, R.id.ed_code, "field 'ed_code'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'ed_phone'");
    target.ed_phone = finder.castView(view, R.id.ed_phone, "field 'ed_phone'");
    view = finder.findRequiredView(source, R.id.layoutThird, "field 'layoutThird'");
    target.layoutThird = finder.castView(view, R.id.layoutThird, "field 'layoutThird'");
    // viewMagin is used only as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.viewMagin, "field 'viewMagin'");
    target.viewMagin = view;
  }

  /**
   * Sets each bound field to null so the fragment keeps no view references after its views are
   * torn down.
   */
  @Override public void unbind(T target) {
    target.bt_register = null;
    target.bt_login = null;
    target.tv_getcode = null;
    target.iv_qq_login = null;
    target.iv_wx_login = null;
    target.ed_code = null;
    target.ed_phone = null;
    target.layoutThird = null;
    target.viewMagin = null;
  }
}
