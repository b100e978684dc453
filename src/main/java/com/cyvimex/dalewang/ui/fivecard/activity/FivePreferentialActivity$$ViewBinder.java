/*
 * Binds the activity's refresh container and list fields to the views with the matching ids in the
 * source, and sets them to null again on unbind. The activity can use those fields only between
 * the two calls.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FivePreferentialActivity$$ViewBinder<T extends FivePreferentialActivity>
		implements ButterKnife.ViewBinder<T> {
		
	/**
	 * findRequiredView throws if the id is not found, so each field ends up holding a view or bind
	 * fails. castView checks the view's type.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View swipyrefreshlayout;
		View myListView;

		swipyrefreshlayout = (View) finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
		target.swipyrefreshlayout = (SwipyRefreshLayout) finder.castView(swipyrefreshlayout, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
		myListView = (View) finder.findRequiredView(source, R.id.myListView, "field 'myListView'");
		target.myListView = (RecyclerView) finder.castView(myListView, R.id.myListView, "field 'myListView'");
			
	 }
	
	 @Override
	 public void unbind(final T target) {
		target.swipyrefreshlayout = null;
		target.myListView = null;
  }
 }
