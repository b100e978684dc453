/*
 * Looks up three views by id in the source and assigns them to a MainActivity's fields, then
 * clears them again. bind must run once the layout containing these ids exists, and unbind resets
 * exactly the fields bind set.
 */
package com.cyvimex.dalewang.ui.main.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.tablayout.CommonTabLayout;

public class MainActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.main.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails here; castView then turns the view into the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.ctab_layout, "field 'ctab_layout'");
    target.ctab_layout = finder.castView(view, R.id.ctab_layout, "field 'ctab_layout'");
    view = finder.findRequiredView(source, R.id.layoutMainBlank, "field 'layoutMainBlank'");
    target.layoutMainBlank = finder.castView(view, R.id.layoutMainBlank, "field 'layoutMainBlank'");
    view = finder.findRequiredView(source, R.id.rel_parent, "field 'rel_parent'");
    target.rel_parent = finder.castView(view, R.id.rel_parent, "field 'rel_parent'");
  }

  @Override
  public void unbind(T target) {
    // Dropping all three references lets the views be released after unbind.
    target.ctab_layout = null;
    target.layoutMainBlank = null;
    target.rel_parent = null;
  }
}
