// Stands in for XhsEmoticonsKeyboard's FuncLayout (sj.keyboard.widget), which no registry serves: the area under
// the input bar that shows one function panel (the emoticons) at a time and tells its listeners when a panel
// pops up or closes.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FuncLayout extends LinearLayout {
    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void addFuncView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    public boolean isFuncShown() {
        return getVisibility() == VISIBLE;
    }

    public void showFunc() {
        setVisibility(VISIBLE);
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        for (OnFuncKeyBoardListener listener : listeners) {
            listener.OnFuncPop(getMeasuredHeight());
        }
    }

    public void hideAllFuncView() {
        if (getVisibility() == GONE) {
            return;
        }
        setVisibility(GONE);
        for (OnFuncKeyBoardListener listener : listeners) {
            listener.OnFuncClose();
        }
    }
}
