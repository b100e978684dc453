/*
 * Used by ButterKnife for MySharingCircleActivity. bind finds recyleviewShare and dnvShare by id
 * in source and stores them on the target, and unbind sets both fields back to null.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class MySharingCircleActivity$$ViewBinder<T extends MySharingCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing, findRequiredView fails with the quoted field text in its message.
    view = finder.findRequiredView(source, R.id.recyleviewShare, "field 'recyleviewShare'");
    target.recyleviewShare = finder.castView(view, R.id.recyleviewShare, "field 'recyleviewShare'");
    view = finder.findRequiredView(source, R.id.dnvShare, "field 'dnvShare'");
    target.dnvShare = finder.castView(view, R.id.dnvShare, "field 'dnvShare'");
  }

  @Override
  public void unbind(T target) {
    target.recyleviewShare = null;
    target.dnvShare = null;
  }
}
