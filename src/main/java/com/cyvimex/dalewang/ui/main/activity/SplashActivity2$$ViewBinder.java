/*
 * Connects six views in the splash guide layout to the fields of a SplashActivity2. bind finds
 * each view by resource id in the given source and casts it to the field's type. unbind clears the
 * same six fields, so the fields hold views only between the two calls.
 */
package com.cyvimex.dalewang.ui.main.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class SplashActivity2$$ViewBinder<T extends com.cyvimex.dalewang.ui.main.activity.SplashActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is missing from the layout, so
    // binding stops instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.page1, "field 'page1'");
    target.page1 = finder.castView(view, R.id.page1, "field 'page1'");
    view = finder.findRequiredView(source, R.id.page2, "field 'page2'");
    target.page2 = finder.castView(view, R.id.page2, "field 'page2'");
    view = finder.findRequiredView(source, R.id.page3, "field 'page3'");
    target.page3 = finder.castView(view, R.id.page3, "field 'page3'");
    view = finder.findRequiredView(source, R.id.page4, "field 'page4'");
    target.page4 = finder.castView(view, R.id.page4, "field 'page4'");
    view = finder.findRequiredView(source, R.id.yuan_layout, "field 'yuan_layout'");
    target.yuan_layout = finder.castView(view, R.id.yuan_layout, "field 'yuan_layout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each field lets the activity let go of its views once unbound; reading them
    // afterwards gives null.
    target.viewPager = null;
    target.page1 = null;
    target.page2 = null;
    target.page3 = null;
    target.page4 = null;
    target.yuan_layout = null;
  }
}
