/*
 * Emoji bar for a reply box: a face button above a function panel that holds an emoticon page
 * view. The page supplies the input field through setnEtChat. Tapping the face button swaps
 * between the soft keyboard and the emoticon panel, tapping the field closes the panel, and back
 * closes an open panel and, unless setBackNotmiss(true) was called, hides the whole bar.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sj.keyboard.adapter.PageSetAdapter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.FuncLayout;

/**
 * 回帖的表情栏：表情按钮在软键盘和表情面板之间切换，输入框由页面提供（setnEtChat）
 */
public class ReplyEmojiLayout extends LinearLayout implements View.OnClickListener {
    private ImageView mBtnFace;
    private FuncLayout mLyKvml;
    private EmoticonsFuncView mEmoticonsFuncView;
    private EmoticonsEditText mEtChat;
    /**
     * When false, the default, back with the panel open also hides this layout.
     */
    private boolean backNotmiss;

    public ReplyEmojiLayout(Context context) {
        this(context, null);
    }

    public ReplyEmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mBtnFace = new ImageView(context);
        mBtnFace.setPadding(20, 10, 20, 10);
        mBtnFace.setImageResource(android.R.drawable.ic_menu_gallery);
        mBtnFace.setOnClickListener(this);
        addView(mBtnFace, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLyKvml = new FuncLayout(context);
        mEmoticonsFuncView = new EmoticonsFuncView(context);
        mLyKvml.addFuncView(mEmoticonsFuncView);
        addView(mLyKvml, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getmBtnFace() {
        return mBtnFace;
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener l) {
        mLyKvml.addOnKeyBoardListener(l);
    }

    /**
     * true：返回键只收起表情面板
     */
    public void setBackNotmiss(boolean backNotmiss) {
        this.backNotmiss = backNotmiss;
    }

    /**
     * Makes this layout the field's click listener, replacing any listener the field had, so a tap
     * on the field can close the panel.
     */
    public void setnEtChat(EmoticonsEditText etChat) {
        this.mEtChat = etChat;
        mEtChat.setOnClickListener(this);
    }

    /**
     * 收起软键盘和表情面板
     */
    public void reset() {
        if (mEtChat != null) {
            EmoticonsKeyboardUtils.closeSoftKeyboard(mEtChat);
        }
        mLyKvml.hideAllFuncView();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnFace) {
            // Panel open: close it and bring back the keyboard. Panel closed: drop the keyboard
            // first, then show the panel. Both branches skip the keyboard when no field is set.
            if (mLyKvml.isFuncShown()) {
                mLyKvml.hideAllFuncView();
                if (mEtChat != null) {
                    EmoticonsKeyboardUtils.openSoftKeyboard(mEtChat);
                }
            } else {
                if (mEtChat != null) {
                    EmoticonsKeyboardUtils.closeSoftKeyboard(mEtChat);
                }
                mLyKvml.showFunc();
            }
        } else if (v == mEtChat && mLyKvml.isFuncShown()) {
            mLyKvml.hideAllFuncView();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a back key-down while the panel is shown is consumed here; every other key goes to
        // the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mLyKvml.isFuncShown()) {
            reset();
            if (!backNotmiss) {
                setVisibility(GONE);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
