// Stand-in for the auto image slider's SliderViewAdapter: only the members this app calls.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {
    public SliderView sliderView;

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, int position);

    public abstract int getCount();

    /**
     * In this stub a change reaches no view until sliderView is set, unlike the library's adapter,
     * a PagerAdapter that notifies its registered observers.
     */
    public void notifyDataSetChanged() {
        if (sliderView != null) {
            sliderView.dataSetChanged();
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
