/*
 * Fills the six @Bind fields of OtherInfoActivity. bind looks up each view by id in source, casts
 * it to the field's type and assigns it on the target. unbind clears the same six fields.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class OtherInfoActivity$$ViewBinder<T extends OtherInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup requires its view. A missing id, or a view of the wrong type, fails with an
    // error naming the quoted field, so the layout ids and the field types must match.
    view = finder.findRequiredView(source, R.id.scrollableOther, "field 'scrollableOther'");
    target.scrollableOther = finder.castView(view, R.id.scrollableOther, "field 'scrollableOther'");
    view = finder.findRequiredView(source, R.id.imageOtherUser, "field 'imageOtherUser'");
    target.imageOtherUser = finder.castView(view, R.id.imageOtherUser, "field 'imageOtherUser'");
    view = finder.findRequiredView(source, R.id.textOtherName, "field 'textOtherName'");
    target.textOtherName = finder.castView(view, R.id.textOtherName, "field 'textOtherName'");
    view = finder.findRequiredView(source, R.id.textOtherSign, "field 'textOtherSign'");
    target.textOtherSign = finder.castView(view, R.id.textOtherSign, "field 'textOtherSign'");
    view = finder.findRequiredView(source, R.id.tabOther, "field 'tabOther'");
    target.tabOther = finder.castView(view, R.id.tabOther, "field 'tabOther'");
    view = finder.findRequiredView(source, R.id.pagerOther, "field 'pagerOther'");
    target.pagerOther = finder.castView(view, R.id.pagerOther, "field 'pagerOther'");
  }

  @Override
  public void unbind(T target) {
    // Setting these to null drops the activity's references to its views once it is unbound.
    target.scrollableOther = null;
    target.imageOtherUser = null;
    target.textOtherName = null;
    target.textOtherSign = null;
    target.tabOther = null;
    target.pagerOther = null;
  }
}
