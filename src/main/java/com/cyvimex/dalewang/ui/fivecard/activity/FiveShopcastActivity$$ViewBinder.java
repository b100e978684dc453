/*
 * Links FiveShopcastActivity's @Bind fields to its views. bind finds each required view in source
 * by id and casts it to the field's type; unbind sets the same three fields back to null.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class FiveShopcastActivity$$ViewBinder<T extends FiveShopcastActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
        target.swipyrefreshlayout = finder.castView(view, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
        // The myListView id fills the field named rcl.
        view = finder.findRequiredView(source, R.id.myListView, "field 'rcl'");
        target.rcl = finder.castView(view, R.id.myListView, "field 'rcl'");
        view = finder.findRequiredView(source, R.id.five_datepick, "field 'five_datepick'");
        target.five_datepick = finder.castView(view, R.id.five_datepick, "field 'five_datepick'");
    }

    @Override
    public void unbind(T target) {
        target.swipyrefreshlayout = null;
        target.rcl = null;
        target.five_datepick = null;
    }
}
