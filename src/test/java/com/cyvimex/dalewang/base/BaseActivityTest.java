/*
 * Checks that a screen's base class creates mPresenter and mModel from the screen's generic type
 * arguments. The presenter must hold the screen itself as both context and view, and share the
 * screen's model object. A screen declared without type arguments gets neither, and its title bar
 * still shows its title.
 */
package com.cyvimex.dalewang.base;

import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.person.activity.ModifyPasswordActivity;
import com.cyvimex.dalewang.ui.person.activity.ModifySignActivity;
import com.cyvimex.dalewang.ui.person.model.ModifyPwdModel;
import com.cyvimex.dalewang.ui.person.presenter.ModifyPwdPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * 页面的 mPresenter、mModel 由其泛型参数创建
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screenGetsPresenterAndModelOfItsTypeArguments() {
        UserItem user = new UserItem();
        user.setUid("7");
        // A signed-in session is put in place before the screen is built, so its setup runs as it
        // would for a signed-in user.
        AppApplication.setUserItem(user);
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        assertTrue(activity.mPresenter instanceof ModifyPwdPresenter);
        assertTrue(activity.mModel instanceof ModifyPwdModel);
        // assertSame checks identity, not equality, so each reference must be the very same
        // object.
        assertSame(activity, activity.mPresenter.mContext);
        assertSame(activity, activity.mPresenter.mView);
        assertSame(activity.mModel, activity.mPresenter.mModel);
    }

    @Test
    public void screenWithoutTypeArgumentsHasNone() {
        ModifySignActivity activity = Robolectric.buildActivity(ModifySignActivity.class).setup().get();
        assertNull(activity.mPresenter);
        assertNull(activity.mModel);
        assertEquals("修改签名", activity.commonTitleBar.tv_title.getText().toString());
    }
}
