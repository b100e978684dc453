/*
 * Binds fifteen views from an IndexModeFragment layout to the fragment's fields, and later clears
 * the same fields. bind looks up each id in source through the ButterKnife finder, then casts the
 * found view to the type of the field it fills. unbind sets those same fields back to null. bind
 * must run once the layout exists and before the fields are read; after unbind, every one of these
 * fields reads as null.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.CommonTitleBar;
import com.cyvimex.tablayout.SlidingTabLayout;

/**
 * The bound T extends IndexModeFragment lets this binder serve the fragment or any subclass, since
 * it only writes fields reachable through IndexModeFragment.
 */
public class IndexModeFragment$$ViewBinder<T extends IndexModeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: a required lookup by id, then a cast. The quoted description names
   * the field, so an error points at it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view to the cast on the
    // following line.
    View view;
    // Lookups run in order, so if an id is absent the exception stops binding there. Fields bound
    // earlier stay set, and later ones stay unset.
    view = finder.findRequiredView(source, R.id.commonTitleBar, "field 'commonTitleBar'");
    // castView's generic return is inferred from the field's declared type, so no explicit cast
    // appears here.
    target.commonTitleBar = finder.castView(view, R.id.commonTitleBar, "field 'commonTitleBar'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.layoutHead, "field 'layoutHead'");
    target.layoutHead = finder.castView(view, R.id.layoutHead, "field 'layoutHead'");
    view = finder.findRequiredView(source, R.id.weather_dialog, "field 'weather_dialog'");
    target.weather_dialog = finder.castView(view, R.id.weather_dialog, "field 'weather_dialog'");
    view = finder.findRequiredView(source, R.id.layout_weather, "field 'layout_weather'");
    target.layout_weather = finder.castView(view, R.id.layout_weather, "field 'layout_weather'");
    view = finder.findRequiredView(source, R.id.weather_text_number, "field 'weather_text_number'");
    target.weather_text_number = finder.castView(view, R.id.weather_text_number, "field 'weather_text_number'");
    view = finder.findRequiredView(source, R.id.weather_text_date, "field 'weather_text_date'");
    target.weather_text_date = finder.castView(view, R.id.weather_text_date, "field 'weather_text_date'");
    view = finder.findRequiredView(source, R.id.weather_text_city, "field 'weather_text_city'");
    target.weather_text_city = finder.castView(view, R.id.weather_text_city, "field 'weather_text_city'");
    view = finder.findRequiredView(source, R.id.weather_image, "field 'weather_image'");
    target.weather_image = finder.castView(view, R.id.weather_image, "field 'weather_image'");
    view = finder.findRequiredView(source, R.id.weather_layout_post, "field 'weather_layout_post'");
    target.weather_layout_post = finder.castView(view, R.id.weather_layout_post, "field 'weather_layout_post'");
    view = finder.findRequiredView(source, R.id.weather_layout_photo, "field 'weather_layout_photo'");
    target.weather_layout_photo = finder.castView(view, R.id.weather_layout_photo, "field 'weather_layout_photo'");
    view = finder.findRequiredView(source, R.id.weather_layout_video, "field 'weather_layout_video'");
    target.weather_layout_video = finder.castView(view, R.id.weather_layout_video, "field 'weather_layout_video'");
    view = finder.findRequiredView(source, R.id.weather_layout_sao, "field 'weather_layout_sao'");
    target.weather_layout_sao = finder.castView(view, R.id.weather_layout_sao, "field 'weather_layout_sao'");
    view = finder.findRequiredView(source, R.id.layoutWeatherBlank, "field 'layoutWeatherBlank'");
    target.layoutWeatherBlank = finder.castView(view, R.id.layoutWeatherBlank, "field 'layoutWeatherBlank'");
  }

  /**
   * Nulls exactly the fields bind set, so the fragment keeps no references to views that are no
   * longer in use.
   */
  @Override
  public void unbind(T target) {
    target.commonTitleBar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.layoutHead = null;
    target.weather_dialog = null;
    target.layout_weather = null;
    target.weather_text_number = null;
    target.weather_text_date = null;
    target.weather_text_city = null;
    target.weather_image = null;
    target.weather_layout_post = null;
    target.weather_layout_photo = null;
    target.weather_layout_video = null;
    target.weather_layout_sao = null;
    // Any field added to bind needs a matching line here, or it keeps its view after unbinding.
    target.layoutWeatherBlank = null;
  }
}
