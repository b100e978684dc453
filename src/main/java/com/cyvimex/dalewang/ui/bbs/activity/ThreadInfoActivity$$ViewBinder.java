package com.cyvimex.dalewang.ui.bbs.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class ThreadInfoActivity$$ViewBinder<T extends ThreadInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.ViewIds.bbs_ly, "field 'bbs_ly'");
    target.bbs_ly = finder.castView(view, R.ViewIds.bbs_ly, "field 'bbs_ly'");
    view = finder.findRequiredView(source, R.ViewIds.layoutBottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.ViewIds.layoutBottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.ViewIds.layoutReply, "field 'layoutReply'");
    target.layoutReply = finder.castView(view, R.ViewIds.layoutReply, "field 'layoutReply'");
    view = finder.findRequiredView(source, R.ViewIds.imageLike, "field 'imageLike'");
    target.imageLike = finder.castView(view, R.ViewIds.imageLike, "field 'imageLike'");
    view = finder.findRequiredView(source, R.ViewIds.imageShare, "field 'imageShare'");
    target.imageShare = finder.castView(view, R.ViewIds.imageShare, "field 'imageShare'");
    view = finder.findRequiredView(source, R.ViewIds.textPage, "field 'textPage'");
    target.textPage = finder.castView(view, R.ViewIds.textPage, "field 'textPage'");
  }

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
