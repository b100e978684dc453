// Stands in for SimonVT's NumberPicker backport (net.simonvt.numberpicker), served only as an apklib: the
// platform's NumberPicker, which it backports, with the backport's own value-change listener type.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener onValueChangedListener) {
        super.setOnValueChangedListener(onValueChangedListener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                onValueChangedListener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
