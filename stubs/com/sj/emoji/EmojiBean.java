// Stands in for XhsEmoticonsKeyboard's EmojiBean (com.sj.emoji), which no registry serves: one emoji of the
// keyboard's emoji set, its picture resource and its text.
package com.sj.emoji;

public class EmojiBean {
    public int icon;
    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}
