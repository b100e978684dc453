/*
 * Turns [x_name] markers in text into image spans. Each match's name is looked up through the
 * secondary ApngEmoManager. A returned bitmap is scaled to the requested height and laid over the
 * marker, while unknown names stay as plain text. One lazily created instance holds the
 * application context.
 */
package com.galmeto.kkcommon.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的表情标记[x_名字]换成指定高度的表情图片
 */
public class EmotionParser {
    private static EmotionParser instance;

    /**
     * Matches [x_ followed by one or more non-bracket characters and a closing ]; a marker
     * containing brackets does not match.
     */
    private static final Pattern EMO_PATTERN = Pattern.compile("\\[x_[^\\[\\]]+\\]");

    private Context context;

    private EmotionParser(Context context) {
        // The application context keeps the singleton from holding an Activity.
        this.context = context.getApplicationContext();
    }

    public static EmotionParser getInstance(Context context) {
        // Created on first use; contexts passed in later calls are ignored.
        if (instance == null) {
            instance = new EmotionParser(context);
        }
        return instance;
    }

    public CharSequence parse(String text, int size) {
        if (text == null) {
            // Null text gives an empty string rather than a span builder.
            return "";
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        ApngEmoManager emoManager = ApngEmoManager.getSecondaryInstance(context);
        Matcher m = EMO_PATTERN.matcher(text);
        while (m.find()) {
            // Strips the three-character prefix [x_ and the closing bracket, so [x_smile] yields
            // smile.
            String emo = text.substring(m.start() + 3, m.end() - 1);
            Bitmap bitmap = emoManager.loadEmoBitmap(emo);
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // Keeps the aspect ratio at height size: a 60x40 bitmap with size 20 gets width
                // 20*60/40 = 30.
                drawable.setBounds(0, 0, size * bitmap.getWidth() / bitmap.getHeight(), size);
                sb.setSpan(new ScaledImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }
}
