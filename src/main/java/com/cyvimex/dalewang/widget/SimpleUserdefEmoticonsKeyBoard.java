/*
 * Comment input bar built on XhsEmoticonsKeyBoard, with like and share buttons appended to its key
 * row; callers fetch the buttons to attach their own handlers. It also blocks repeat sends for one
 * second and changes what back does while the emoticon panel is open.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.cyvimex.dalewang.R;

import sj.keyboard.XhsEmoticonsKeyBoard;

/**
 * 评论输入条：表情键盘 + 点赞、分享按钮
 */
public class SimpleUserdefEmoticonsKeyBoard extends XhsEmoticonsKeyBoard {
    private ImageView btn_like;
    private ImageView btn_share;
    private boolean backNotmiss;

    public SimpleUserdefEmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public SimpleUserdefEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        btn_like = new ImageView(context);
        btn_like.setPadding(16, 8, 16, 8);
        btn_like.setImageResource(R.mipmap.icon_like_dark);
        getKey_lay().addView(btn_like);
        btn_share = new ImageView(context);
        btn_share.setPadding(16, 8, 16, 8);
        btn_share.setImageResource(android.R.drawable.ic_menu_share);
        getKey_lay().addView(btn_share);
    }

    public ImageView getBtn_like() {
        return btn_like;
    }

    public ImageView getBtn_share() {
        return btn_share;
    }

    /**
     * true：返回键只收起键盘/表情，不收起输入条
     */
    public void setBackNotmiss(boolean backNotmiss) {
        this.backNotmiss = backNotmiss;
    }

    /**
     * 发送后1秒内不能再发送
     */
    public void setEnable_1s() {
        // The send button stops taking clicks now and is enabled again by a runnable posted to
        // this view 1000 ms later.
        getBtnSend().setClickable(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                getBtnSend().setClickable(true);
            }
        }, 1000);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mLyKvml.isFuncShown()) {
            // Back with the panel open either only resets the keyboard and panel or dismisses the
            // whole bar, and is consumed either way.
            if (backNotmiss) {
                reset();
            } else {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
