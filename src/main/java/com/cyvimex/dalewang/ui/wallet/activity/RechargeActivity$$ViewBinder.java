/*
 * Binds RechargeActivity's eleven view fields by looking up each id in source and casting it to
 * the field's declared type. Only bt_pay gets a click listener, which forwards to target.onClick,
 * where RechargeActivity submits the order. unbind nulls all eleven fields.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.MyToolbar;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout id recyclerview and the field name mRecyclerView differ. Only the description
    // string ties the two together in error messages.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.top_ly, "field 'top_ly'");
    target.top_ly = finder.castView(view, R.id.top_ly, "field 'top_ly'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rd_ly, "field 'rd_ly'");
    target.rd_ly = finder.castView(view, R.id.rd_ly, "field 'rd_ly'");
    view = finder.findRequiredView(source, R.id.rd1, "field 'rd1'");
    target.rd1 = finder.castView(view, R.id.rd1, "field 'rd1'");
    view = finder.findRequiredView(source, R.id.rd2, "field 'rd2'");
    target.rd2 = finder.castView(view, R.id.rd2, "field 'rd2'");
    view = finder.findRequiredView(source, R.id.wxpay, "field 'wxpay'");
    target.wxpay = finder.castView(view, R.id.wxpay, "field 'wxpay'");
    view = finder.findRequiredView(source, R.id.alpay, "field 'alpay'");
    target.alpay = finder.castView(view, R.id.alpay, "field 'alpay'");
    // bt_pay is bound as a field and also wired as a click source, so its description names both
    // the field and the method.
    view = finder.findRequiredView(source, R.id.bt_pay, "field 'bt_pay' and method 'onClick'");
    target.bt_pay = finder.castView(view, R.id.bt_pay, "field 'bt_pay'");
    // Clicks are debounced before reaching RechargeActivity.onClick, so a fast double tap sends
    // one order request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id total_money maps to the field totalMoney, which shows the cached wallet balance.
    view = finder.findRequiredView(source, R.id.total_money, "field 'totalMoney'");
    target.totalMoney = finder.castView(view, R.id.total_money, "field 'totalMoney'");
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared in the same order they were bound, and each one bound above is reset
    // here.
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.top_ly = null;
    target.title = null;
    target.rd_ly = null;
    target.rd1 = null;
    target.rd2 = null;
    target.wxpay = null;
    target.alpay = null;
    target.bt_pay = null;
    target.totalMoney = null;
  }
}
