/*
 * Binds a SectionListFragment's section list and pull layout fields to views found by id in the
 * given source, and unbind clears both references again.
 */
package com.cyvimex.dalewang.ui.bbs.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class SectionListFragment$$ViewBinder<T extends SectionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyleviewSection, "field 'recyleviewSection'");
    target.recyleviewSection = finder.castView(view, R.id.recyleviewSection, "field 'recyleviewSection'");
    // castView converts each found view to the declared type of the field it fills.
    view = finder.findRequiredView(source, R.id.pullSection, "field 'pullSection'");
    target.pullSection = finder.castView(view, R.id.pullSection, "field 'pullSection'");
  }

  @Override public void unbind(T target) {
    // Nulling both fields drops the fragment's hold on these views.
    target.recyleviewSection = null;
    target.pullSection = null;
  }
}
