/*
 * Fills the four row fields of Merchantsback from its layout by resource id, and releases them
 * again on unbind.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class Merchantsback$$ViewBinder<T extends Merchantsback> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error that quotes the given field description when the id is
    // missing, and castView then returns the view as the field's LinearLayout type.
    view = finder.findRequiredView(source, R.id.mback1, "field 'mback1'");
    target.mback1 = finder.castView(view, R.id.mback1, "field 'mback1'");
    view = finder.findRequiredView(source, R.id.mback2, "field 'mback2'");
    target.mback2 = finder.castView(view, R.id.mback2, "field 'mback2'");
    view = finder.findRequiredView(source, R.id.mback3, "field 'mback3'");
    target.mback3 = finder.castView(view, R.id.mback3, "field 'mback3'");
    view = finder.findRequiredView(source, R.id.mback4, "field 'mback4'");
    target.mback4 = finder.castView(view, R.id.mback4, "field 'mback4'");
  }

  /**
   * Nulling each field drops the activity's references to the bound views once binding ends.
   */
  @Override public void unbind(T target) {
    target.mback1 = null;
    target.mback2 = null;
    target.mback3 = null;
    target.mback4 = null;
  }
}
