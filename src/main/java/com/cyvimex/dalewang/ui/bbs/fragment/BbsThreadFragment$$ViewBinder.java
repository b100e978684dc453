/*
 * Connects a BbsThreadFragment's list and pull-to-refresh fields to views looked up by resource id
 * when bound, and nulls them on unbind so the fragment stops holding those views.
 */
package com.cyvimex.dalewang.ui.bbs.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class BbsThreadFragment$$ViewBinder<T extends BbsThreadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails if the id is absent, and the quoted field name labels that failure.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mSwipyRefreshLayout = null;
  }
}
