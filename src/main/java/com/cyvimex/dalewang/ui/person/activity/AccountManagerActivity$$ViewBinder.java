/*
 * Binds the account list view into AccountManagerActivity's rcvAccounts field on bind and sets the
 * field back to null on unbind. A layout lacking rcv_accounts makes findRequiredView fail.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.swipeMenuRecyclerView.SwipeMenuRecyclerView;

public class AccountManagerActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.person.activity.AccountManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcv_accounts, "field 'rcvAccounts'");
    target.rcvAccounts = finder.castView(view, R.id.rcv_accounts, "field 'rcvAccounts'");
  }

  @Override
  public void unbind(T target) {
    target.rcvAccounts = null;
  }
}
