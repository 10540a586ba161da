/*
 * Robolectric tests for the cart screen, which reads MainActivity's static parallel cart lists.
 * mainWithCart seeds those lists with two lines, field by field. The first test checks the
 * rendered rows, the total, and pendingOrder. It then long-presses a row, checks that removal is
 * persisted to default SharedPreferences, and opens checkout. The second test checks that, once
 * MainActivity.orderPlaced is set, the cart closes on resume and MainActivity empties and saves
 * the cart when it comes back.
 */
package com.normelor.khainza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    // Two lines: two 45 Kg refills (no discount) and one regulator (15% off)
    static ActivityController<MainActivity> mainWithCart() throws InterruptedException {
        ActivityController<MainActivity> main = Screens.main();
        List<String> line1 = List.of("gas01", "Total Gas Cylinder", "Refill 45 Kg", "2", "GAS", "total6", "1,2");
        List<String> line2 = List.of("oth01", "Gas Regulator", "Single 1 Pc", "1", "OTHER", "regulator", "0,0");
        // List k of MainActivity.cartLists() gets field k of each line, so the field order of
        // line1 and line2 must follow CART_KEYS. Each line has seven fields, so more than seven
        // keys would throw IndexOutOfBoundsException.
        for (int k = 0; k < MainActivity.CART_KEYS.length; k++) {
            // The lists are static and outlive a test, so they are cleared before the two lines
            // are added.
            MainActivity.cartLists().get(k).clear();
            MainActivity.cartLists().get(k).add(line1.get(k));
            MainActivity.cartLists().get(k).add(line2.get(k));
        }
        return main;
    }

    @Test
    public void cartShowsLinesAndTotalAndRemovesALongPressedLine() throws Exception {
        mainWithCart();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        assertEquals(2, cart.cartList.getChildCount());
        assertEquals("Total Gas Cylinder\nRefill 45 Kg x 2\nUGX 600,000/-", lineText(cart, 0));
        assertEquals("Gas Regulator\nSingle 1 Pc x 1\nUGX 29,800/-", lineText(cart, 1));
        // 600,000 for the two refills plus 29,800 for the regulator gives 629,800.
        assertEquals("Total: UGX 629,800/-", cart.totalView.getText().toString());
        assertEquals(629800, MainActivity.totalAmount);
        assertEquals(lineText(cart, 0) + "\n\n" + lineText(cart, 1), MainActivity.pendingOrder);

        View first = cart.cartList.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN with no ACTION_UP, placed 5 px inside the first row, becomes a long press
        // once the looper clock has moved past the long-press timeout. Idling for one second moves
        // it past.
        cart.cartList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, first.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("oth01"), MainActivity.cartIds);
        // The cart is saved as a size key plus one key per index, so after the removal only
        // cartId_0 remains and holds the regulator.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(cart).getInt("cartId_size", 0));
        assertEquals("oth01", PreferenceManager.getDefaultSharedPreferences(cart).getString("cartId_0", ""));
        assertEquals("Total: UGX 29,800/-", cart.totalView.getText().toString());

        cart.findViewById(R.id.checkout).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void placedOrderClosesTheCartAndEmptiesIt() throws Exception {
        ActivityController<MainActivity> main = mainWithCart();
        ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class).setup();
        // MainActivity is put in the background the way it would be behind the cart. orderPlaced
        // is then set, and the cart's next resume must finish it.
        main.pause().stop();
        MainActivity.orderPlaced = true;
        cart.pause().resume();
        assertTrue(cart.get().isFinishing());
        main.restart().resume();
        assertTrue(MainActivity.cartIds.isEmpty() && MainActivity.cartPrices.isEmpty());
        // A default of -1 shows that cartPrice_size was really written as 0, not merely missing.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(main.get()).getInt("cartPrice_size", -1));
    }

    static String lineText(CartActivity cart, int line) {
        return ((TextView) cart.cartList.getChildAt(line).findViewById(R.id.searchtext)).getText().toString();
    }
}
