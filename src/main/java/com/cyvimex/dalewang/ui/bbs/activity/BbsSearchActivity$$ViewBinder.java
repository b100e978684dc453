/*
 * Binds the search screen's two views onto the activity's fields. bind looks each one up by id in
 * source, casts it to the field's type and stores it, and unbind sets both fields back to null.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.view.View;

import butterknife.ButterKnife;

public class BbsSearchActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.bbs.activity.BbsSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.pullSearch, "field 'pullSearch'");
    target.pullSearch = finder.castView(view, com.cyvimex.dalewang.R.id.pullSearch, "field 'pullSearch'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.recyleviewSearch, "field 'recyleviewSearch'");
    target.recyleviewSearch = finder.castView(view, com.cyvimex.dalewang.R.id.recyleviewSearch, "field 'recyleviewSearch'");
  }

  /**
   * Nulling the fields releases the activity's references to these views once they are no longer
   * needed.
   */
  @Override public void unbind(T target) {
    target.pullSearch = null;
    target.recyleviewSearch = null;
  }
}
