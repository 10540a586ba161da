// Stand-in for florent37's MaterialTextField: a FrameLayout that moves focus to or from its EditText.
package com.github.florent37.materialtextfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialTextField extends FrameLayout {
    public MaterialTextField(Context context) {
        super(context);
    }

    public MaterialTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only moves focus; the library also expands or shrinks the field with animation.
     */
    public void setHasFocus(boolean hasFocus) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                if (hasFocus) {
                    child.requestFocus();
                } else {
                    child.clearFocus();
                }
                return;
            }
        }
    }
}
