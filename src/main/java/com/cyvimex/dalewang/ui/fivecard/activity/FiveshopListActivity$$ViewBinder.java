/*
 * Connects an activity's swipe-refresh container and list view to views found by id, and clears
 * both again on unbind. ButterKnife calls bind once the layout exists and unbind when the views
 * are released.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FiveshopListActivity$$ViewBinder<T extends FiveshopListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the quoted
        // description names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
        target.swipyrefreshlayout = (SwipyRefreshLayout) finder.castView(view, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
        view = (View) finder.findRequiredView(source, R.id.myListView, "field 'myListView'");
        target.myListView = (RecyclerView) finder.castView(view, R.id.myListView, "field 'myListView'");
    }

    @Override
    public void unbind(T target) {
        target.swipyrefreshlayout = null;
        target.myListView = null;
    }
}
