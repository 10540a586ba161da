package app.order;

import android.widget.ImageView;

// What BrandAdapter asks of the screen that shows it
public interface BrandListener {
    void loadImage(String imageName, ImageView imageView);

    String getPrice(int price);
}
