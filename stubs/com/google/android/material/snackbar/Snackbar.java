// Stand-in for Material Components' Snackbar: only the members this app calls (make, getView, show).
package com.google.android.material.snackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Snackbar {
    public View view;
    public View anchor;
    public int duration;

    public static Snackbar make(View view, CharSequence text, int duration) {
        Snackbar snackbar = new Snackbar();
        snackbar.anchor = view;
        snackbar.duration = duration;
        FrameLayout layout = new FrameLayout(view.getContext());
        TextView textView = new TextView(view.getContext());
        textView.setId(com.normelor.khainza.R.id.snackbar_text);
        textView.setText(text);
        layout.addView(textView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        snackbar.view = layout;
        return snackbar;
    }

    public View getView() {
        return view;
    }

    // Shows the snackbar at the bottom of the anchor's group, and hides it after `duration` ms.
    public void show() {
        // Attaches to the anchor or its parent; the library climbs to a CoordinatorLayout or the
        // content view.
        final ViewGroup group = anchor instanceof ViewGroup ? (ViewGroup) anchor : (ViewGroup) anchor.getParent();
        ViewGroup.LayoutParams params;
        if (group instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params = lp;
        } else if (group instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        group.addView(view, params);
        // Only positive durations hide it; LENGTH_SHORT and LENGTH_LONG are not positive, so it
        // stays, unlike the library.
        if (duration > 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    group.removeView(view);
                }
            }, duration);
        }
    }
}
