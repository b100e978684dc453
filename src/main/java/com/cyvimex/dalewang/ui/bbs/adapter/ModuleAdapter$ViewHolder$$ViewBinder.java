/*
 * Binds ModuleAdapter.ViewHolder for Butter Knife. bind finds the left bar, name text and bottom
 * line views in the row and assigns them to the holder, and findRequiredView fails if any id is
 * absent. unbind sets all three fields back to null.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class ModuleAdapter$ViewHolder$$ViewBinder<T extends com.cyvimex.dalewang.ui.bbs.adapter.ModuleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewLeft = view;
    view = finder.findRequiredView(source, R.id.txt_module_name, "field 'txtModuleName'");
    target.txtModuleName = finder.castView(view, R.id.txt_module_name, "field 'txtModuleName'");
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    target.viewBottom = view;
  }

  @Override public void unbind(T target) {
    target.viewLeft = null;
    target.txtModuleName = null;
    target.viewBottom = null;
  }
}
