/*
 * Fills the comment screen's list and empty-data fields from views found by id in source, and
 * unbind nulls them so the target no longer holds its views.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.DataNullView;

public class PersonMyCommentActy$$ViewBinder<T extends PersonMyCommentActy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyleviewComment, "field 'recyleviewComment'");
    // castView casts to the field's declared type, so a view of another class fails here rather
    // than at first use.
    target.recyleviewComment = finder.castView(view, R.id.recyleviewComment, "field 'recyleviewComment'");
    view = finder.findRequiredView(source, R.id.dnvComment, "field 'dnvComment'");
    target.dnvComment = finder.castView(view, R.id.dnvComment, "field 'dnvComment'");
  }

  @Override public void unbind(T target) {
    target.recyleviewComment = null;
    target.dnvComment = null;
  }
}
