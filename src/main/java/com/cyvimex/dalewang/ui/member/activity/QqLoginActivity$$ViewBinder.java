/*
 * Looks up five views of a QqLoginActivity layout by id and stores them in the target's fields. It
 * also routes taps on bt_qq_login and tv_binding to the target's single onClick, which receives
 * the tapped view. bind must run before the fields are used, and unbind clears them afterwards.
 */
package com.cyvimex.dalewang.ui.member.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class QqLoginActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.member.activity.QqLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so a
    // missing view stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.bt_qq_login, "field 'bt_qq_login' and method 'onClick'");
    target.bt_qq_login = finder.castView(view, R.id.bt_qq_login, "field 'bt_qq_login'");
    // The debouncing listener collapses rapid repeat taps into one onClick call.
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
    view = finder.findRequiredView(source, R.id.ed_user, "field 'ed_user'");
    target.ed_user = finder.castView(view, R.id.ed_user, "field 'ed_user'");
    view = finder.findRequiredView(source, R.id.ed_password, "field 'ed_password'");
    target.ed_password = finder.castView(view, R.id.ed_password, "field 'ed_password'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // No cast is needed because the field is declared as a plain View.
    target.line = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing every field that bind sets stops the activity from holding views after unbinding.
    target.bt_qq_login = null;
    target.tv_binding = null;
    target.ed_user = null;
    target.ed_password = null;
    target.line = null;
  }
}
