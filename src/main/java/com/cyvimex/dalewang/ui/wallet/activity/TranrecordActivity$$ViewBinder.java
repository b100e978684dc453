/*
 * Copies two views of the inflated layout into a TranrecordActivity's fields on bind and nulls
 * them on unbind, so the fields are valid only between those calls.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class TranrecordActivity$$ViewBinder<T extends TranrecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws, quoting the field name, if source lacks this id.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.err_view, "field 'errView'");
    target.errView = finder.castView(view, R.id.err_view, "field 'errView'");
  }

  @Override
  public void unbind(T target) {
    // Drops the view references so the activity no longer holds them.
    target.recyclerview = null;
    target.errView = null;
  }
}
