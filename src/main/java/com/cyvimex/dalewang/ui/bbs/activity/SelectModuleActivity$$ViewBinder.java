/*
 * Connects SelectModuleActivity to its layout through ButterKnife: bind fills the two list views
 * and the root layout from their ids, failing if any is absent, and unbind sets those three fields
 * back to null.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class SelectModuleActivity$$ViewBinder<T extends SelectModuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.liv_module, "field 'livModule'");
    target.livModule = finder.castView(view, R.id.liv_module, "field 'livModule'");
    view = finder.findRequiredView(source, R.id.liv_module_child, "field 'livModuleChild'");
    target.livModuleChild = finder.castView(view, R.id.liv_module_child, "field 'livModuleChild'");
    view = finder.findRequiredView(source, R.id.activity_select_module, "field 'activitySelectModule'");
    target.activitySelectModule = finder.castView(view, R.id.activity_select_module, "field 'activitySelectModule'");
  }

  /**
   * After this, the lists read null and must not be used until the next bind.
   */
  @Override
  public void unbind(T target) {
    target.livModule = null;
    target.livModuleChild = null;
    target.activitySelectModule = null;
  }
}
