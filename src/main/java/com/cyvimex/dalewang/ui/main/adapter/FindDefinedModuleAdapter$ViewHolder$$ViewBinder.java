/*
 * Wires the three child views of a find-module row into the holder's fields by resource id and
 * clears them again on unbind, so bind must run before any field is read.
 */
package com.cyvimex.dalewang.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class FindDefinedModuleAdapter$ViewHolder$$ViewBinder<T extends FindDefinedModuleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // Each lookup is required, so a layout missing one of these ids makes binding fail, and
        // the quoted text names the field in that failure message.
        View view;
        view = (View) finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
        target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");

        view = (View) finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
        target.txtName = finder.castView(view, R.id.txt_name, "field 'txtName'");
        view = (View) finder.findRequiredView(source, R.id.img_tag, "field 'img_tag'");
        target.img_tag = finder.castView(view, R.id.img_tag, "field 'img_tag'");


    }

    @Override
    public void unbind(T target) {
        target.imgIcon = null;
        target.txtName = null;
        target.img_tag = null;
    }

}
