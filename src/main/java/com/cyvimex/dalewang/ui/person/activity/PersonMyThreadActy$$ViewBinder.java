/*
 * Finds the thread RecyclerView and the DataNullView by id in the source and stores them in the
 * target activity's fields; unbind sets both fields back to null so the target stops holding the
 * views.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.DataNullView;

public class PersonMyThreadActy$$ViewBinder<T extends PersonMyThreadActy> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is absent, and castView fails if the view
    // has the wrong type; the quoted field name goes into that error.
    view = (View) finder.findRequiredView(source, R.id.recyleviewThread, "field 'recyleviewThread'");
    target.recyleviewThread = (RecyclerView) finder.castView(view, R.id.recyleviewThread, "field 'recyleviewThread'");
    view = (View) finder.findRequiredView(source, R.id.dnvThread, "field 'dnvThread'");
    target.dnvThread = (DataNullView) finder.castView(view, R.id.dnvThread, "field 'dnvThread'");
  }

  @Override
  public void unbind(T target) {
    target.recyleviewThread = null;
    target.dnvThread = null;
  }
}
