/*
 * Looks up five views of a WxLoginActivity layout by id and stores them in the target's fields. It
 * routes taps on bt_wx_login and tv_binding to the target's shared onClick, which receives the
 * tapped view. unbind clears all five fields again.
 */
package com.cyvimex.dalewang.ui.member.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class WxLoginActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.member.activity.WxLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // iv_wx_head and ed_wx_username are bound only as fields and get no click listener.
    view = finder.findRequiredView(source, R.id.iv_wx_head, "field 'iv_wx_head'");
    target.iv_wx_head = finder.castView(view, R.id.iv_wx_head, "field 'iv_wx_head'");
    view = finder.findRequiredView(source, R.id.ed_wx_username, "field 'ed_wx_username'");
    target.ed_wx_username = finder.castView(view, R.id.ed_wx_username, "field 'ed_wx_username'");
    // A required view missing from the layout makes findRequiredView fail with the quoted
    // description.
    view = finder.findRequiredView(source, R.id.bt_wx_login, "field 'bt_wx_login' and method 'onClick'");
    target.bt_wx_login = finder.castView(view, R.id.bt_wx_login, "field 'bt_wx_login'");
    // Debouncing collapses rapid repeat taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_binding, "field 'tv_binding' and method 'onClick'");
    target.tv_binding = finder.castView(view, R.id.tv_binding, "field 'tv_binding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // Assigned directly because line is declared as a plain View.
    target.line = view;
  }

  @Override
  public void unbind(T target) {
    // Must clear the same fields that bind sets, so the activity holds no views after unbinding.
    target.iv_wx_head = null;
    target.ed_wx_username = null;
    target.bt_wx_login = null;
    target.tv_binding = null;
    target.line = null;
  }
}
