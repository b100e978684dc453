/*
 * Fills a ModifyPasswordActivity's view fields from its layout: bind finds each required view by
 * id, casts it into its field, and hooks the confirm view's click to the target's no-argument
 * onClick; unbind nulls the same five fields. bind has to run before initView or onClick, since
 * both dereference these fields.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.dalewang.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity>  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The old-password row is bound as a container because the activity hides or shows it as a
    // whole and checks its visibility on submit.
    view = finder.findRequiredView(source, R.id.lin_old_pwd, "field 'lin_old_pwd'");
    target.lin_old_pwd = finder.castView(view, R.id.lin_old_pwd, "field 'lin_old_pwd'");
    view = finder.findRequiredView(source, R.id.edt_old_pwd, "field 'edtOldPwd'");
    target.edtOldPwd = finder.castView(view, R.id.edt_old_pwd, "field 'edtOldPwd'");
    view = finder.findRequiredView(source, R.id.edt_new_pwd, "field 'edtNewPwd'");
    target.edtNewPwd = finder.castView(view, R.id.edt_new_pwd, "field 'edtNewPwd'");
    view = finder.findRequiredView(source, R.id.edt_second_new, "field 'edt_second_new'");
    target.edt_second_new = finder.castView(view, R.id.edt_second_new, "field 'edt_second_new'");
    view = finder.findRequiredView(source, R.id.txt_modify_pwd, "field 'txtModifyPwd' and method 'onClick'");
    target.txtModifyPwd = finder.castView(view, R.id.txt_modify_pwd, "field 'txtModifyPwd'");
    // The click is forwarded without the view because the activity's onClick takes no parameter
    // and has only this one button to handle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lin_old_pwd = null;
    target.edtOldPwd = null;
    target.edtNewPwd = null;
    target.edt_second_new = null;
    target.txtModifyPwd = null;
  }
}
