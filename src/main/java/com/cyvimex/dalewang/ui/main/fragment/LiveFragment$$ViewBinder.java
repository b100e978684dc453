/*
 * Looks up a LiveFragment's list view and refresh layout through a ButterKnife Finder and stores
 * them in the fragment's fields; unbind sets both fields back to null so the fragment stops
 * holding those views.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class LiveFragment$$ViewBinder<T extends LiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing id as an error, and the quoted text names the field that
    // error concerns.
    view = finder.findRequiredView(source, R.id.rec_live, "field 'recLive'");
    target.recLive = finder.castView(view, R.id.rec_live, "field 'recLive'");
    view = finder.findRequiredView(source, R.id.mSwipyRefreshLayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.mSwipyRefreshLayout, "field 'mSwipyRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.recLive = null;
    target.mSwipyRefreshLayout = null;
  }
}
