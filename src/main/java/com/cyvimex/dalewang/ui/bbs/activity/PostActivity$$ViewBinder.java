/*
 * Wires twelve views of the post screen into fields of the activity. bind fetches each view by
 * resource id from source, casts it to the declared field type and assigns it, and unbind nulls
 * the same twelve fields. The target type is bounded to PostActivity so these direct field writes
 * compile, which means those fields cannot be private.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.view.View;

import butterknife.ButterKnife;

public class PostActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.bbs.activity.PostActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are bound in a fixed order and each lookup is required. A layout missing any of these
   * ids therefore fails at the first absent one with an error naming that field, and the fields
   * after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.mLoadView, "field 'mLoadView'");
    target.mLoadView = finder.castView(view, com.cyvimex.dalewang.R.id.mLoadView, "field 'mLoadView'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.rel_parent, "field 'rel_parent'");
    target.rel_parent = finder.castView(view, com.cyvimex.dalewang.R.id.rel_parent, "field 'rel_parent'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.rel_content, "field 'rel_content'");
    target.rel_content = finder.castView(view, com.cyvimex.dalewang.R.id.rel_content, "field 'rel_content'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.img_back, "field 'img_back'");
    target.img_back = finder.castView(view, com.cyvimex.dalewang.R.id.img_back, "field 'img_back'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.txt_title, "field 'txt_title'");
    target.txt_title = finder.castView(view, com.cyvimex.dalewang.R.id.txt_title, "field 'txt_title'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.txt_right, "field 'txt_right'");
    target.txt_right = finder.castView(view, com.cyvimex.dalewang.R.id.txt_right, "field 'txt_right'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.lin_function_bar, "field 'lin_function_bar'");
    target.lin_function_bar = finder.castView(view, com.cyvimex.dalewang.R.id.lin_function_bar, "field 'lin_function_bar'");
    // Here the resource id rlv_post differs from the field name rlvPost. The description string
    // names the field, so error messages point to rlvPost.
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.rlv_post, "field 'rlvPost'");
    target.rlvPost = finder.castView(view, com.cyvimex.dalewang.R.id.rlv_post, "field 'rlvPost'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.imb_emoji, "field 'imb_emoji'");
    target.imb_emoji = finder.castView(view, com.cyvimex.dalewang.R.id.imb_emoji, "field 'imb_emoji'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.imb_photo, "field 'imb_photo'");
    target.imb_photo = finder.castView(view, com.cyvimex.dalewang.R.id.imb_photo, "field 'imb_photo'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.imb_keyboard, "field 'imb_keyboard'");
    target.imb_keyboard = finder.castView(view, com.cyvimex.dalewang.R.id.imb_keyboard, "field 'imb_keyboard'");
    view = finder.findRequiredView(source, com.cyvimex.dalewang.R.id.mEmojiLayout, "field 'mEmojiLayout'");
    target.mEmojiLayout = finder.castView(view, com.cyvimex.dalewang.R.id.mEmojiLayout, "field 'mEmojiLayout'");
  }

  /**
   * Must clear exactly the fields bind set. A field added to bind but not here keeps holding its
   * view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mLoadView = null;
    target.rel_parent = null;
    target.rel_content = null;
    target.img_back = null;
    target.txt_title = null;
    target.txt_right = null;
    target.lin_function_bar = null;
    target.rlvPost = null;
    target.imb_emoji = null;
    target.imb_photo = null;
    target.imb_keyboard = null;
    target.mEmojiLayout = null;
  }
}
