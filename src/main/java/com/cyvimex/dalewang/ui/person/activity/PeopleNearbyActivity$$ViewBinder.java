/*
 * Binds a PeopleNearbyActivity to its layout: bind finds the near_recyclerView view in the source,
 * casts it to RecyclerView and stores it in mRecyclerView, and unbind clears that field.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class PeopleNearbyActivity$$ViewBinder<T extends PeopleNearbyActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.near_recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.near_recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView=null;
    }
}
