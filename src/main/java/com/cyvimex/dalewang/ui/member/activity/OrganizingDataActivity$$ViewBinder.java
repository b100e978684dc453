/*
 * Connects OrganizingDataActivity's layout views to its fields and routes their clicks, using
 * ButterKnife's Finder. bind looks up each view by resource id, casts it into the matching field
 * on the target, and gives iv_choose, iv_man, iv_woman and bt_ok a click listener that forwards to
 * target.onClicks. unbind clears the nine fields again, so bind needs a source whose view tree
 * already holds these ids.
 */
package com.cyvimex.dalewang.ui.member.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class OrganizingDataActivity$$ViewBinder<T extends OrganizingDataActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the description string, when the id is absent, so a
        // layout missing any of these views makes bind fail instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.iv_background, "field 'iv_background'");
        target.iv_background = finder.castView(view, R.id.iv_background, "field 'iv_background'");
        view = finder.findRequiredView(source, R.id.iv_user, "field 'iv_user'");
        target.iv_user = finder.castView(view, R.id.iv_user, "field 'iv_user'");
        view = finder.findRequiredView(source, R.id.iv_choose, "field 'iv_choose' and method 'onClicks'");
        target.iv_choose = finder.castView(view, R.id.iv_choose, "field 'iv_choose'");
        // DebouncingOnClickListener ignores a click that arrives while a previous one is still
        // being dispatched, so a rapid double tap reaches onClicks once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four clickable views share one handler that receives the clicked view, so
                // onClicks must tell them apart by the view it is given.
                target.onClicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
        target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
        view = finder.findRequiredView(source, R.id.iv_man, "field 'iv_man' and method 'onClicks'");
        target.iv_man = finder.castView(view, R.id.iv_man, "field 'iv_man'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_woman, "field 'iv_woman' and method 'onClicks'");
        target.iv_woman = finder.castView(view, R.id.iv_woman, "field 'iv_woman'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_man, "field 'tv_man'");
        target.tv_man = finder.castView(view, R.id.tv_man, "field 'tv_man'");
        view = finder.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'onClicks'");
        target.bt_ok = finder.castView(view, R.id.bt_ok, "field 'bt_ok'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_woman, "field 'tv_woman'");
        target.tv_woman = finder.castView(view, R.id.tv_woman, "field 'tv_woman'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay attached to
        // the views themselves.
        target.iv_background = null;
        target.iv_user = null;
        target.iv_choose = null;
        target.tv_nickname = null;
        target.iv_man = null;
        target.iv_woman = null;
        target.tv_man = null;
        target.bt_ok = null;
        target.tv_woman = null;
    }
}
