/*
 * Hosts an emoticon page view whose clicks edit whichever input setmContentEdt last attached.
 * Delete taps send a backspace through SimpleCommonUtils.delClick. Other taps insert text at the
 * cursor: an emoji as its character, an asset emoticon as its bracketed code.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvimex.dalewang.utils.SimpleCommonUtils;
import com.sj.emoji.EmojiBean;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsFuncView;

/**
 * 表情面板：点表情插入到当前输入框（setmContentEdt），删除键删除光标前的字符
 */
public class EmojiLayout extends LinearLayout {
    private EmoticonsEditText mContentEdt;

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        EmoticonsFuncView funcView = new EmoticonsFuncView(context);
        funcView.setAdapter(SimpleCommonUtils.getCommonAdapter(context, new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                // Taps are ignored until an input is attached.
                if (mContentEdt == null) {
                    return;
                }
                if (isDelBtn) {
                    SimpleCommonUtils.delClick(mContentEdt);
                    return;
                }
                String content = null;
                if (o instanceof EmojiBean) {
                    content = ((EmojiBean) o).emoji;
                } else if (o instanceof EmoticonEntity) {
                    // An asset emoticon inserts a code such as [haha]. It shows as an image only
                    // if initEmoticonsEditText added the filter to that input.
                    content = ((EmoticonEntity) o).getContent();
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Editable editable = mContentEdt.getText();
                // getSelectionStart is -1 when the text has no cursor. max(0, …) then inserts at
                // the start instead of failing.
                editable.insert(Math.max(0, mContentEdt.getSelectionStart()), content);
            }
        }));
        // The page view fills the width and takes the height of its content.
        addView(funcView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setmContentEdt(EmoticonsEditText contentEdt) {
        this.mContentEdt = contentEdt;
    }
}
