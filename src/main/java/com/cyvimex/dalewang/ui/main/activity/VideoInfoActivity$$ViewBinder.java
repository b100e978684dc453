/*
 * Looks up four views of a VideoInfoActivity by resource id and stores them in its fields, then
 * clears those same fields on unbind, so bind must run before the fields are read.
 */
package com.cyvimex.dalewang.ui.main.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.SimpleUserdefEmoticonsKeyBoard;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoInfoActivity$$ViewBinder<T extends VideoInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent; castView then casts
    // the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ek_bar, "field 'ekBar'");
    target.ekBar = finder.castView(view, R.id.ek_bar, "field 'ekBar'");
    view = finder.findRequiredView(source, R.id.info_jcvideo, "field 'info_jcvideo'");
    target.info_jcvideo = finder.castView(view, R.id.info_jcvideo, "field 'info_jcvideo'");
    view = finder.findRequiredView(source, R.id.info_swipyrefresh, "field 'info_swipyrefresh'");
    target.info_swipyrefresh = finder.castView(view, R.id.info_swipyrefresh, "field 'info_swipyrefresh'");
    view = finder.findRequiredView(source, R.id.info_recyleview, "field 'info_recyleview'");
    target.info_recyleview = finder.castView(view, R.id.info_recyleview, "field 'info_recyleview'");
  }

  /**
   * Nulling the fields drops the activity's references to its views once they are no longer
   * needed.
   */
  @Override public void unbind(T target) {
    target.ekBar = null;
    target.info_jcvideo = null;
    target.info_swipyrefresh = null;
    target.info_recyleview = null;
  }
}
