/*
 * Looks up the refresh layout and the recycler view in the source by resource id with Butter
 * Knife, casts each one and assigns it to the fragment's fields; unbind sets both fields back to
 * null.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.MySwipeRefreshLayout;

/**
 * <p>
 * 生成文件地址:
 * com.cyvimex.dalewang.ui.main.fragment.IndexModeChildFragment$$ViewBinder
 */
public class IndexModeChildFragment$$ViewBinder<T extends com.cyvimex.dalewang.ui.main.fragment.IndexModeChildFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent, so a layout missing either view stops at
        // bind time instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
        target.swipyrefreshlayout = finder.<MySwipeRefreshLayout>castView(view, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
        view = finder.findRequiredView(source, R.id.rcl, "field 'rcl'");
        target.rcl = finder.<RecyclerView>castView(view, R.id.rcl, "field 'rcl'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's references to these views.
        target.swipyrefreshlayout = null;
        target.rcl = null;
    }
}
