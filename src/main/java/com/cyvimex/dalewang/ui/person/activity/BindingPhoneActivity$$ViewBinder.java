/*
 * Wires the phone-binding screen's views into a BindingPhoneActivity: bind looks up each required
 * view by resource id in the source, casts it into the matching target field, and routes clicks on
 * the code and next views to the target's onClick(View); unbind clears the four fields again.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class BindingPhoneActivity$$ViewBinder<T extends BindingPhoneActivity>  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so each
    // field is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.txt_code, "field 'txtCode' and method 'onClick'");
    target.txtCode = finder.castView(view, R.id.txt_code, "field 'txtCode'");
    // Both listeners pass the clicked view, so the target's onClick must tell the code and next
    // views apart by id; the debouncing base ignores a click that follows the previous one too
    // quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'");
    target.edtCode = finder.castView(view, R.id.edt_code, "field 'edtCode'");
    view = finder.findRequiredView(source, R.id.txt_next, "field 'txtNext' and method 'onClick'");
    target.txtNext = finder.castView(view, R.id.txt_next, "field 'txtNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.edtPhone = null;
    target.txtCode = null;
    target.edtCode = null;
    target.txtNext = null;
  }
}
