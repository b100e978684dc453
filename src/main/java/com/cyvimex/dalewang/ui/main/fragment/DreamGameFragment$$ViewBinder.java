/*
 * Binds the web view and the title bar of a DreamGameFragment layout to its wbvX5 and title
 * fields, failing if either id is missing; unbind clears both fields.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class DreamGameFragment$$ViewBinder<T extends com.cyvimex.dalewang.ui.main.fragment.DreamGameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.wbv_x5, "field 'wbvX5'");
    target.wbvX5 = finder.castView(view, com.cyvimex.dalewang.R.id.wbv_x5, "field 'wbvX5'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.cyvimex.dalewang.R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    // Nulling these lets the fragment release the views after its layout is gone.
    target.wbvX5 = null;
    target.title = null;
  }
}
