/*
 * A reusable title bar inflated from one layout. Its parts are public fields, so pages can adjust
 * them directly. The constructor applies the theme background and calls setBack, so each bar
 * starts with a back arrow that finishes its activity. On the right, the setters switch between
 * text and image, each hiding the other. On the left, the setters switch the image slot between
 * arrow, avatar and custom image, and left text is shown alongside them. The two tab setters hide
 * the title and show the sliding tab layout in its place.
 */
package com.cyvimex.dalewang.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.ui.person.activity.PersonIndexActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 通用标题栏：左边返回/头像/文字，中间标题（可带箭头），右边文字或图片，或搜索框
 */
public class CommonTitleBar extends RelativeLayout {
    public RelativeLayout lay_image_back;
    public ImageView image_back;
    public ImageView iv_user;
    public TextView tv_left;
    public LinearLayout lay_title;
    public TextView tv_title;
    public ImageView icon_sub;
    public LinearLayout bbs_search;
    public ImageView btnIcon;
    public EditText editSearch;
    public RelativeLayout lay_tv_right;
    public TextView tv_right;
    public RelativeLayout lay_image_right;
    public ImageView image_right;
    public SlidingTabLayout mine_tablayout;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_common_title_bar, this, true);
        lay_image_back = (RelativeLayout) findViewById(R.id.lay_image_back);
        image_back = (ImageView) findViewById(R.id.image_back);
        iv_user = (ImageView) findViewById(R.id.iv_user);
        tv_left = (TextView) findViewById(R.id.tv_left);
        lay_title = (LinearLayout) findViewById(R.id.lay_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        icon_sub = (ImageView) findViewById(R.id.icon_sub);
        bbs_search = (LinearLayout) findViewById(R.id.bbs_search);
        btnIcon = (ImageView) findViewById(R.id.btnIcon);
        editSearch = (EditText) findViewById(R.id.editSearch);
        lay_tv_right = (RelativeLayout) findViewById(R.id.lay_tv_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        lay_image_right = (RelativeLayout) findViewById(R.id.lay_image_right);
        image_right = (ImageView) findViewById(R.id.image_right);
        mine_tablayout = (SlidingTabLayout) findViewById(R.id.mine_tablayout);
        // isInEditMode is true only in the layout editor preview, so the theme background is
        // applied only when the app runs.
        if (!isInEditMode()) {
            setBackgroundDrawable(BaseUtil.getTitleColor());
        }
        // The default left action is the back arrow. Pages call another left setter to change it.
        setBack();
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * 居中加粗标题
     */
    public void setMyCenterTitleStyle(String title) {
        // The bold typeface stays on tv_title for any later setTitle call.
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        setTitle(title);
    }

    /**
     * 左边返回箭头，点击关闭当前页
     */
    public void setBack() {
        lay_image_back.setVisibility(VISIBLE);
        image_back.setImageResource(R.mipmap.btn_back);
        image_back.setVisibility(VISIBLE);
        iv_user.setVisibility(GONE);
        lay_image_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished. With any other context the tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * 左边当前用户头像，点击进入个人中心（未登录去登录）
     */
    public void setUser() {
        lay_image_back.setVisibility(VISIBLE);
        image_back.setVisibility(GONE);
        iv_user.setVisibility(VISIBLE);
        // The avatar is chosen once per call, so setUser must be called again to show a later
        // login or logout.
        if (BaseUtil.isLogin()) {
            ImageLoaderUtils.displayCircle(getContext(), iv_user, AppApplication.getUserItem().getAvatar());
        } else {
            iv_user.setImageResource(R.mipmap.icon_person_dark);
        }
        lay_image_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // BaseUtil.checkLogin decides whether the personal page opens.
                if (BaseUtil.checkLogin(getContext())) {
                    getContext().startActivity(new Intent(getContext(), PersonIndexActivity.class));
                }
            }
        });
    }

    public void setLeftImage(int resId, OnClickListener listener) {
        lay_image_back.setVisibility(VISIBLE);
        image_back.setVisibility(VISIBLE);
        iv_user.setVisibility(GONE);
        image_back.setImageResource(resId);
        lay_image_back.setOnClickListener(listener);
    }

    /**
     * 左边关闭按钮，点击关闭当前页
     */
    public void setLeftCloseImage() {
        // setBack runs first so its click handler and visibility apply, then its arrow is swapped
        // for the close icon. In the reverse order the arrow would remain.
        setBack();
        image_back.setImageResource(R.mipmap.btn_close);
    }

    public void setLeftText(String text, OnClickListener listener) {
        tv_left.setVisibility(VISIBLE);
        tv_left.setText(text);
        // Only the text view is shown. The image slot keeps whatever an earlier setter left,
        // including the default back arrow.
        tv_left.setOnClickListener(listener);
    }

    /**
     * 隐藏左边文字
     */
    public void setLeftGone() {
        tv_left.setVisibility(GONE);
    }

    /**
     * 隐藏左边全部
     */
    public void setLeftAllGone() {
        // Hides both the image slot and the text, so no left action remains.
        lay_image_back.setVisibility(GONE);
        tv_left.setVisibility(GONE);
    }

    /**
     * 标题靠左（紧接左边按钮/文字）
     */
    public void setLefttoLeft() {
        LayoutParams lp = (LayoutParams) lay_title.getLayoutParams();
        // addRule with 0 clears CENTER_IN_PARENT so it no longer competes with RIGHT_OF.
        // CENTER_VERTICAL keeps the vertical centring that CENTER_IN_PARENT gave.
        lp.addRule(CENTER_IN_PARENT, 0);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(RIGHT_OF, R.id.tv_left);
        lay_title.setLayoutParams(lp);
    }

    public void setRightText(String text, OnClickListener listener) {
        // Hides the image slot, so text and image never show together on the right.
        lay_image_right.setVisibility(GONE);
        lay_tv_right.setVisibility(VISIBLE);
        tv_right.setText(text);
        lay_tv_right.setOnClickListener(listener);
    }

    /**
     * 右边文字（主题色）
     */
    public void setRightText1(String text, OnClickListener listener) {
        setRightText(text, listener);
        // The colour is set on tv_right and stays for later setRightText calls.
        tv_right.setTextColor(BaseUtil.getEndColor_int());
    }

    public void setRightImage(int resId, OnClickListener listener) {
        lay_tv_right.setVisibility(GONE);
        lay_image_right.setVisibility(VISIBLE);
        image_right.setImageResource(resId);
        lay_image_right.setOnClickListener(listener);
    }

    /**
     * 隐藏右边
     */
    public void hidRight() {
        lay_tv_right.setVisibility(GONE);
        lay_image_right.setVisibility(GONE);
    }

    /**
     * 标题换成tab（登录、绑定：各页由 fragments 组成）
     */
    public void setMenberTitleBarStyle(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        // Hides the title block and shows the sliding tab layout in its place, bound through
        // setViewPager with the titles and fragments.
        lay_title.setVisibility(GONE);
        mine_tablayout.setVisibility(VISIBLE);
        mine_tablayout.setViewPager(vp, titles, fa, fragments);
    }

    /**
     * 标题换成tab（分享圈：最新、话题）
     */
    public void setBiuTabLayout(ViewPager vp) {
        // Here the tabs come from the pager alone, with no titles or fragments passed.
        lay_title.setVisibility(GONE);
        mine_tablayout.setVisibility(VISIBLE);
        mine_tablayout.setViewPager(vp);
    }
}
