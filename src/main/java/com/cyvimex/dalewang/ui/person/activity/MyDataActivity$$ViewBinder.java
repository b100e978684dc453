/*
 * Binds sixteen views from a MyDataActivity layout to the activity's fields and later clears them.
 * bind handles each field in two steps: findRequiredView looks up the id in source, then castView
 * converts the result to the field's declared type. unbind sets the same sixteen fields back to
 * null. The fields are only usable between a call to bind and the following call to unbind.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

/**
 * The bound T can be MyDataActivity or any subclass of it. Fields are assigned directly on target,
 * so each must be visible from this package.
 */
public class MyDataActivity$$ViewBinder<T extends com.cyvimex.dalewang.ui.person.activity.MyDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how ids are searched in source. findRequiredView fails when an id is absent, so
   * a layout missing any of these ids stops binding at that pair. The quoted text names the field
   * in the failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutHead, "field 'layoutHead'");
    // castView throws if the found view is not an instance of the field's type, for example a
    // TextView bound to an ImageView field.
    target.layoutHead = finder.castView(view, R.id.layoutHead, "field 'layoutHead'");
    view = finder.findRequiredView(source, R.id.imageHead, "field 'imageHead'");
    target.imageHead = finder.castView(view, R.id.imageHead, "field 'imageHead'");
    view = finder.findRequiredView(source, R.id.textName, "field 'textName'");
    target.textName = finder.castView(view, R.id.textName, "field 'textName'");
    view = finder.findRequiredView(source, R.id.textUid, "field 'textUid'");
    target.textUid = finder.castView(view, R.id.textUid, "field 'textUid'");
    view = finder.findRequiredView(source, R.id.layoutAge, "field 'layoutAge'");
    target.layoutAge = finder.castView(view, R.id.layoutAge, "field 'layoutAge'");
    view = finder.findRequiredView(source, R.id.textAge, "field 'textAge'");
    target.textAge = finder.castView(view, R.id.textAge, "field 'textAge'");
    view = finder.findRequiredView(source, R.id.layoutSex, "field 'layoutSex'");
    target.layoutSex = finder.castView(view, R.id.layoutSex, "field 'layoutSex'");
    view = finder.findRequiredView(source, R.id.textSex, "field 'textSex'");
    target.textSex = finder.castView(view, R.id.textSex, "field 'textSex'");
    view = finder.findRequiredView(source, R.id.layoutEmotion, "field 'layoutEmotion'");
    target.layoutEmotion = finder.castView(view, R.id.layoutEmotion, "field 'layoutEmotion'");
    // The field is spelled textEmtion here, in the message and in unbind, so renaming the field
    // means changing all three places.
    view = finder.findRequiredView(source, R.id.textEmtion, "field 'textEmtion'");
    target.textEmtion = finder.castView(view, R.id.textEmtion, "field 'textEmtion'");
    view = finder.findRequiredView(source, R.id.layoutSign, "field 'layoutSign'");
    target.layoutSign = finder.castView(view, R.id.layoutSign, "field 'layoutSign'");
    view = finder.findRequiredView(source, R.id.textSign, "field 'textSign'");
    target.textSign = finder.castView(view, R.id.textSign, "field 'textSign'");
    view = finder.findRequiredView(source, R.id.layoutPhone, "field 'layoutPhone'");
    target.layoutPhone = finder.castView(view, R.id.layoutPhone, "field 'layoutPhone'");
    view = finder.findRequiredView(source, R.id.textPhone, "field 'textPhone'");
    target.textPhone = finder.castView(view, R.id.textPhone, "field 'textPhone'");
    view = finder.findRequiredView(source, R.id.layoutPassword, "field 'layoutPassword'");
    target.layoutPassword = finder.castView(view, R.id.layoutPassword, "field 'layoutPassword'");
    view = finder.findRequiredView(source, R.id.txt_modify_pwd, "field 'txt_modify_pwd'");
    target.txt_modify_pwd = finder.castView(view, R.id.txt_modify_pwd, "field 'txt_modify_pwd'");
  }

  /**
   * unbind nulls every field that bind set, in the same order, so the activity stops holding those
   * views. Any field added to bind needs a matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.layoutHead = null;
    target.imageHead = null;
    target.textName = null;
    target.textUid = null;
    target.layoutAge = null;
    target.textAge = null;
    target.layoutSex = null;
    target.textSex = null;
    target.layoutEmotion = null;
    target.textEmtion = null;
    target.layoutSign = null;
    target.textSign = null;
    target.layoutPhone = null;
    target.textPhone = null;
    target.layoutPassword = null;
    target.txt_modify_pwd = null;
  }
}
