/*
 * Wires the views of OtherInfoFragment's layout into its fields. bind looks up each id on the
 * source through the ButterKnife finder, which fails if a required view is absent, and casts the
 * view into the target field; unbind later clears both fields.
 */
package com.cyvimex.dalewang.ui.person.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.DataNullSmall;

public class OtherInfoFragment$$ViewBinder<T extends OtherInfoFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.recyleviewOther, "field 'recyleviewOther'");
        target.recyleviewOther = finder.castView(view, R.id.recyleviewOther, "field 'recyleviewOther'");
        view = finder.findRequiredView(source, R.id.dnvOther, "field 'dnvOther'");
        target.dnvOther = finder.castView(view, R.id.dnvOther, "field 'dnvOther'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to views that no longer exist.
        target.recyleviewOther = null;
        target.dnvOther = null;
    }
}
