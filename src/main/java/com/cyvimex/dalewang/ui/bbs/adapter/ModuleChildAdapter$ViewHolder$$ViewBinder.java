/*
 * Binds the eight view fields of ModuleChildAdapter's ViewHolder to the views with matching ids in
 * one inflated item layout, and clears them again. ButterKnife.bind, called from the ViewHolder
 * constructor with the item view, runs bind with that view as the source. Each field is looked up
 * as a required view and then cast to the field's declared widget type. unbind sets every one of
 * the same fields back to null.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class ModuleChildAdapter$ViewHolder$$ViewBinder<T extends ModuleChildAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source layout, and the quoted
        // field description is used in its error message.
        view = (View) finder.findRequiredView(source, R.id.rel_no_follow, "field 'rel_no_follow'");
        // castView checks that the found view fits the field's widget type before it is assigned,
        // so a layout change to another widget class fails here rather than later.
        target.rel_no_follow = (RelativeLayout) finder.castView(view, R.id.rel_no_follow, "field 'rel_no_follow'");
        view = (View) finder.findRequiredView(source, R.id.rel_parent, "field 'relParent'");
        target.relParent = (RelativeLayout) finder.castView(view, R.id.rel_parent, "field 'relParent'");
        view = (View) finder.findRequiredView(source, R.id.txt_moudle_name, "field 'txtMoudleName'");
        target.txtMoudleName = (TextView) finder.castView(view, R.id.txt_moudle_name, "field 'txtMoudleName'");
        view = (View) finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
        target.imgIcon = (ImageView) finder.castView(view, R.id.img_icon, "field 'imgIcon'");
        view = (View) finder.findRequiredView(source, R.id.frl_icon, "field 'frlIcon'");
        target.frlIcon = (FrameLayout) finder.castView(view, R.id.frl_icon, "field 'frlIcon'");
        view = (View) finder.findRequiredView(source, R.id.txt_child_name, "field 'txtChildName'");
        target.txtChildName = (TextView) finder.castView(view, R.id.txt_child_name, "field 'txtChildName'");
        view = (View) finder.findRequiredView(source, R.id.txt_child_info, "field 'txtChildInfo'");
        target.txtChildInfo = (TextView) finder.castView(view, R.id.txt_child_info, "field 'txtChildInfo'");
        view = (View) finder.findRequiredView(source, R.id.txt_follow, "field 'txtFollow'");
        target.txtFollow = (TextView) finder.castView(view, R.id.txt_follow, "field 'txtFollow'");
    }

    @Override
    public void unbind(T target) {
        // Dropping each reference lets the holder stop pointing at item views once they are no
        // longer used.
        target.rel_no_follow = null;
        target.relParent = null;
        target.txtMoudleName = null;
        target.imgIcon = null;
        target.frlIcon = null;
        target.txtChildName = null;
        target.txtChildInfo = null;
        target.txtFollow = null;
    }
}
