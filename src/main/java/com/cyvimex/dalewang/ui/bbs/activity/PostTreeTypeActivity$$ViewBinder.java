/*
 * Binds the activity's RecyclerView field to the view with id mRecyclerView and sets it back to
 * null on unbind, so the field is usable only between the two calls.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class PostTreeTypeActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.bbs.activity.PostTreeTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id, rather than leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
