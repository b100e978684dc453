/*
 * Looks up eleven TextViews by id in the source and assigns them to the matching fields of the
 * wallet activity: the points total, the rule text, the earn button and eight credit cells. Each
 * field is filled by one lookup and one cast, in a fixed order. unbind sets every one of those
 * fields back to null, so after it the activity must not touch them until bind runs again.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class PersonMyWalletActy$$ViewBinder<T extends PersonMyWalletActy> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If any id is missing from the source, findRequiredView throws and the later fields stay
    // unassigned, so one layout change can leave the activity half bound.
    view = (View) finder.findRequiredView(source, R.id.textPoints, "field 'textPoints'");
    target.textPoints = (TextView) finder.castView(view, R.id.textPoints, "field 'textPoints'");
    view = (View) finder.findRequiredView(source, R.id.textInfo, "field 'textInfo'");
    target.textInfo = (TextView) finder.castView(view, R.id.textInfo, "field 'textInfo'");
    view = (View) finder.findRequiredView(source, R.id.textEarn, "field 'textEarn'");
    target.textEarn = (TextView) finder.castView(view, R.id.textEarn, "field 'textEarn'");
    // The four left and four right cells are bound one by one, in the same order checkData fills
    // them.
    view = (View) finder.findRequiredView(source, R.id.textLeft1, "field 'textLeft1'");
    target.textLeft1 = (TextView) finder.castView(view, R.id.textLeft1, "field 'textLeft1'");
    view = (View) finder.findRequiredView(source, R.id.textLeft2, "field 'textLeft2'");
    target.textLeft2 = (TextView) finder.castView(view, R.id.textLeft2, "field 'textLeft2'");
    view = (View) finder.findRequiredView(source, R.id.textLeft3, "field 'textLeft3'");
    target.textLeft3 = (TextView) finder.castView(view, R.id.textLeft3, "field 'textLeft3'");
    view = (View) finder.findRequiredView(source, R.id.textLeft4, "field 'textLeft4'");
    target.textLeft4 = (TextView) finder.castView(view, R.id.textLeft4, "field 'textLeft4'");
    view = (View) finder.findRequiredView(source, R.id.textRight1, "field 'textRight1'");
    target.textRight1 = (TextView) finder.castView(view, R.id.textRight1, "field 'textRight1'");
    view = (View) finder.findRequiredView(source, R.id.textRight2, "field 'textRight2'");
    target.textRight2 = (TextView) finder.castView(view, R.id.textRight2, "field 'textRight2'");
    view = (View) finder.findRequiredView(source, R.id.textRight3, "field 'textRight3'");
    target.textRight3 = (TextView) finder.castView(view, R.id.textRight3, "field 'textRight3'");
    view = (View) finder.findRequiredView(source, R.id.textRight4, "field 'textRight4'");
    target.textRight4 = (TextView) finder.castView(view, R.id.textRight4, "field 'textRight4'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these references lets the views be collected with the layout; any later callback
    // that touches one of these fields will get null.
    target.textPoints = null;
    target.textInfo = null;
    target.textEarn = null;
    target.textLeft1 = null;
    target.textLeft2 = null;
    target.textLeft3 = null;
    target.textLeft4 = null;
    target.textRight1 = null;
    target.textRight2 = null;
    target.textRight3 = null;
    target.textRight4 = null;
  }
}
