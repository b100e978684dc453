/*
 * Looks up the system-message RecyclerView and the DataNullView by ID in the source and assigns
 * them to the target activity's fields; unbind later clears both fields.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.DataNullView;

public class PersonSysMsgActy$$ViewBinder<T extends PersonSysMsgActy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a missing ID fails binding, reporting the quoted field name.
    view = finder.findRequiredView(source, R.id.recyleviewSys, "field 'recyleviewSys'");
    target.recyleviewSys = finder.castView(view, R.id.recyleviewSys, "field 'recyleviewSys'");
    view = finder.findRequiredView(source, R.id.dnvMsg, "field 'dnvMsg'");
    target.dnvMsg = finder.castView(view, R.id.dnvMsg, "field 'dnvMsg'");
  }

  /**
   * Clears both fields so the target stops holding the views.
   */
  @Override public void unbind(T target) {
    target.recyleviewSys = null;
    target.dnvMsg = null;
  }
}
