// Stand-in for the hedgehog RatingBar: a 5-star framework RatingBar with the members this app calls.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class RatingBar extends android.widget.RatingBar {
    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always 5 stars in half steps; the library takes star count and half-star mode from
        // layout attributes.
        setNumStars(5);
        setStepSize(0.5f);
    }

    public void setStar(float stars) {
        setRating(stars);
    }

    public void setmClickable(boolean clickable) {
        setIsIndicator(!clickable);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        setOnRatingBarChangeListener(listener == null ? null : new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(android.widget.RatingBar bar, float rating, boolean fromUser) {
                if (fromUser) {
                    listener.onRatingChange(rating);
                }
            }
        });
    }
}
