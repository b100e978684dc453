/*
 * Supplies the parts of the emoticon keyboard: a filter that renders emoticon codes in an input, a
 * page set adapter with an emoji page and an asset-image page, and a backspace helper. The
 * adapter's click listener receives the tapped entries, as EmojiLayout handles them.
 */
package com.cyvimex.dalewang.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cyvimex.dalewang.filter.XhsFilter;
import com.sj.emoji.EmojiBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sj.keyboard.adapter.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * 表情键盘：表情面板数据、输入框表情显示、删除
 */
public class SimpleCommonUtils {

    /**
     * 输入框显示小红书表情
     */
    public static void initEmoticonsEditText(EmoticonsEditText etContent) {
        etContent.addEmoticonFilter(new XhsFilter());
    }

    /**
     * 表情面板：emoji 和 小红书表情(assets/xhsemoji)
     */
    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener emoticonClickListener) {
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        List<EmojiBean> emojis = new ArrayList<>();
        // Each code point from 0x1F600 to 0x1F64F, 80 in all, becomes one emoji. Character.toChars
        // gives a two-char surrogate pair because these code points lie above 0xFFFF.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new EmojiBean(0, new String(Character.toChars(codePoint))));
        }
        pageSetAdapter.add(emojis, emoticonClickListener);
        List<EmoticonEntity> xhs = new ArrayList<>();
        try {
            String[] files = context.getAssets().list(XhsFilter.ASSETS_DIR);
            if (files != null) {
                for (String file : files) {
                    if (file.endsWith(".png")) {
                        xhs.add(new EmoticonEntity("assets://" + XhsFilter.ASSETS_DIR + "/" + file,
                                "[" + file.substring(0, file.length() - 4) + "]"));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A folder that can't be read or has no images leaves only the emoji page.
        if (!xhs.isEmpty()) {
            pageSetAdapter.add(xhs, emoticonClickListener);
        }
        return pageSetAdapter;
    }

    /**
     * 删除光标前一个字符（或表情）
     */
    public static void delClick(EditText editText) {
        int action = KeyEvent.ACTION_DOWN;
        int code = KeyEvent.KEYCODE_DEL;
        KeyEvent event = new KeyEvent(action, code);
        // A synthetic delete key press makes the EditText remove the text before the cursor, as
        // the backspace key would.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }
}
