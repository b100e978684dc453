/*
 * Connects the section list screen's layout to SectionListActivity's view fields through
 * ButterKnife: bind looks up each id in the source and casts it into the matching field, and
 * unbind clears the same fields. bind must run before the activity touches any of these views, and
 * after unbind each field reads null until bind runs again.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class SectionListActivity$$ViewBinder<T extends SectionListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required, so a layout without one of these ids makes findRequiredView fail
   * instead of leaving a null field. The quoted field name only labels that failure message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. castView then converts it to the declared type of the
    // field, so a view of the wrong class fails at that step rather than later in the activity.
    View view;
    view = finder.findRequiredView(source, R.id.dataNullView, "field 'dataNullView'");
    target.dataNullView = finder.castView(view, R.id.dataNullView, "field 'dataNullView'");
    view = finder.findRequiredView(source, R.id.scrollableSection, "field 'scrollableSection'");
    target.scrollableSection = finder.castView(view, R.id.scrollableSection, "field 'scrollableSection'");
    view = finder.findRequiredView(source, R.id.layoutSticky, "field 'layoutSticky'");
    target.layoutSticky = finder.castView(view, R.id.layoutSticky, "field 'layoutSticky'");
    view = finder.findRequiredView(source, R.id.textDes1, "field 'textDes1'");
    target.textDes1 = finder.castView(view, R.id.textDes1, "field 'textDes1'");
    view = finder.findRequiredView(source, R.id.textDes2, "field 'textDes2'");
    target.textDes2 = finder.castView(view, R.id.textDes2, "field 'textDes2'");
    view = finder.findRequiredView(source, R.id.btnFocus, "field 'btnFocus'");
    target.btnFocus = finder.castView(view, R.id.btnFocus, "field 'btnFocus'");
    view = finder.findRequiredView(source, R.id.tabSection, "field 'tabSection'");
    target.tabSection = finder.castView(view, R.id.tabSection, "field 'tabSection'");
    view = finder.findRequiredView(source, R.id.pagerSection, "field 'pagerSection'");
    target.pagerSection = finder.castView(view, R.id.pagerSection, "field 'pagerSection'");
    view = finder.findRequiredView(source, R.id.section_sub_dialog, "field 'section_sub_dialog'");
    target.section_sub_dialog = finder.castView(view, R.id.section_sub_dialog, "field 'section_sub_dialog'");
    view = finder.findRequiredView(source, R.id.layoutSub, "field 'layoutSub'");
    target.layoutSub = finder.castView(view, R.id.layoutSub, "field 'layoutSub'");
    view = finder.findRequiredView(source, R.id.layoutSubBlank, "field 'layoutSubBlank'");
    target.layoutSubBlank = finder.castView(view, R.id.layoutSubBlank, "field 'layoutSubBlank'");
    view = finder.findRequiredView(source, R.id.recycleSub, "field 'recycleSub'");
    target.recycleSub = finder.castView(view, R.id.recycleSub, "field 'recycleSub'");
    view = finder.findRequiredView(source, R.id.section_sort_dialog, "field 'section_sort_dialog'");
    target.section_sort_dialog = finder.castView(view, R.id.section_sort_dialog, "field 'section_sort_dialog'");
    view = finder.findRequiredView(source, R.id.layoutSort, "field 'layoutSort'");
    target.layoutSort = finder.castView(view, R.id.layoutSort, "field 'layoutSort'");
    view = finder.findRequiredView(source, R.id.tabSort, "field 'tabSort'");
    target.tabSort = finder.castView(view, R.id.tabSort, "field 'tabSort'");
    view = finder.findRequiredView(source, R.id.pagerSort, "field 'pagerSort'");
    target.pagerSort = finder.castView(view, R.id.pagerSort, "field 'pagerSort'");
    view = finder.findRequiredView(source, R.id.layoutSortBlank, "field 'layoutSortBlank'");
    target.layoutSortBlank = finder.castView(view, R.id.layoutSortBlank, "field 'layoutSortBlank'");
    view = finder.findRequiredView(source, R.id.btnPost, "field 'btnPost'");
    target.btnPost = finder.castView(view, R.id.btnPost, "field 'btnPost'");
  }

  /**
   * Sets the eighteen fields filled by bind back to null, so the activity keeps no references to
   * the layout's views once it is unbound.
   */
  @Override
  public void unbind(T target) {
    target.dataNullView = null;
    target.scrollableSection = null;
    target.layoutSticky = null;
    target.textDes1 = null;
    target.textDes2 = null;
    target.btnFocus = null;
    target.tabSection = null;
    target.pagerSection = null;
    target.section_sub_dialog = null;
    target.layoutSub = null;
    target.layoutSubBlank = null;
    target.recycleSub = null;
    target.section_sort_dialog = null;
    target.layoutSort = null;
    target.tabSort = null;
    target.pagerSort = null;
    target.layoutSortBlank = null;
    target.btnPost = null;
  }
}
