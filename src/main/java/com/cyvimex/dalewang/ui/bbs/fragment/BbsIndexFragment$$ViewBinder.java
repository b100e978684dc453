/*
 * Attaches the views of a BbsIndexFragment layout to that fragment's fields and detaches them
 * again. bind looks up each view by id in source and assigns it straight to the target. unbind
 * clears every field that bind set, so the fragment keeps no view references afterwards.
 */
package com.cyvimex.dalewang.ui.bbs.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class BbsIndexFragment$$ViewBinder<T extends BbsIndexFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with a message naming the field when the id is absent, and castView
   * checks the view against the field's type. The target's fields must be visible from this
   * package for the direct assignments to compile.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonTitleBar, "field 'commonTitleBar'");
    target.commonTitleBar = finder.castView(view, R.id.commonTitleBar, "field 'commonTitleBar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.layoutAllSection, "field 'layoutAllSection'");
    target.layoutAllSection = finder.castView(view, R.id.layoutAllSection, "field 'layoutAllSection'");
    // The field name differs from the id here, so the error text names mScrollableLayout while the
    // lookup uses scrollable_layout.
    view = finder.findRequiredView(source, R.id.scrollable_layout, "field 'mScrollableLayout'");
    target.mScrollableLayout = finder.castView(view, R.id.scrollable_layout, "field 'mScrollableLayout'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.btn_post, "field 'btn_post'");
    target.btn_post = finder.castView(view, R.id.btn_post, "field 'btn_post'");
    view = finder.findRequiredView(source, R.id.img_add, "field 'img_add'");
    target.img_add = finder.castView(view, R.id.img_add, "field 'img_add'");
  }

  /**
   * Nulls the same eight fields that bind assigns, so no view from the unbound layout stays
   * reachable through the fragment.
   */
  @Override public void unbind(T target) {
    target.commonTitleBar = null;
    target.recyclerview = null;
    target.layoutAllSection = null;
    target.mScrollableLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.btn_post = null;
    target.img_add = null;
  }
}
