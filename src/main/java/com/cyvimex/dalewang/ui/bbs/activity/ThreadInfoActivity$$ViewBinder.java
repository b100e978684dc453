/*
 * Binds six of ThreadInfoActivity's view fields through ButterKnife. bind looks each one up by id
 * in the source, failing if any is missing, and casts it to its field's type. unbind sets the same
 * six fields back to null so the activity no longer holds those views.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class ThreadInfoActivity$$ViewBinder<T extends ThreadInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bbs_ly, "field 'bbs_ly'");
    target.bbs_ly = finder.castView(view, R.id.bbs_ly, "field 'bbs_ly'");
    view = finder.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layoutBottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.layoutReply, "field 'layoutReply'");
    target.layoutReply = finder.castView(view, R.id.layoutReply, "field 'layoutReply'");
    view = finder.findRequiredView(source, R.id.imageLike, "field 'imageLike'");
    target.imageLike = finder.castView(view, R.id.imageLike, "field 'imageLike'");
    view = finder.findRequiredView(source, R.id.imageShare, "field 'imageShare'");
    target.imageShare = finder.castView(view, R.id.imageShare, "field 'imageShare'");
    view = finder.findRequiredView(source, R.id.textPage, "field 'textPage'");
    target.textPage = finder.castView(view, R.id.textPage, "field 'textPage'");
  }

  /**
   * Reading any of these fields after this gives null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.bbs_ly = null;
    target.layoutBottom = null;
    target.layoutReply = null;
    target.imageLike = null;
    target.imageShare = null;
    target.textPage = null;
  }
}
