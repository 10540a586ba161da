// Stand-in for ShawnLin's NumberPicker: the framework NumberPicker with the listener type this app uses.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's picker is its own LinearLayout widget; this stub inherits the framework picker's
 * drawing and attributes instead.
 */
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

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
