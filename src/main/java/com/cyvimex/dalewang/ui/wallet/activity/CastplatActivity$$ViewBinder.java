/*
 * Binds the views of a CastplatActivity for ButterKnife. bind looks up each required view by ID,
 * casts it into the matching field, and routes clicks on the pay button to the activity's onClick
 * through a debouncing listener. unbind sets those same fields back to null. The binder keeps no
 * state of its own, so the activity must call bind before it reads any bound field, and after
 * unbind those fields are null again.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class CastplatActivity$$ViewBinder<T extends CastplatActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes this description when the layout has no
        // such ID, so a renamed or removed view shows up when the activity is created, not later
        // as a null field.
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.money, "field 'money'");
        target.money = finder.castView(view, R.id.money, "field 'money'");
        view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
        target.orderMoney = finder.castView(view, R.id.order_money, "field 'orderMoney'");
        view = finder.findRequiredView(source, R.id.rd2, "field 'rd2'");
        target.rd2 = finder.castView(view, R.id.rd2, "field 'rd2'");
        view = finder.findRequiredView(source, R.id.alpay, "field 'alpay'");
        target.alpay = finder.castView(view, R.id.alpay, "field 'alpay'");
        view = finder.findRequiredView(source, R.id.rd1, "field 'rd1'");
        target.rd1 = finder.castView(view, R.id.rd1, "field 'rd1'");
        view = finder.findRequiredView(source, R.id.wxpay, "field 'wxpay'");
        target.wxpay = finder.castView(view, R.id.wxpay, "field 'wxpay'");
        view = finder.findRequiredView(source, R.id.rd3, "field 'rd3'");
        target.rd3 = finder.castView(view, R.id.rd3, "field 'rd3'");
        view = finder.findRequiredView(source, R.id.mypay, "field 'mypay'");
        target.mypay = finder.castView(view, R.id.mypay, "field 'mypay'");
        // The description names both the field and onClick because this single lookup also
        // supplies the view that gets the click listener below.
        view = finder.findRequiredView(source, R.id.bt_pay, "field 'bt_pay' and method 'onClick'");
        target.bt_pay = finder.castView(view, R.id.bt_pay, "field 'bt_pay'");
        // The debouncing wrapper filters out rapid repeat taps before they reach target.onClick,
        // so one burst of taps starts one payment attempt.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.r3text, "field 'r3text'");
        target.r3text = finder.castView(view, R.id.r3text, "field 'r3text'");
        view = finder.findRequiredView(source, R.id.r3text_hint, "field 'r3textHint'");
        target.r3textHint = finder.castView(view, R.id.r3text_hint, "field 'r3textHint'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the click listener attached in bind stays on
        // the button view.
        target.name = null;
        target.money = null;
        target.orderMoney = null;
        target.rd2 = null;
        target.alpay = null;
        target.rd1 = null;
        target.wxpay = null;
        target.rd3 = null;
        target.mypay = null;
        target.bt_pay = null;
        target.r3text = null;
        target.r3textHint = null;
    }
}
