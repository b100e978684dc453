/*
 * Connects a FindFragment's title bar, list and pull-to-refresh container to the views in its
 * layout, and clears them again. Bind runs with the fragment and its root view, unbind when that
 * view goes away, and the three fields are usable only between the two calls.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.CommonTitleBar;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing, findRequiredView throws with the field name, so a layout mismatch
    // shows up here rather than as a later null.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rec_find, "field 'recFind'");
    target.recFind = finder.castView(view, R.id.rec_find, "field 'recFind'");
    view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
    target.swipyrefreshlayout = finder.castView(view, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the old view hierarchy be released while the fragment object lives
    // on.
    target.title = null;
    target.recFind = null;
    target.swipyrefreshlayout = null;
  }
}
