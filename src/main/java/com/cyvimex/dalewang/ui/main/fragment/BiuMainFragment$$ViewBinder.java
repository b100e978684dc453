/*
 * Connects views in a BiuMainFragment layout to the fragment's fields, and sends clicks on five of
 * those views to its onClick1 handler. bind finds each id in the source and fails with the quoted
 * field description if a required view is missing. It then casts the view to the field's type and
 * stores it. unbind nulls the same eight fields so the fragment no longer holds the views. bind
 * must run before any of these fields are read.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BiuMainFragment$$ViewBinder<T extends com.cyvimex.dalewang.ui.main.fragment.BiuMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.tl_common, "field 'titleBar'");
    target.titleBar = finder.castView(view, com.cyvimex.dalewang.R.id.tl_common, "field 'titleBar'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, com.cyvimex.dalewang.R.id.vp, "field 'vp'");
    // menu_red and the four floating buttons all call onClick1, so that handler has to tell them
    // apart by the View it is passed.
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.menu_red, "field 'menuRed' and method 'onClick1'");
    target.menuRed = finder.castView(view, com.cyvimex.dalewang.R.id.menu_red, "field 'menuRed'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a rapid double tap reaches onClick1 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.fab_shoot, "field 'fab_shoot' and method 'onClick1'");
    target.fab_shoot = finder.castView(view, com.cyvimex.dalewang.R.id.fab_shoot, "field 'fab_shoot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.fab_showShoot, "field 'fab_showShoot' and method 'onClick1'");
    target.fab_showShoot = finder.castView(view, com.cyvimex.dalewang.R.id.fab_showShoot, "field 'fab_showShoot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.fab_photograph, "field 'fab_photograph' and method 'onClick1'");
    target.fab_photograph = finder.castView(view, com.cyvimex.dalewang.R.id.fab_photograph, "field 'fab_photograph'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.fab_showphoto, "field 'fab_showphoto' and method 'onClick1'");
    target.fab_showphoto = finder.castView(view, com.cyvimex.dalewang.R.id.fab_showphoto, "field 'fab_showphoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    // ekBar, like titleBar and vp, is bound without a click handler.
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.ek_bar, "field 'ekBar'");
    target.ekBar = finder.castView(view, com.cyvimex.dalewang.R.id.ek_bar, "field 'ekBar'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind assigned; the click listeners remain attached to the views
    // themselves.
    target.titleBar = null;
    target.vp = null;
    target.menuRed = null;
    target.fab_shoot = null;
    target.fab_showShoot = null;
    target.fab_photograph = null;
    target.fab_showphoto = null;
    target.ekBar = null;
  }
}
