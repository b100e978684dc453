/*
 * Binds the two views FansFragment needs by looking up fans_recyclerView and dnvFans in the source
 * and casting them into its fields. unbind sets both fields back to null so the fragment stops
 * holding the views.
 */
package com.cyvimex.dalewang.ui.person.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.DataNullView;

// Generated code from Butter Knife. Do not modify!
public class FansFragment$$ViewBinder<T extends com.cyvimex.dalewang.ui.person.fragment.FansFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes the lookup mandatory; the text names the field for the failure
    // message if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.fans_recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fans_recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.dnvFans, "field 'dnvFans'");
    target.dnvFans = finder.castView(view, R.id.dnvFans, "field 'dnvFans'");
  }

  /**
   * After this runs, any use of mRecyclerView or dnvFans in the fragment will see null.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.dnvFans = null;
  }
}
