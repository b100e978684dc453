// Stands in for XhsEmoticonsKeyboard's EmoticonFilter (sj.keyboard.interfaces), which no registry serves: added to
// an EmoticonsEditText, it sees each text change and can mark the emoticons in it.
package sj.keyboard.interfaces;

import android.widget.EditText;

public abstract class EmoticonFilter {

    public abstract void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter);
}
