package com.cyvimex.dalewang.ui.bbs.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class BbsIndexFragment$$ViewBinder<T extends BbsIndexFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.ViewIds.commonTitleBar, "field 'commonTitleBar'");
    target.commonTitleBar = finder.castView(view, R.ViewIds.commonTitleBar, "field 'commonTitleBar'");
    view = finder.findRequiredView(source, R.ViewIds.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.ViewIds.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.ViewIds.layoutAllSection, "field 'layoutAllSection'");
    target.layoutAllSection = finder.castView(view, R.ViewIds.layoutAllSection, "field 'layoutAllSection'");
    view = finder.findRequiredView(source, R.ViewIds.scrollable_layout, "field 'mScrollableLayout'");
    target.mScrollableLayout = finder.castView(view, R.ViewIds.scrollable_layout, "field 'mScrollableLayout'");
    view = finder.findRequiredView(source, R.ViewIds.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.ViewIds.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.ViewIds.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.ViewIds.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.ViewIds.btn_post, "field 'btn_post'");
    target.btn_post = finder.castView(view, R.ViewIds.btn_post, "field 'btn_post'");
    view = finder.findRequiredView(source, R.ViewIds.img_add, "field 'img_add'");
    target.img_add = finder.castView(view, R.ViewIds.img_add, "field 'img_add'");
  }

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
