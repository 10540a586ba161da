// Stand-in for ExpandableLayout's ExpandableRelativeLayout: expands and collapses without animation.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {
    public boolean expanded = true;

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Sets GONE instead of shrinking its height as the library does.
     */
    public void collapse() {
        setVisibility(GONE);
        expanded = false;
    }

    public void expand() {
        setVisibility(VISIBLE);
        expanded = true;
    }
}
