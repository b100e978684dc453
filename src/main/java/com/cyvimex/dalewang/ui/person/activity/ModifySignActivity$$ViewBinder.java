/*
 * Binds ModifySignActivity's signature input and character counter by resource id, failing with
 * the quoted field name if either is missing, and unbind nulls both. No click handlers are
 * attached; the activity registers its save action and text watcher itself.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class ModifySignActivity$$ViewBinder<T extends ModifySignActivity>  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_input_sign, "field 'edt_input_sign'");
    target.edt_input_sign = finder.castView(view, R.id.edt_input_sign, "field 'edt_input_sign'");
    view = finder.findRequiredView(source, R.id.txt_count, "field 'txt_count'");
    target.txt_count = finder.castView(view, R.id.txt_count, "field 'txt_count'");
  }

  @Override
  public void unbind(T target) {
    target.edt_input_sign = null;
    target.txt_count = null;
  }
}
