/*
 * Drives the product screen in Robolectric the way a user reaches it. Before each test the main
 * screen is opened once its catalogue list is filled. A catalogue entry is then tapped, and the
 * ProductActivity it starts is built from that intent. Tests set or click widgets, then check the
 * shown text and images, MainActivity's static cart lists and nextAction, the saved preferences
 * and the QuickBlox custom-object store. Answers from worker threads are awaited through
 * Waits.until, which also runs the main looper.
 */
package com.normelor.khainza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {
    MainActivity main;

    @Before
    public void openApp() throws Exception {
        // A static field outlives its activity, so a value left by an earlier test would carry
        // over; it is emptied before every test.
        ProductActivity.pendingAction = "";
        // Returns only after the main list shows its two products, so positions 0 and 1 used below
        // exist.
        main = Screens.main().get();
    }

    @Test
    public void productShowsItsDetailsAndTogglesTheDescription() {
        ProductActivity product = Screens.product(main, 0).get();
        assertEquals("Total Gas Cylinder", product.getActionBar().getTitle().toString());
        assertTrue(product.descriptionView.getText().toString().startsWith("LPG cooking gas cylinder"));
        assertEquals(4.2f, product.ratingBar.getRating(), 0.25f);
        assertEquals("(10)", product.votesView.getText().toString());
        assertEquals("Select Size (Kg)", product.quantityLabel.getText().toString());
        assertFalse(product.expandableLayout.isExpanded());
        // Tapping the full-description text opens the section and tapping the arrow closes it, so
        // both controls are checked.
        product.fullDescriptionView.performClick();
        assertTrue(product.expandableLayout.isExpanded());
        product.arrowView.performClick();
        assertFalse(product.expandableLayout.isExpanded());
    }

    @Test
    public void priceFollowsTypeSizeQuantityAndDiscount() {
        ProductActivity gas = Screens.product(main, 0).get();
        // 95,000 less 5% is 90,250, rounded up to the next hundred
        assertEquals("Add to Cart 90,300/-", gas.addToCartButton.getText().toString());
        // The size switch re-prices at once, with no updatePrice call; position 1 also swaps in
        // the thirteen image.
        gas.sizeSwitch.setCheckedPosition(1);
        assertEquals("Add to Cart 162,000/-", gas.addToCartButton.getText().toString());
        assertEquals(R.drawable.thirteen, shadowOf(gas.gasImageView.getDrawable()).getCreatedFromResId());
        gas.typeSwitch.setCheckedPosition(1);
        gas.quantityPicker.setValue(3);
        // NumberPicker.setValue does not fire the value-change listener, so the price is
        // recomputed by hand; 243,000 equals 3 × 81,000.
        gas.updatePrice();
        assertEquals("Add to Cart 243,000/-", gas.addToCartButton.getText().toString());
        assertEquals("Refill 12.5 Kg", gas.cartDescription);
        gas.sizeSwitch.setCheckedPosition(2);
        assertEquals("Add to Cart 900,000/-", gas.addToCartButton.getText().toString());
        assertEquals(R.drawable.forty, shadowOf(gas.gasImageView.getDrawable()).getCreatedFromResId());

        // Product 1 offers a single type and no gas picture, and its one piece costs 29,800.
        ProductActivity other = Screens.product(main, 1).get();
        assertEquals(1, other.typeSwitch.getChildCount());
        assertEquals(View.GONE, other.gasImageView.getVisibility());
        assertEquals("Add to Cart 29,800/-", other.addToCartButton.getText().toString());
        assertEquals("Single 1 Pc", other.cartDescription);
    }

    @Test
    public void addedLinesAreSavedAndTheCartOpensUnlessShoppingContinues() throws Exception {
        ProductActivity gas = Screens.product(main, 0).get();
        // With continue shopping checked, adding closes the product screen and sets nextAction to
        // continue instead of cart.
        gas.continueCheckBox.setChecked(true);
        gas.addToCartButton.performClick();
        assertTrue(gas.isFinishing());
        assertEquals("continue", MainActivity.nextAction);

        ProductActivity other = Screens.product(main, 1).get();
        other.quantityPicker.setValue(2);
        other.updatePrice();
        other.addToCartButton.performClick();
        assertEquals("cart", MainActivity.nextAction);

        // A restart reads the cart back and, as asked, opens it
        for (List<String> list : MainActivity.cartLists()) list.clear();
        // The cart lists were emptied just before, so what they hold after this restart was read
        // back from storage, in the order added.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("gas01", "oth01"), MainActivity.cartIds);
        assertEquals(List.of("Fullkit 6 Kg", "Single 1 Pc"), MainActivity.cartDescriptions);
        assertEquals(List.of("1", "2"), MainActivity.cartQuantities);
        assertEquals(List.of("0,0", "0,0"), MainActivity.cartPrices);
        assertEquals(List.of("total6", "regulator"), MainActivity.cartImages);
        // The restart follows the cart nextAction left by the second add and starts CartActivity.
        Intent intent = shadowOf(restarted).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void ratingRaisesStarsAndVotesAndIsSaved() throws Exception {
        ProductActivity other = Screens.product(main, 1).get();
        // Eight half-star presses give 4 stars, so the rate sum grows by 4 and the votes by 1; a
        // sum of 30 over 7 votes becomes 34 over 8, shown as 4.25.
        float rates = Float.parseFloat(MainActivity.productRates[1]) + 4;
        String votes = String.valueOf(Integer.parseInt(MainActivity.productVotes[1]) + 1);
        rate(other, 8);
        // The vote label changes only once the background save has answered.
        Waits.until(() -> ("(" + votes + ")").equals(other.votesView.getText().toString()));
        assertEquals(View.GONE, other.loaderLayout.getVisibility());
        assertEquals(rates / Integer.parseInt(votes), other.ratingBar.getRating(), 0.25f);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(other);
        // Preference keys end in the product's position, 1 here, and keep the sum and count as
        // strings.
        assertEquals(String.valueOf(rates), preferences.getString("RATES_1", ""));
        assertEquals(votes, preferences.getString("VOTES_1", ""));
        // The server record at the same position must hold the same new sum and count.
        QBCustomObject stored = QBCustomObjects.store().get("PRODUCTS_KHAINZA").get(1);
        assertEquals(String.valueOf(rates), stored.getString("RATES"));
        assertEquals(votes, stored.getString("VOTES"));
        assertEquals("Product rating successful", snackbarText(other));
    }

    @Test
    public void ratingFailureShowsAnError() throws Exception {
        ProductActivity other = Screens.product(main, 1).get();
        String votes = other.votesView.getText().toString();
        // Taking the PRODUCTS_KHAINZA list out of the store makes the save fail; the finally block
        // puts it back so later tests still find the catalogue.
        List<QBCustomObject> products = QBCustomObjects.store().remove("PRODUCTS_KHAINZA");
        try {
            rate(other, 4);
            // The loader hiding marks that the failed answer has come back.
            Waits.until(() -> other.loaderLayout.getVisibility() == View.GONE);
        } finally {
            QBCustomObjects.store().put("PRODUCTS_KHAINZA", products);
        }
        assertEquals("Rating product failed. Try Again.", snackbarText(other));
        assertEquals(votes, other.votesView.getText().toString());
    }

    @Test
    public void missingProductImagesAreDownloadedAndShown() throws Exception {
        ProductActivity gas = Screens.product(main, 0).get();
        // Passes once total13.png is written under the cache's images folder and the first slide
        // shows the decoded bitmap, 64 pixels wide.
        Waits.until(() -> new File(gas.getCacheDir(), "images/total13.png").exists()
                && slideImage(gas).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) slideImage(gas).getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void cartBadgeShowsTheCountAndOpensTheCart() {
        ProductActivity gas = Screens.product(main, 0).get();
        // Sets the cart to exactly one line, so the badge must read 1.
        MainActivity.cartIds.clear();
        MainActivity.cartIds.add("gas01");
        // A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill outside the action
        // bar.
        android.widget.PopupMenu popup = new android.widget.PopupMenu(gas, gas.addToCartButton);
        gas.onCreateOptionsMenu(popup.getMenu());
        View badge = popup.getMenu().findItem(R.id.badge).getActionView();
        assertEquals("1", ((TextView) badge.findViewById(R.id.actionbar_notifcation_textview)).getText().toString());
        badge.performClick();
        Intent intent = shadowOf(gas).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), intent.getComponent().getClassName());
    }

    // Opens the rating dialog, moves its stars by steps of half a star and saves
    static void rate(ProductActivity product, int halfStars) {
        product.rateButton.performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.ratebar);
        for (int k = 0; k < halfStars; k++) {
            dialog.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // Right after saving, before any worker answer, the loader must be showing.
        assertEquals(View.VISIBLE, product.loaderLayout.getVisibility());
    }

    static ImageView slideImage(ProductActivity product) {
        return product.imageSlider.findViewById(R.id.iv_auto_image_slider);
    }

    static String snackbarText(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }
}
