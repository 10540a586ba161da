/*
 * Brand card tap: sets MainActivity.activePageIndex to the row position, which equals the
 * catalogue index because showCatalogue adds one row per product in order, then starts
 * ProductActivity from the adapter's context.
 */
package app.order;

import android.content.Intent;
import android.view.View;

import com.normelor.khainza.MainActivity;
import com.normelor.khainza.ProductActivity;

// Opens the product at this position of the brand list
public class ProductClickListener implements View.OnClickListener {
    public final BrandAdapter adapter;
    public final int position;

    public ProductClickListener(BrandAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MainActivity.activePageIndex = position;
        adapter.context.startActivity(new Intent(adapter.context, ProductActivity.class));
    }
}
