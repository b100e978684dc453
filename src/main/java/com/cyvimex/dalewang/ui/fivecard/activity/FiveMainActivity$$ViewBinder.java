/*
 * Connects FiveMainActivity's eleven view fields to views in its inflated layout through
 * ButterKnife. bind looks up each id in source with the Finder and casts the result to the field's
 * type, so a missing id or mismatched view type stops binding at that field. unbind clears exactly
 * the fields bind set, so it belongs after bind, once the views are no longer needed.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * The type bound on T lets the same binder fill these fields for FiveMainActivity or any subclass,
 * since every write goes through target.
 */
public class FiveMainActivity$$ViewBinder<T extends FiveMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each field takes a required lookup followed by a cast,
    // and the quoted text names the field in any failure message.
    View view;
    view = finder.findRequiredView(source, R.id.card_bg, "field 'card_bg'");
    target.card_bg = finder.castView(view, R.id.card_bg, "field 'card_bg'");
    view = finder.findRequiredView(source, R.id.five_code_bg, "field 'five_code_bg'");
    target.five_code_bg = finder.castView(view, R.id.five_code_bg, "field 'five_code_bg'");
    view = finder.findRequiredView(source, R.id.five_cardname, "field 'five_cardname'");
    target.five_cardname = finder.castView(view, R.id.five_cardname, "field 'five_cardname'");
    view = finder.findRequiredView(source, R.id.five_name, "field 'five_name'");
    target.five_name = finder.castView(view, R.id.five_name, "field 'five_name'");
    view = finder.findRequiredView(source, R.id.five_name_ly, "field 'five_name_ly'");
    target.five_name_ly = finder.castView(view, R.id.five_name_ly, "field 'five_name_ly'");
    view = finder.findRequiredView(source, R.id.five_card_h, "field 'five_card_h'");
    target.five_card_h = finder.castView(view, R.id.five_card_h, "field 'five_card_h'");
    view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
    target.swipyrefreshlayout = finder.castView(view, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
    // The rcl field is filled from the myListView id, so the layout id and field name differ and
    // must be changed together.
    view = finder.findRequiredView(source, R.id.myListView, "field 'rcl'");
    target.rcl = finder.castView(view, R.id.myListView, "field 'rcl'");
    view = finder.findRequiredView(source, R.id.five_main_open, "field 'five_main_open'");
    target.five_main_open = finder.castView(view, R.id.five_main_open, "field 'five_main_open'");
    view = finder.findRequiredView(source, R.id.five_main_login, "field 'five_main_login'");
    target.five_main_login = finder.castView(view, R.id.five_main_login, "field 'five_main_login'");
    view = finder.findRequiredView(source, R.id.five_card, "field 'five_card'");
    target.five_card = finder.castView(view, R.id.five_card, "field 'five_card'");
  }

  @Override
  public void unbind(T target) {
    // After these assignments the activity holds no references to the old views, and any later use
    // of these fields sees null until bind runs again.
    target.card_bg = null;
    target.five_code_bg = null;
    target.five_cardname = null;
    target.five_name = null;
    target.five_name_ly = null;
    target.five_card_h = null;
    target.swipyrefreshlayout = null;
    target.rcl = null;
    target.five_main_open = null;
    target.five_main_login = null;
    target.five_card = null;
  }
}
