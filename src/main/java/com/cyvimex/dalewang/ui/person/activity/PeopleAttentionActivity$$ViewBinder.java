/*
 * Connects a PeopleAttentionActivity to its layout: bind finds the tab strip and the pager by
 * resource id in the given source, casts each to its field type and stores it in the activity, and
 * unbind sets both fields back to null.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.tablayout.SlidingTabLayout;

public class PeopleAttentionActivity$$ViewBinder<T extends PeopleAttentionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted text only names the field in the finder's error messages.
        view = (View) finder.findRequiredView(source, R.id.attention_stl, "field 'attention_stl'");
        target.attention_stl = (SlidingTabLayout) finder.castView(view, R.id.attention_stl, "field 'attention_stl'");

        view = (View) finder.findRequiredView(source, R.id.viewPage,"field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.viewPage, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.attention_stl=null;
        target.viewPager=null;
    }
}
