// Stand-in for the android-toggle-switch ToggleSwitch: a horizontal RadioGroup of mutually exclusive entries.
package com.llollox.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Arrays;
import java.util.List;

public class ToggleSwitch extends RadioGroup {
    public interface OnChangeListener {
        void onToggleSwitchChanged(int position);
    }

    public OnChangeListener listener;
    public int checkedPosition = -1;

    public ToggleSwitch(Context context) {
        this(context, null);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Entries may come from the layout's android:entries string array
        int entries = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
        if (entries != 0) {
            setEntries(Arrays.asList(context.getResources().getStringArray(entries)));
        }
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The framework may report one change twice: notify only real changes of position.
                int position = getCheckedPosition();
                if (position != checkedPosition) {
                    checkedPosition = position;
                    if (listener != null && position >= 0) {
                        listener.onToggleSwitchChanged(position);
                    }
                }
            }
        });
    }

    public void setEntries(List<String> entries) {
        clearCheck();
        removeAllViews();
        for (String entry : entries) {
            RadioButton button = new RadioButton(getContext());
            button.setId(generateViewId());
            button.setText(entry);
            addView(button);
        }
    }

    public void setCheckedPosition(int position) {
        check(getChildAt(position).getId());
    }

    public int getCheckedPosition() {
        return indexOfChild(findViewById(getCheckedRadioButtonId()));
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }
}
