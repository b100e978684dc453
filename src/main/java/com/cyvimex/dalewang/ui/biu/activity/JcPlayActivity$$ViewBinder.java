/*
 * Connects JcPlayActivity's frameLayout field to the view with id ll_finish when bind runs,
 * failing if that view is missing, and sets the field back to null in unbind.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class JcPlayActivity$$ViewBinder<T extends JcPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_finish, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) finder.castView(view, R.id.ll_finish, "field 'frameLayout'");
  }

  @Override public void unbind(T target) {
    target.frameLayout = null;
  }
}
