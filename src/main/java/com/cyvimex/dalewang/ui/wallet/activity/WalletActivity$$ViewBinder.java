/*
 * Fills five view fields of a WalletActivity from its layout on bind and nulls them on unbind;
 * castView casts each view, found by id, to its field's declared type.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.MyToolbar;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id stops binding here, so fields listed after it stay unset.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.top_ly, "field 'top_ly'");
    target.top_ly = finder.castView(view, R.id.top_ly, "field 'top_ly'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
  }

  @Override
  public void unbind(T target) {
    // Clears all five references set in bind, leaving them null until bind runs again.
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.top_ly = null;
    target.title = null;
    target.balance = null;
  }
}
