/*
 * Fills five view fields of a MoreTopicActivity from its layout. bind looks up each required view
 * by resource id through the ButterKnife Finder and casts it into the matching field. unbind sets
 * those same five fields back to null, so it belongs after the views are no longer needed.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class MoreTopicActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.biu.activity.MoreTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this quoted description when the id is absent from source, so a
    // layout missing any of these five ids stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_bar_main, "field 'll_bar_main'");
    target.ll_bar_main = finder.castView(view, R.id.ll_bar_main, "field 'll_bar_main'");
    view = finder.findRequiredView(source, R.id.et_topic, "field 'et_topic'");
    target.et_topic = finder.castView(view, R.id.et_topic, "field 'et_topic'");
    view = finder.findRequiredView(source, R.id.ll_close, "field 'll_close'");
    target.ll_close = finder.castView(view, R.id.ll_close, "field 'll_close'");
  }

  @Override
  public void unbind(T target) {
    target.mSwipyRefreshLayout = null;
    target.mRecyclerView = null;
    target.ll_bar_main = null;
    target.et_topic = null;
    target.ll_close = null;
  }
}
