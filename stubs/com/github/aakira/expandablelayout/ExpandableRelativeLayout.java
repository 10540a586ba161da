// Stand-in for ExpandableLayout's ExpandableRelativeLayout (obfuscated names k, a, c): expands and collapses without animation.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {
    public boolean k = true;

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        setVisibility(GONE);
        k = false;
    }

    public void c() {
        setVisibility(VISIBLE);
        k = true;
    }
}
