// Stand-in for the auto image slider's SliderView: shows one page at a time and cycles through them.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {
    public SliderViewAdapter adapter;
    public int current;
    public IndicatorAnimationType indicatorAnimation;
    public SliderAnimations transformAnimation;
    public int autoCycleDirection;
    /**
     * Indicator colors and animation types are only stored: this stub draws no page indicator and
     * no transition, unlike the library.
     */
    public int indicatorSelectedColor;
    public int indicatorUnselectedColor;
    public int scrollTimeInSec = 2;
    public boolean autoCycle;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (!autoCycle) {
                return;
            }
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 0) {
                // Always steps forward and wraps to page 0, whatever autoCycleDirection holds,
                // whereas the library can also cycle backward or back and forth.
                current = (current + 1) % count;
                dataSetChanged();
            }
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.sliderView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.sliderView = this;
        }
        current = 0;
        dataSetChanged();
    }

    public void setIndicatorAnimation(IndicatorAnimationType animation) {
        indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        transformAnimation = animation;
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        indicatorSelectedColor = color;
    }

    public void setIndicatorUnselectedColor(int color) {
        indicatorUnselectedColor = color;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) {
            handler.removeCallbacks(cycle);
        }
    }

    public int getCurrentPagePosition() {
        return current;
    }

    // Starts cycling: every scrollTimeInSec seconds the next page is shown.
    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        if (autoCycle) {
            handler.postDelayed(cycle, scrollTimeInSec * 1000L);
        }
    }

    // Redraws the current page.
    @SuppressWarnings("unchecked")
    public void dataSetChanged() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            current = 0;
            return;
        }
        current = current % count;
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, current);
        addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
