/*
 * Finds a VideoFragment's refresh layout and video list in the source through a ButterKnife Finder
 * and assigns them to its fields; unbind clears both fields back to null.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipyrefreshVideo, "field 'swipyrefreshVideo'");
    // castView converts the found View to whatever type the target field declares, so the field's
    // declared type decides the cast.
    target.swipyrefreshVideo = finder.castView(view, R.id.swipyrefreshVideo, "field 'swipyrefreshVideo'");
    view = finder.findRequiredView(source, R.id.list_video, "field 'list_video'");
    target.list_video = finder.castView(view, R.id.list_video, "field 'list_video'");
  }

  @Override
  public void unbind(T target) {
    target.swipyrefreshVideo = null;
    target.list_video = null;
  }
}
