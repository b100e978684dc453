/*
 * Binds a HeadlinesFragment's pull-to-refresh container and list to the views with matching ids in
 * the given source, and clears both references on unbind.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class HeadlinesFragment$$ViewBinder<T extends HeadlinesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up and cast on its own, and the first missing id stops binding with an
    // exception.
    view = finder.findRequiredView(source, R.id.pullHead, "field 'pullHead'");
    target.pullHead = finder.castView(view, R.id.pullHead, "field 'pullHead'");
    view = finder.findRequiredView(source, R.id.recyleviewHead, "field 'recyleviewHead'");
    target.recyleviewHead = finder.castView(view, R.id.recyleviewHead, "field 'recyleviewHead'");
  }

  @Override
  public void unbind(T target) {
    // Code that touches these fields after this call sees null, so it must run only while a view
    // is bound.
    target.pullHead = null;
    target.recyleviewHead = null;
  }
}
