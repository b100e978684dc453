/*
 * Connects a TopicActivity layout to its fields and click handling. bind looks up fifteen required
 * views by id and casts each into its field. It gives five of them a debounced click listener that
 * forwards the tapped view to target.onClick1, so onClick1 receives the view to tell those buttons
 * apart. unbind clears all fifteen fields to null in the order they were bound.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class TopicActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.biu.activity.TopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single view variable is reassigned for each lookup, and every listener is attached
    // before the next reassignment, so each listener lands on its own button.
    View view;
    view = finder.findRequiredView(source, R.id.actnum, "field 'actnum'");
    target.actnum = finder.castView(view, R.id.actnum, "field 'actnum'");
    view = finder.findRequiredView(source, R.id.picnum, "field 'picnum'");
    target.picnum = finder.castView(view, R.id.picnum, "field 'picnum'");
    view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ek_bar, "field 'ekBar'");
    target.ekBar = finder.castView(view, R.id.ek_bar, "field 'ekBar'");
    // The resource id and the field name differ here; the quoted description names the field, so
    // an error for a missing view reports bg_iv rather than the id.
    view = finder.findRequiredView(source, R.id.news_detail_photo_iv, "field 'bg_iv'");
    target.bg_iv = finder.castView(view, R.id.news_detail_photo_iv, "field 'bg_iv'");
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appbar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    // The description names both the field and the method, so a missing menu_red view fails with a
    // message covering the skipped listener as well.
    view = finder.findRequiredView(source, R.id.menu_red, "field 'menuRed' and method 'onClick1'");
    target.menuRed = finder.castView(view, R.id.menu_red, "field 'menuRed'");
    // DebouncingOnClickListener suppresses clicks arriving in quick succession, so a rapid double
    // tap reaches onClick1 once. doClick passes along the view that was tapped.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick1(p0);
        }
      });
    // This repeats the menuRed pattern: cast into the field, then put the listener on the
    // looked-up view. target is final so the anonymous listener can capture it.
    view = finder.findRequiredView(source, R.id.fab_shoot, "field 'fab_shoot' and method 'onClick1'");
    target.fab_shoot = finder.castView(view, R.id.fab_shoot, "field 'fab_shoot'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick1(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fab_showShoot, "field 'fab_showShoot' and method 'onClick1'");
    target.fab_showShoot = finder.castView(view, R.id.fab_showShoot, "field 'fab_showShoot'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick1(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fab_photograph, "field 'fab_photograph' and method 'onClick1'");
    target.fab_photograph = finder.castView(view, R.id.fab_photograph, "field 'fab_photograph'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick1(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fab_showphoto, "field 'fab_showphoto' and method 'onClick1'");
    target.fab_showphoto = finder.castView(view, R.id.fab_showphoto, "field 'fab_showphoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick1(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.dnvLike, "field 'dnvLike'");
    target.dnvLike = finder.castView(view, R.id.dnvLike, "field 'dnvLike'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the activity's references to the bound views, so any use of these
    // fields after unbind sees null.
    target.actnum = null;
    target.picnum = null;
    target.mSwipyRefreshLayout = null;
    target.mRecyclerView = null;
    target.ekBar = null;
    target.bg_iv = null;
    target.appBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.menuRed = null;
    target.fab_shoot = null;
    target.fab_showShoot = null;
    target.fab_photograph = null;
    target.fab_showphoto = null;
    target.coordinatorLayout = null;
    target.dnvLike = null;
  }
}
