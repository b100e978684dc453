// Stands in for XhsEmoticonsKeyboard's PageSetAdapter (sj.keyboard.adapter), which no registry serves: the
// emoticon sets an emoticon panel shows (each a list of EmojiBean / EmoticonEntity with the listener told of its
// clicks), one tab each.
package sj.keyboard.adapter;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.interfaces.EmoticonClickListener;

public class PageSetAdapter {
    private final List<List<?>> emoticonSets = new ArrayList<>();
    private final List<EmoticonClickListener> listeners = new ArrayList<>();

    public void add(List<?> emoticons, EmoticonClickListener listener) {
        emoticonSets.add(emoticons);
        listeners.add(listener);
    }

    public int getCount() {
        return emoticonSets.size();
    }

    public List<?> getEmoticons(int set) {
        return emoticonSets.get(set);
    }

    public EmoticonClickListener getListener(int set) {
        return listeners.get(set);
    }
}
