/*
 * Binds three views of SafetyVerifyActivity from its layout onto the target's fields, attaches
 * click handling to two of them and clears all three fields on unbind. bind must run before the
 * activity uses bt_ok, et_answer or tv_choose, and each lookup goes through findRequiredView, so a
 * missing id fails with the quoted description.
 */
package com.cyvimex.dalewang.ui.member.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class SafetyVerifyActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.member.activity.SafetyVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'setBt_ok'");
    target.bt_ok = finder.castView(view, R.id.bt_ok, "field 'bt_ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBt_ok(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_answer, "field 'et_answer'");
    target.et_answer = finder.castView(view, R.id.et_answer, "field 'et_answer'");
    // tv_choose is wired to the same setBt_ok method as bt_ok, so that method has to tell the two
    // apart by the view passed in; the debouncing listener drops rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.tv_choose, "field 'tv_choose' and method 'setBt_ok'");
    target.tv_choose = finder.castView(view, R.id.tv_choose, "field 'tv_choose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBt_ok(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the view references, so the activity must not touch them after
    // unbind.
    target.bt_ok = null;
    target.et_answer = null;
    target.tv_choose = null;
  }
}
