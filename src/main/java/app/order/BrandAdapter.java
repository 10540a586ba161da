/*
 * Shows one card per entry of parallel string lists: name, price, discount and image URL, all read
 * at the same position. The count comes from names. Binding casts the context to BrandListener to
 * load the image and format the price. A tap on a card goes to a ProductClickListener that carries
 * the card's position.
 */
package app.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.normelor.khainza.R;

import java.util.LinkedList;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    /**
     * Every list must have at least names.size() entries, or get(position) throws. Discounts and
     * prices must be integer strings, since they are parsed with Integer.parseInt.
     */
    public LinkedList<String> names, discounts, prices, imageUrls;
    public Context context;

    /**
     * Looks up the card's subviews once for each inflated view, so binding does no findViewById
     * calls.
     */
    public static class BrandViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, priceView, discountView;
        public CardView cardView;
        public ImageView imageView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.bname);
            discountView = itemView.findViewById(R.id.bdiscount);
            priceView = itemView.findViewById(R.id.bprice);
            imageView = itemView.findViewById(R.id.brandImage);
            cardView = itemView.findViewById(R.id.cardview);
        }
    }

    public BrandAdapter(LinkedList<String> names, LinkedList<String> prices, LinkedList<String> imageUrls, LinkedList<Integer> images, LinkedList<String> discounts, Context context) {
        this.names = names;
        this.discounts = discounts;
        this.prices = prices;
        this.imageUrls=imageUrls;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only for layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.branditem1, parent, false);
        // Return a new holder instance
        BrandViewHolder viewHolder = new BrandViewHolder(view);
        return viewHolder;
    }

    // Method of intercepting click Event && Dynamic content loading for the specified event
    @Override
    public void onBindViewHolder (BrandViewHolder holder, final int position){

        //Fething items form the array and using the fields of the CardView component
        TextView nameView = holder.nameView, discountView = holder.discountView, priceView = holder.priceView;
        ImageView imageView = holder.imageView;
        CardView cardView = holder.cardView;
        int newPrice;
        nameView.setText(names.get(position));
        ((BrandListener)context).loadImage(imageUrls.get(position), imageView);
        // Only a discount from 1 to 100 counts. Then the price is price*(100-discount)/100, with
        // integer division, multiplying first: price "999" with discount "15" gives 84915/100 =
        // 849.
        int discount = Integer.parseInt(discounts.get(position));
        if(discount>0 && discount<=100) {
            discountView.setText("-" + discounts.get(position) + "%");
            discountView.setVisibility(View.VISIBLE);
            newPrice=Integer.parseInt(prices.get(position))*(100-discount)/100;
            priceView.setText(((BrandListener) context).getPrice(newPrice));
        }
        else {
            discountView.setText(discounts.get(position));
            discountView.setVisibility(View.GONE);
            priceView.setText(((BrandListener) context).getPrice(Integer.parseInt(prices.get(position))));
        }
        cardView.setOnClickListener(new ProductClickListener(this, position));
        // Not recyclable, so RecyclerView never rebinds this view to another position.
        holder.setIsRecyclable(false);
    }
}
