/*
 * Connects the views of a PersonSettingActivity layout to the activity's fields and releases them
 * again. bind looks up each of ten ids in the source, casts each view to its field's type and
 * stores it on the target. unbind nulls the same ten fields, so they are usable only between the
 * two calls.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.SwitchButton;

/**
 * Typed on PersonSettingActivity or a subclass, and writes the activity's package-visible fields
 * directly.
 */
public class PersonSettingActivity$$ViewBinder<T extends PersonSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: ButterKnife's findRequiredView throws when an id is absent from
   * source, and the quoted field name goes into that message, so a layout missing any of these ids
   * fails here instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutManager, "field 'layoutManager'");
    target.layoutManager = finder.castView(view, R.id.layoutManager, "field 'layoutManager'");
    view = finder.findRequiredView(source, R.id.btn_push, "field 'btn_push'");
    target.btn_push = finder.castView(view, R.id.btn_push, "field 'btn_push'");
    view = finder.findRequiredView(source, R.id.btn_like, "field 'btn_like'");
    target.btn_like = finder.castView(view, R.id.btn_like, "field 'btn_like'");
    view = finder.findRequiredView(source, R.id.layoutWarn, "field 'layoutWarn'");
    target.layoutWarn = finder.castView(view, R.id.layoutWarn, "field 'layoutWarn'");
    view = finder.findRequiredView(source, R.id.layoutTechnical, "field 'layoutTechnical'");
    target.layoutTechnical = finder.castView(view, R.id.layoutTechnical, "field 'layoutTechnical'");
    view = finder.findRequiredView(source, R.id.layoutAbout, "field 'layoutAbout'");
    target.layoutAbout = finder.castView(view, R.id.layoutAbout, "field 'layoutAbout'");
    view = finder.findRequiredView(source, R.id.layoutCach, "field 'layoutCach'");
    target.layoutCach = finder.castView(view, R.id.layoutCach, "field 'layoutCach'");
    view = finder.findRequiredView(source, R.id.txt_cache_size, "field 'txt_cache_size'");
    target.txt_cache_size = finder.castView(view, R.id.txt_cache_size, "field 'txt_cache_size'");
    view = finder.findRequiredView(source, R.id.versioncode, "field 'versioncode'");
    target.versioncode = finder.castView(view, R.id.versioncode, "field 'versioncode'");
    view = finder.findRequiredView(source, R.id.btnExit, "field 'btnExit'");
    target.btnExit = finder.castView(view, R.id.btnExit, "field 'btnExit'");
  }

  /**
   * Clears exactly the fields bind set, so the activity holds none of these views afterwards.
   */
  @Override public void unbind(T target) {
    target.layoutManager = null;
    target.btn_push = null;
    target.btn_like = null;
    target.layoutWarn = null;
    target.layoutTechnical = null;
    target.layoutAbout = null;
    target.layoutCach = null;
    target.txt_cache_size = null;
    target.versioncode = null;
    target.btnExit = null;
  }
}
