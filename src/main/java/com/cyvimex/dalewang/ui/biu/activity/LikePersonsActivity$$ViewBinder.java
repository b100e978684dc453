/*
 * Connects LikePersonsActivity's mRecyclerView field to the view with id recyclerview during bind,
 * which fails when that view is absent, and sets the field back to null in unbind so the view is
 * no longer held.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class LikePersonsActivity$$ViewBinder<T extends LikePersonsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
