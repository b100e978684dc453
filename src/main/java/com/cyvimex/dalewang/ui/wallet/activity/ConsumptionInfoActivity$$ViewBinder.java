/*
 * Binds the four views of ConsumptionInfoActivity from its layout by resource id, and clears them
 * again; bind must run before the activity touches those fields, and unbind sets each of them back
 * to null.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class ConsumptionInfoActivity$$ViewBinder<T extends ConsumptionInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required and then cast to the field's declared type. The quoted
    // text names the field in the error ButterKnife raises when the id is missing or the view type
    // does not match.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.cost_type, "field 'costType'");
    target.costType = finder.castView(view, R.id.cost_type, "field 'costType'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.title_two, "field 'title_two'");
    target.title_two = finder.castView(view, R.id.title_two, "field 'title_two'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerview = null;
    target.costType = null;
    target.money = null;
    target.title_two = null;
  }
}
