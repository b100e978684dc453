/*
 * Replaces bracketed names in text with inline pictures read from the xhsemoji assets folder.
 * filter reacts to edits of an EditText that add characters and applies spans straight to the
 * editor's text. spannableFilter can also be called alone and builds a new Spannable when given
 * null. getDrawable returns null for a missing or undecodable PNG, which leaves that name as plain
 * text.
 */
package com.cyvimex.dalewang.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.interfaces.EmoticonFilter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

/**
 * 小红书表情：文字中的 [名称] 显示为 assets/xhsemoji/名称.png
 */
public class XhsFilter extends EmoticonFilter {
    public static final String ASSETS_DIR = "xhsemoji";
    /**
     * One or more letters, digits or CJK ideographs from U+4E00 to U+9FA5 inside square brackets;
     * "[ok]" matches, while "[o k]" and "[]" do not.
     */
    public static final Pattern XHS_RANGE = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]");

    @Override
    public void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (lengthAfter > 0) {
            spannableFilter(editText.getContext(), editText.getText(), text, EmoticonsKeyboardUtils.getFontHeight(editText), null);
        }
    }

    public static Spannable spannableFilter(Context context, Spannable spannable, CharSequence text, int fontSize, Object emojiDisplayListener) {
        if (spannable == null) {
            spannable = new SpannableStringBuilder(text);
        }
        Matcher m = XHS_RANGE.matcher(text);
        while (m.find()) {
            // Offsets come from text but spans go on spannable, so a match ending past spannable's
            // end stops the scan, and later matches end further still.
            if (m.end() > spannable.length()) {
                break;
            }
            String key = m.group();
            Drawable drawable = getDrawable(context, key.substring(1, key.length() - 1));
            if (drawable != null) {
                // Square, fontSize pixels a side; a drawable left without bounds would draw at
                // zero size.
                drawable.setBounds(0, 0, fontSize, fontSize);
                spannable.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private static Drawable getDrawable(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(ASSETS_DIR + "/" + name + ".png");
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        }
    }
}
