/*
 * Binds the like screen's list view, then its empty-data view, into the target in bind, and clears
 * both fields in unbind.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.DataNullView;

public class PersonMyLikeActy$$ViewBinder<T extends PersonMyLikeActy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyleviewLike, "field 'recyleviewLike'");
    target.recyleviewLike = finder.castView(view, R.id.recyleviewLike, "field 'recyleviewLike'");
    view = finder.findRequiredView(source, R.id.dnvLike, "field 'dnvLike'");
    target.dnvLike = finder.castView(view, R.id.dnvLike, "field 'dnvLike'");
  }

  @Override public void unbind(T target) {
    target.recyleviewLike = null;
    // Nulling these lets the old views be collected; the fields stay null until bind runs again.
    target.dnvLike = null;
  }
}
