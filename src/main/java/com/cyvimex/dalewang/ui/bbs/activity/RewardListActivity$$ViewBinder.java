/*
 * Wires a RewardListActivity's list and refresh layout by id in bind, and releases both in unbind;
 * bind must run before either field is used.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class RewardListActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.bbs.activity.RewardListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        // castView converts to the field's declared type, so a layout view of another class makes
        // binding fail here.
        target.mRecyclerView = finder.castView(view,  R.id.mRecyclerView, "field 'mRecyclerView'");

        view = finder.findRequiredView(source, R.id.mSwipyRefreshLayout, "field 'mSwipyRefreshLayout'");
        target.mSwipyRefreshLayout = finder.castView(view,  R.id.mSwipyRefreshLayout, "field 'mSwipyRefreshLayout'");

    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;

        target.mSwipyRefreshLayout = null;

    }

}
