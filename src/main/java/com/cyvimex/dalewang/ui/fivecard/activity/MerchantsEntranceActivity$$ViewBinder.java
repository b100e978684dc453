/*
 * Connects a login screen's login text view and its password and username input fields to views
 * found by id, and nulls them on unbind so the activity keeps no stale views.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class MerchantsEntranceActivity$$ViewBinder<T extends MerchantsEntranceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.login, "field 'login'");
        // castView checks the found view against the field's type, so a layout that puts a
        // different widget under this id fails here with the quoted description.
        target.login = (TextView) finder.castView(view, R.id.login, "field 'login'");
        view = (View) finder.findRequiredView(source, R.id.passwd, "field 'passwd'");
        target.passwd = (EditText) finder.castView(view, R.id.passwd, "field 'passwd'");
        view = (View) finder.findRequiredView(source, R.id.username, "field 'username'");
        target.username = (EditText) finder.castView(view, R.id.username, "field 'username'");
    }

    @Override
    public void unbind(T target) {
        target.login = null;
        target.passwd = null;
        target.username = null;
    }
}
