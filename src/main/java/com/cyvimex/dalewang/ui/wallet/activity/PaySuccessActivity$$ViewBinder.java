/*
 * Binds PaySuccessActivity's views. bind finds each required view by id in source, casts it into
 * the matching field of target, and sends bt_submit clicks to target.onClick. unbind sets the same
 * seven fields back to null.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class PaySuccessActivity$$ViewBinder<T extends PaySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted description
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'onClick'");
    target.bt_submit = finder.castView(view, R.id.bt_submit, "field 'bt_submit'");
    // The debouncing listener ignores clicks that arrive while an earlier one is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.textInfo, "field 'textInfo'");
    target.textInfo = finder.castView(view, R.id.textInfo, "field 'textInfo'");
    view = finder.findRequiredView(source, R.id.title_info, "field 'title_info'");
    target.title_info = finder.castView(view, R.id.title_info, "field 'title_info'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the activity drop its view references after unbinding.
    target.bt_submit = null;
    target.price = null;
    target.account = null;
    target.type = null;
    target.time = null;
    target.textInfo = null;
    target.title_info = null;
  }
}
