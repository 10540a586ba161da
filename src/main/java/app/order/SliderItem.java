/*
 * Holds one slide's drawable resource id and title.
 */
package app.order;

public class SliderItem {
    public int imageResId;
    public String title;
}
