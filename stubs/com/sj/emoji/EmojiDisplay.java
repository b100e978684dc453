// Stands in for XhsEmoticonsKeyboard's EmojiDisplay (com.sj.emoji), which no registry serves: marks each emoji in a
// text so it shows at the text's font height (the system font draws the emoji itself).
package com.sj.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public class EmojiDisplay {

    public static Spannable spannableFilter(Context context, Spannable spannable, CharSequence text, int fontSize) {
        if (spannable == null) {
            spannable = new SpannableStringBuilder(text);
        }
        int length = Math.min(text.length(), spannable.length());
        for (int i = 0; i < length; ) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                spannable.setSpan(new AbsoluteSizeSpan(fontSize), i, Math.min(i + count, length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
        return spannable;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F300 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x1F000 && codePoint <= 0x1F2FF);
    }
}
