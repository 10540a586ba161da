// Stand-in for Material Components' Snackbar: only the members this app calls (obfuscated names j, c_4, k).
package com.google.android.material.snackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Snackbar {
    public View c_4;
    public View anchor;
    public int duration;

    public static Snackbar j(View view, CharSequence text, int duration) {
        Snackbar snackbar = new Snackbar();
        snackbar.anchor = view;
        snackbar.duration = duration;
        FrameLayout layout = new FrameLayout(view.getContext());
        TextView textView = new TextView(view.getContext());
        textView.setId(com.normelor.khainza.R.id.snackbar_text);
        textView.setText(text);
        layout.addView(textView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        snackbar.c_4 = layout;
        return snackbar;
    }

    // Shows the snackbar at the bottom of the anchor's group, and hides it after `duration` ms.
    public void k() {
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
        group.addView(c_4, params);
        if (duration > 0) {
            c_4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    group.removeView(c_4);
                }
            }, duration);
        }
    }
}
