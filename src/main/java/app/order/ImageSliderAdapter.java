/*
 * Each slide's image is looked up in the local cache using its title as the name, and a preloader
 * drawable is shown when nothing loads. Titles are set but drawn transparent, so only images are
 * visible.
 */
package app.order;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.khainza.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.SliderViewHolder> {

    public List<SliderItem> items = new ArrayList<>();
    public Context context;

    public ImageSliderAdapter(Context context) {
        this.context = context;
    }

    public class SliderViewHolder extends SliderViewAdapter.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public SliderViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_auto_image_slider);
            titleView = view.findViewById(R.id.tv_auto_image_slider);
        }
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SliderViewHolder viewHolder, final int position) {

        SliderItem sliderItem = items.get(position);
        viewHolder.titleView.setText(sliderItem.title);
        viewHolder.titleView.setTextSize(14);
        viewHolder.titleView.setTextColor(Color.TRANSPARENT);
        // CENTER_INSIDE scales the image down to fit without cropping and never enlarges it.
        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageCache cache= new ImageCache();
        Uri bitmap= cache.getImageUri(sliderItem.title, context.getApplicationContext());
        // Clearing the image first makes the null-drawable check below depend only on this bind's
        // URI, not on an image left from an earlier bind of the same view.
        viewHolder.imageView.setImageResource(0);
        // An exception from setImageURI is swallowed so that the placeholder check still runs.
        try{
            viewHolder.imageView.setImageURI(bitmap);
        }
        catch(Exception e){

        }

        // Show the placeholder when no cached image is available
        if(viewHolder.imageView.getDrawable()==null){
            viewHolder.imageView.setImageResource(R.drawable.imagepreloader);
        }

    }

        @Override
        public int getCount() {
            return items.size();
        }

}
