/*
 * Connects an AccountActivity to its layout. bind looks up each view by id and casts it into the
 * matching field, and gives both buttons a listener that forwards to target.onClick. unbind nulls
 * the same six fields, so the activity stops holding those views.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the id is absent, so each of these ids must
    // exist in the bound layout.
    view = finder.findRequiredView(source, R.id.headimg, "field 'headimg'");
    target.headimg = finder.castView(view, R.id.headimg, "field 'headimg'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.wx_btn, "field 'wxBtn' and method 'onClick'");
    target.wxBtn = finder.castView(view, R.id.wx_btn, "field 'wxBtn'");
    // The debouncing listener ignores clicks that arrive before it re-enables, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.al_btn, "field 'alBtn' and method 'onClick'");
    target.alBtn = finder.castView(view, R.id.al_btn, "field 'alBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wx_ed, "field 'wxEd'");
    target.wxEd = finder.castView(view, R.id.wx_ed, "field 'wxEd'");
    view = finder.findRequiredView(source, R.id.ali_ed, "field 'aliEd'");
    target.aliEd = finder.castView(view, R.id.ali_ed, "field 'aliEd'");
  }

  @Override public void unbind(T target) {
    target.headimg = null;
    target.num = null;
    target.wxBtn = null;
    target.alBtn = null;
    target.wxEd = null;
    target.aliEd = null;
  }
}
