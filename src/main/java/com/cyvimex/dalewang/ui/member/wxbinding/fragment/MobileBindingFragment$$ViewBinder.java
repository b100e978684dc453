/*
 * Wires the mobile-number binding screen's views into a MobileBindingFragment. bind finds five
 * views by id in the source, stores each in a field of the target and gives three of them click
 * handlers; unbind clears the same fields. bind must run before the fragment uses any of these
 * fields.
 */
package com.cyvimex.dalewang.ui.member.wxbinding.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class MobileBindingFragment$$ViewBinder<T extends com.cyvimex.dalewang.ui.member.wxbinding.fragment.MobileBindingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if this id is absent from the layout, so
    // every id looked up here must exist in it.
    view = finder.findRequiredView(source, R.id.bt_binding, "field 'bt_binding' and method 'onClick'");
    target.bt_binding = finder.castView(view, R.id.bt_binding, "field 'bt_binding'");
    // The debouncing listener drops repeat clicks that arrive before it re-enables, so a double
    // tap calls onClick once. All three clickable views share onClick, which must tell them apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onClick'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'ed_phone'");
    target.ed_phone = finder.castView(view, R.id.ed_phone, "field 'ed_phone'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'ed_code'");
    target.ed_code = finder.castView(view, R.id.ed_code, "field 'ed_code'");
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onClick'");
    target.tv_getcode = finder.castView(view, R.id.tv_getcode, "field 'tv_getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to views of a torn-down layout.
    target.bt_binding = null;
    target.tv_register = null;
    target.ed_phone = null;
    target.ed_code = null;
    target.tv_getcode = null;
  }
}
