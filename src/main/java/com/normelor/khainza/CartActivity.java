/*
 * Shows the cart kept in MainActivity's parallel static lists, prices each line and prepares the
 * order text and total that the order submission later reads. showCart rebuilds cartItems,
 * totalAmount and pendingOrder from scratch on each call, so it runs at creation and again after
 * every removal. A long press removes one line from all seven lists together, saves them to
 * preferences and redraws. The screen closes on resume once MainActivity.orderPlaced is set.
 */
package com.normelor.khainza;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.b.c.i;

import app.order.RecyclerItemTouchListener;
import app.order.SearchAdapter;

import java.util.Arrays;
import java.util.LinkedList;

import mehdi.sakout.fancybuttons.FancyButton;

public class CartActivity extends i implements RecyclerItemTouchListener.OnRecyclerItemClickListener {
    public RecyclerView cartList;
    public TextView totalView;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.cartactivity);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        cartList = findViewById(R.id.cartList);
        totalView = findViewById(R.id.total);
        // A long press on a line removes it
        cartList.addOnItemTouchListener(new RecyclerItemTouchListener(this, cartList, this));
        FancyButton checkoutButton = findViewById(R.id.checkout);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CartActivity.this, CheckoutActivity.class));
            }
        });
        showCart();
    }

    // A line's amount follows ProductActivity.updatePrice: the "type,size" key picks the full or refill
    // price and the discount of that size; the total is rounded up to the next hundred
    public static int lineAmount(int line) {
        // The cart keeps product ids, so each line is matched back to its current catalogue index;
        // an id that is no longer in the catalogue gives -1.
        int product = Arrays.asList(MainActivity.productIds).indexOf(MainActivity.cartIds.get(line));
        String[] key = MainActivity.cartPrices.get(line).split(",");
        // cartPrices holds "type,size": type 0 picks the full price list and any other value the
        // refill list, and size indexes both that price list and the discount list.
        int typeIndex = Integer.parseInt(key[0]), sizeIndex = Integer.parseInt(key[1]);
        String prices = typeIndex == 0 ? MainActivity.productFullPrices[product] : MainActivity.productRefillPrices[product];
        int discount = Integer.parseInt(MainActivity.productDiscounts[product].split(",")[sizeIndex]);
        int amount = Integer.parseInt(MainActivity.cartQuantities.get(line)) * Integer.parseInt(prices.split(",")[sizeIndex]);
        if (discount != 0) {
            // Worked example: quantity 2 at 6,500 gives 13,000; a discount of 15 gives
            // 13000*85/100 = 11,050, with integer division truncating.
            amount = (amount * (100 - discount)) / 100;
        }
        // (amount + 99) / 100 is the ceiling of amount/100, so 11,050 becomes 11,100 while an
        // exact 11,000 stays unchanged.
        return 100 * ((amount + 99) / 100);
    }

    // Fills the order for CheckoutActivity: one text per line, the total and the order's text
    public void showCart() {
        MainActivity.cartItems.clear();
        MainActivity.totalAmount = 0;
        for (int k = 0; k < MainActivity.cartIds.size(); k++) {
            int amount = lineAmount(k);
            MainActivity.totalAmount += amount;
            MainActivity.cartItems.add(MainActivity.cartTitles.get(k) + "\n" + MainActivity.cartDescriptions.get(k)
                    + " x " + MainActivity.cartQuantities.get(k) + "\nUGX " + String.format("%,d", amount) + "/-");
        }
        MainActivity.pendingOrder = TextUtils.join("\n\n", MainActivity.cartItems);
        // The ids are copied, so the adapter holds a snapshot of the ids as they were when it was
        // built.
        cartList.setAdapter(new SearchAdapter(MainActivity.cartItems, new LinkedList<>(MainActivity.cartIds), this));
        totalView.setText("Total: UGX " + String.format("%,d", MainActivity.totalAmount) + "/-");
    }

    @Override
    public void onItemClick(View view, int position) { }

    @Override
    public void onItemLongClick(View view, int position) {
        // A press that hits no row arrives with a negative position and is ignored.
        if (position < 0) {
            return;
        }
        // Removing the same index from every list keeps them aligned; cartLists returns the live
        // static lists, not copies.
        for (LinkedList<String> list : MainActivity.cartLists()) {
            list.remove(position);
        }
        // Saved before the redraw so that MainActivity, which reloads the cart from preferences
        // when created, sees the removal.
        MainActivity.saveCart(preferences);
        showCart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order was placed from CheckoutActivity
        if (MainActivity.orderPlaced) {
            finish();
        }
    }
}
