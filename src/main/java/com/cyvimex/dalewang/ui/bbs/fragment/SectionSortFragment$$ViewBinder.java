/*
 * Binds the three views that SectionSortFragment needs. bind looks up each required view by id in
 * the source and casts it into the matching field of the target. unbind sets the same fields back
 * to null so the fragment stops holding the views.
 */
package com.cyvimex.dalewang.ui.bbs.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class SectionSortFragment$$ViewBinder<T extends SectionSortFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is the description the finder reports when a required view is
        // missing or has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.layoutSort, "field 'layoutSort'");
        target.layoutSort = (LinearLayout) finder.castView(view, R.id.layoutSort, "field 'layoutSort'");
        view = (View) finder.findRequiredView(source, R.id.btnOk, "field 'btnOk'");
        target.btnOk = (TextView) finder.castView(view, R.id.btnOk, "field 'btnOk'");
        view = (View) finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
        target.btnCancel = (TextView) finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    }

    @Override
    public void unbind(T target) {
        target.layoutSort = null;
        target.btnOk = null;
        target.btnCancel = null;
    }
}
