/*
 * Robolectric tests of MainActivity start-up and search. The tests cover the seeded product list
 * and slider, and registration of the signed-in account in the USERS_KHAINZA table, with the
 * account taken from system properties and saved delivery preferences. They also cover the failed
 * sign-in toast, the download and cache of a missing product image, and search that narrows the
 * list and opens the tapped product. Asynchronous results are awaited with Waits.until, and
 * usersWith scans the in-memory QBCustomObjects store.
 */
package com.normelor.khainza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Clears the account properties so later tests start signed out.
     */
    @After
    public void signOut() {
        System.clearProperty("khainza.account.email");
        System.clearProperty("khainza.account.name");
    }

    @Test
    public void startShowsTheSeededProductsWithDiscountedPrices() throws Exception {
        MainActivity activity = Screens.main().get();
        View regulator = activity.brandList.getChildAt(1);
        assertEquals("Gas Regulator", ((TextView) regulator.findViewById(R.id.bname)).getText().toString());
        // The regulator row shows its discounted price, 29,750, next to its 15% discount label.
        assertEquals("UGX 29,750", ((TextView) regulator.findViewById(R.id.bprice)).getText().toString());
        assertEquals("-15%", ((TextView) regulator.findViewById(R.id.bdiscount)).getText().toString());
        assertEquals(2, activity.sliderAdapter.getCount());
        // The slider holds one page per name in sliderImageNames, two here.
        assertEquals("total6,regulator", MainActivity.sliderImageNames);
    }

    @Test
    public void signedInAccountIsRegisteredOnce() throws Exception {
        System.setProperty("khainza.account.email", "ann@example.com");
        System.setProperty("khainza.account.name", "Ann Nakato");
        // commit writes synchronously, so the activity built next reads these values when it
        // registers the user as LOCATION and PHONE.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("delLoc", "Ntinda").putString("delPhone", "0772123456").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        Waits.until(() -> "Signed in as ann@example.com".equals(ShadowToast.getTextOfLatestToast()));
        List<QBCustomObject> users = usersWith("ann@example.com");
        assertEquals(1, users.size());
        assertEquals("Ann Nakato", users.get(0).getString("NAME"));
        assertEquals("Ntinda", users.get(0).getString("LOCATION"));
        assertEquals("0772123456", users.get(0).getString("PHONE"));

        ShadowToast.reset();
        // A second launch with the same email finds the existing user and adds no new row, so the
        // count stays at one.
        Robolectric.buildActivity(MainActivity.class).setup();
        Waits.until(() -> "Signed in as ann@example.com".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, usersWith("ann@example.com").size());
    }

    @Test
    public void serverErrorEndsSignInAsFailed() throws Exception {
        System.setProperty("khainza.account.email", "bob@example.com");
        // Removing the table makes the user lookup fail. The finally block puts the table back so
        // later tests still find it.
        List<QBCustomObject> users = QBCustomObjects.store().remove("USERS_KHAINZA");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            Waits.until(() -> "Sign-in failed. Verify connection...".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            QBCustomObjects.store().put("USERS_KHAINZA", users);
        }
        assertTrue(usersWith("bob@example.com").isEmpty());
    }

    @Test
    public void missingImageIsDownloadedCachedAndShown() throws Exception {
        // Downloaded images are cached as images/<name>.png in the cache directory; this test
        // needs the file absent at start.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/total6.png");
        assertFalse(cached.exists());
        MainActivity activity = Screens.main().get();
        ImageView listImage = activity.brandList.getChildAt(0).findViewById(R.id.brandImage);
        // The wait ends only when the file exists and the list row shows a 64 px wide bitmap, the
        // size of the served image.
        Waits.until(() -> cached.exists() && listImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) listImage.getDrawable()).getBitmap().getWidth() == 64);
        ImageView slide = activity.imageSlider.findViewById(R.id.iv_auto_image_slider);
        assertEquals(64, ((BitmapDrawable) slide.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void searchNarrowsTheListAndOpensTheTappedProduct() throws Exception {
        MainActivity activity = Screens.main().get();
        // Upper-case "REGUL" still matches "Gas Regulator", so the search ignores case.
        activity.searchInput.setText("REGUL");
        assertEquals(View.VISIBLE, activity.searchList.getVisibility());
        assertEquals(1, activity.searchList.getChildCount());
        TextView result = activity.searchList.getChildAt(0).findViewById(R.id.searchtext);
        assertEquals("Gas Regulator", result.getText().toString());
        result.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped product opens at index 1, its place in the full product list rather than in
        // the search results.
        assertEquals(1, MainActivity.activePageIndex);

        // Clearing the query hides the results and starts nothing further.
        activity.searchInput.setText("");
        assertEquals(View.GONE, activity.searchList.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Collects every stored user with this exact email, so a duplicate registration would show as
     * a count above one.
     */
    static List<QBCustomObject> usersWith(String email) throws Exception {
        List<QBCustomObject> found = new java.util.ArrayList<>();
        for (QBCustomObject user : QBCustomObjects.store().get("USERS_KHAINZA")) {
            if (email.equals(user.getString("EMAIL"))) found.add(user);
        }
        return found;
    }
}
