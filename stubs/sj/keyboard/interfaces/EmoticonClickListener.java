// Stands in for XhsEmoticonsKeyboard's EmoticonClickListener (sj.keyboard.interfaces), which no registry serves:
// told which emoticon (an EmojiBean or EmoticonEntity) was clicked in the panel, or that its delete key was.
package sj.keyboard.interfaces;

public interface EmoticonClickListener {
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
