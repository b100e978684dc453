/*
 * Binds the registration fragment's views through ButterKnife: bind looks up the submit button,
 * both text fields and the agreement text by id, then stores them on the fragment. It also gives
 * the agreement text a click handler that calls the fragment's ysxy_txt method; unbind clears the
 * same four fields.
 */
package com.cyvimex.dalewang.ui.member.regist.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class UserRegisterFragment$$ViewBinder<T extends UserRegisterFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit'");
        target.bt_submit = finder.castView(view, R.id.bt_submit, "field 'bt_submit'");
        view = finder.findRequiredView(source, R.id.ed_nickname, "field 'ed_nickname'");
        target.ed_nickname = finder.castView(view, R.id.ed_nickname, "field 'ed_nickname'");
        view = finder.findRequiredView(source, R.id.ed_password, "field 'ed_password'");
        target.ed_password = finder.castView(view, R.id.ed_password, "field 'ed_password'");
        view = finder.findRequiredView(source, R.id.ysxy_txt, "field 'ysxy_txt' and method 'ysxy_txt'");
        target.ysxy_txt = finder.castView(view, R.id.ysxy_txt, "field 'ysxy_txt'");
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens the
        // agreement screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.ysxy_txt();
            }
        });
    }

    /**
     * Nulling the fields lets the views be released once the fragment's view is gone.
     */
    @Override public void unbind(T target) {
        target.bt_submit = null;
        target.ed_nickname = null;
        target.ed_password = null;
        target.ysxy_txt = null;
    }
}
