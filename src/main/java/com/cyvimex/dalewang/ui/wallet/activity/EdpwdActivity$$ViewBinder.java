/*
 * Wires the views of the pay-password reset screen into the activity's fields and sends taps on
 * the submit button and the get-code text to the activity's single onClick handler. bind must run
 * after the layout is inflated, because every lookup is required and fails if the id is absent.
 * unbind clears the same six fields, so the activity no longer holds the views.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class EdpwdActivity$$ViewBinder<T extends EdpwdActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each lookup passes a description that ButterKnife puts in its error message if the id is
        // missing. One view variable is reused for every id.
        view = (View) finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'onClick'");
            target.bt_submit = finder.castView(view, R.id.bt_submit, "field 'bt_submit'");
        // DebouncingOnClickListener ignores further clicks until the main thread resets it, so a
        // quick double tap on submit reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                 target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.phone_num, "field 'phoneNum'");
            target.phoneNum = finder.castView(view, R.id.phone_num, "field 'phoneNum'");

        view = (View) finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onClick'");
            target.tvGetcode = finder.castView(view, R.id.tv_getcode, "field 'tvGetcode'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                 target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.ed_pwd, "field 'edPwd'");
            target.edPwd = finder.castView(view, R.id.ed_pwd, "field 'edPwd'");

        view = (View) finder.findRequiredView(source, R.id.ed_spwd, "field 'edSpwd'");
            target.edSpwd = finder.castView(view, R.id.ed_spwd, "field 'edSpwd'");

        view = (View) finder.findRequiredView(source, R.id.ed_code, "field 'ed_code'");
            target.ed_code = finder.castView(view, R.id.ed_code, "field 'ed_code'");
    }

    /**
     * Nulls every field that bind set. The click listeners remain attached to the views
     * themselves.
     */
    @Override public void unbind(T target) {
            target.bt_submit = null;
            target.phoneNum = null;
            target.tvGetcode = null;
            target.edPwd = null;
            target.edSpwd = null;
            target.ed_code = null;
    }
}
