/*
 * Attaches the target's list view and empty-data view by resource id in bind and drops both
 * references in unbind, so bind must run before either field is read.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.DataNullView;

public class PersonMyCollectionActy$$ViewBinder<T extends PersonMyCollectionActy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted field name goes into
    // that error message.
    view = finder.findRequiredView(source, R.id.recyleviewCollection, "field 'recyleviewCollection'");
    target.recyleviewCollection = finder.castView(view, R.id.recyleviewCollection, "field 'recyleviewCollection'");
    view = finder.findRequiredView(source, R.id.dnvCollect, "field 'dnvCollect'");
    target.dnvCollect = finder.castView(view, R.id.dnvCollect, "field 'dnvCollect'");
  }

  @Override public void unbind(T target) {
    target.recyleviewCollection = null;
    target.dnvCollect = null;
  }
}
