/*
 * Copies the splash screen's layout_jump and load_img views into the activity's fields when
 * binding, failing if either view is missing or has the wrong type. Unbinding sets both fields
 * back to null so the activity no longer holds the views.
 */
package com.cyvimex.dalewang.ui.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class SplashActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.main.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_jump, "field 'layout_jump'");
    target.layout_jump = (RelativeLayout) finder.castView(view, R.id.layout_jump, "field 'layout_jump'");
    view = finder.findRequiredView(source, R.id.load_img, "field 'load_img'");
    target.load_img = (ImageView) finder.castView(view, R.id.load_img, "field 'load_img'");
  }

  @Override
  public void unbind(T target) {
    target.layout_jump = null;
    target.load_img = null;
  }
}
