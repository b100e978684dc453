/*
 * ButterKnife binding for VideoChooseActivity: bind looks up the recycle_video view and assigns it
 * to target.recyclerView, and unbind clears that field again.
 */
package com.cyvimex.dalewang.ui.shoot;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class VideoChooseActivity$$ViewBinder<T extends VideoChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout has no recycle_video
    // view.
    view = finder.findRequiredView(source, R.id.recycle_video, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycle_video, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
