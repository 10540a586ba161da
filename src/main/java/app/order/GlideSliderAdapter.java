/*
 * Each slide shows its SliderItem title in white, and its image comes from the local cache when
 * one can be loaded. Otherwise Glide loads the item's drawable resource. The cache name for a
 * slide is the position-th comma-separated entry of MainActivity.sliderImageNames: with "a,b,c",
 * position 1 uses "b". That string needs at least as many entries as items, or the array index
 * throws.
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

import com.bumptech.glide.Glide;
import com.normelor.khainza.MainActivity;
import com.normelor.khainza.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GlideSliderAdapter extends SliderViewAdapter<GlideSliderAdapter.GlideSliderViewHolder> {

    public List<SliderItem> items = new ArrayList<>();
    public Context context;

    public GlideSliderAdapter(Context context) {
        this.context = context;
    }

    public class GlideSliderViewHolder extends SliderViewAdapter.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public GlideSliderViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_auto_image_slider);
            titleView = view.findViewById(R.id.tv_auto_image_slider);
        }
    }

    @Override
    public GlideSliderViewHolder onCreateViewHolder(ViewGroup parent) {
        // With a null root, the layout_* attributes of the XML root are not applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new GlideSliderViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(GlideSliderViewHolder viewHolder, final int position) {
        SliderItem sliderItem = items.get(position);
        viewHolder.titleView.setText(sliderItem.title);
        viewHolder.titleView.setTextSize(14);
        viewHolder.titleView.setTextColor(Color.WHITE);

        ImageCache cache= new ImageCache();
        // The names string is split again on every bind, so changes to it show up on the next
        // bind.
        String[]images =MainActivity.sliderImageNames.split(",");
        Uri bitmap= cache.getImageUri(images[position], context.getApplicationContext());
        // An exception from setImageURI is swallowed so that the fallback check below still runs.
        try{
            viewHolder.imageView.setImageURI(bitmap);
        }
        catch(Exception e){

        }
        // Fall back to the bundled drawable when no cached image is available
        if (viewHolder.imageView.getDrawable()==null) {
            // Glide loads asynchronously into the view, so the fallback image appears after bind
            // returns.
            Glide.with(context)
                    .load(sliderItem.imageResId)
                    .into(viewHolder.imageView);
        }
    }

    @Override
        public int getCount() {
            return items.size();
        }
}
