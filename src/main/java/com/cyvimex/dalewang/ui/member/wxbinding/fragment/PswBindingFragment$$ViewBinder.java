/*
 * Wires the password binding screen's views into a PswBindingFragment. bind finds four views by
 * id, assigns them to the target's fields and routes clicks on the button and register text to the
 * shared onClick; unbind nulls the same four fields.
 */
package com.cyvimex.dalewang.ui.member.wxbinding.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class PswBindingFragment$$ViewBinder<T extends com.cyvimex.dalewang.ui.member.wxbinding.fragment.PswBindingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_binding, "field 'bt_binding' and method 'onClick'");
    target.bt_binding = finder.castView(view, R.id.bt_binding, "field 'bt_binding'");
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
    // The password and nickname inputs get no listener and are only stored in fields.
    view = finder.findRequiredView(source, R.id.ed_password, "field 'ed_password'");
    target.ed_password = finder.castView(view, R.id.ed_password, "field 'ed_password'");
    view = finder.findRequiredView(source, R.id.ed_nickname, "field 'ed_nickname'");
    target.ed_nickname = finder.castView(view, R.id.ed_nickname, "field 'ed_nickname'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the target's references to views of a layout being torn down, so
    // bind must run again before these fields are used.
    target.bt_binding = null;
    target.tv_register = null;
    target.ed_password = null;
    target.ed_nickname = null;
  }
}
