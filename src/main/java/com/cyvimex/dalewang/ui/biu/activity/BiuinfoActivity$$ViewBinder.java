/*
 * Copies the emoticon keyboard bar and the X5 web view of BiuinfoActivity's layout into its ekBar
 * and wbvX5 fields, throwing if either id is absent. unbind sets both back to null, and no click
 * handler is attached here.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.SimpleUserdefEmoticonsKeyBoard;
import com.cyvimex.dalewang.x5.X5WebView;

public class BiuinfoActivity$$ViewBinder<T extends BiuinfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ek_bar, "field 'ekBar'");
    target.ekBar = finder.castView(view, R.id.ek_bar, "field 'ekBar'");
    view = finder.findRequiredView(source, R.id.wbv_x5, "field 'wbvX5'");
    target.wbvX5 = finder.castView(view, R.id.wbv_x5, "field 'wbvX5'");
  }

  @Override
  public void unbind(T target) {
    target.ekBar = null;
    target.wbvX5 = null;
  }
}
