/*
 * Fills a FocusFragment's refresh container and list fields from the views in its layout, and sets
 * both back to null in unbind, so neither field may be used after unbind.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FocusFragment$$ViewBinder<T extends FocusFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullFocus, "field 'pullFocus'");
    // castView converts the view to the field's declared type, and fails here, naming the field,
    // if the layout holds another type.
    target.pullFocus = finder.castView(view, R.id.pullFocus, "field 'pullFocus'");
    view = finder.findRequiredView(source, R.id.recyleviewFocus, "field 'recyleviewFocus'");
    target.recyleviewFocus = finder.castView(view, R.id.recyleviewFocus, "field 'recyleviewFocus'");
  }

  @Override
  public void unbind(T target) {
    target.pullFocus = null;
    target.recyleviewFocus = null;
  }
}
