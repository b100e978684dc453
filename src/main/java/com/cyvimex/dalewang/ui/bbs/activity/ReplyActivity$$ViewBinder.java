/*
 * Fills three view fields of a ReplyActivity from its layout. bind looks up each id in source,
 * casts the view to the field's type and stores it; unbind nulls the same fields so the activity
 * no longer holds those views.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class ReplyActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.bbs.activity.ReplyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description only names the field in the error ButterKnife raises when this id
        // is absent from source.
        view = finder.findRequiredView(source, R.id.mEmojiLayout, "field 'mEmojiLayout'");
        target.mEmojiLayout = finder.castView(view,  R.id.mEmojiLayout, "field 'mEmojiLayout'");

        view = finder.findRequiredView(source, R.id.edt_content, "field 'edtContent'");
        target.edtContent = finder.castView(view,  R.id.edt_content, "field 'edtContent'");

        view = finder.findRequiredView(source, R.id.rcv_images, "field 'rcvImages'");
        target.rcvImages = finder.castView(view,  R.id.rcv_images, "field 'rcvImages'");

    }

    @Override
    public void unbind(T target) {
        target.mEmojiLayout = null;

        target.edtContent = null;

        target.rcvImages = null;

    }

}
