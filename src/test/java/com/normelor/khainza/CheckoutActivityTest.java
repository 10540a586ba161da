/*
 * Robolectric tests that walk CheckoutActivity through its steps: 0 for delivery details, 1 for
 * payment, 2 for the confirm dialog, 3 for success. Checkout state lives in static fields of
 * CheckoutActivity and MainActivity, so reset() restores them before every test and stopServer()
 * clears the system properties afterwards. Orders go to the in-memory QBCustomObjects store, and
 * order() finds them by CONTACT, so each test uses its own contact name. Mobile money tests point
 * paymentUrl at a local PaymentServer. The tests that submit wait on Waits.until because the
 * submit runs off the main thread.
 */
package com.normelor.khainza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import payment.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {
    /**
     * Set only by the mobile money tests, so stopServer checks it for null.
     */
    private PaymentServer server;

    @Before
    public void reset() {
        CheckoutActivity.submitting = false;
        CheckoutActivity.submitStatus = "";
        CheckoutActivity.locationUpdatePending = 0;
        MainActivity.deliveryLocation = MainActivity.deliveryName = MainActivity.deliveryPhone = MainActivity.mapLocation = "";
        MainActivity.orderPlaced = false;
        // These three values become the stored order's ITEMS and AMOUNT, e.g. AMOUNT "29750" from
        // totalAmount.
        MainActivity.cartItems = new LinkedList<>(Arrays.asList("Gas Regulator\nSingle x1"));
        MainActivity.totalAmount = 29750;
        MainActivity.pendingOrder = "Gas Regulator\nSingle x1";
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        System.clearProperty("khainza.account.email");
        System.clearProperty("easypay.username");
    }

    private static ActivityController<CheckoutActivity> launch() {
        return Robolectric.buildActivity(CheckoutActivity.class).setup();
    }

    /**
     * Fills the three delivery fields, then presses continue, which runs the step 0 checks.
     */
    private static void deliver(CheckoutActivity a, String location, String contact, String phone) {
        a.deliveryInput.setText(location);
        a.contactInput.setText(contact);
        a.phoneInput.setText(phone);
        a.findViewById(R.id.continuenow).performClick();
    }

    private static void click(CheckoutActivity a, int id) {
        a.findViewById(id).performClick();
    }

    private static boolean shown(CheckoutActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Looks for the Snackbar text under R.id.model and returns null until a Snackbar has been
     * shown there.
     */
    private static String snackbar(CheckoutActivity a) {
        TextView text = a.findViewById(R.id.model).findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static QBCustomObject order(String contact) {
        // Holds the QBCustomObjects class monitor while iterating the shared ORDERS_KHAINZA list.
        // Returns null when no order has that contact.
        synchronized (QBCustomObjects.class) {
            for (QBCustomObject o : QBCustomObjects.store().get("ORDERS_KHAINZA")) {
                if (contact.equals(o.getString("CONTACT"))) return o;
            }
        }
        return null;
    }

    @Test
    public void deliveryChecksStopAtStepZeroAndValidDetailsAreSaved() {
        CheckoutActivity a = launch().get();
        // Each case breaks one rule: an empty location, a two-letter name, an eight-digit phone
        // number. Each must leave the screen at step 0 with the matching toast.
        String[][] cases = {{"", "Ann Cash", "0772123456", "Delivery location required"},
                {"Ntinda", "An", "0772123456", "Contact name required"},
                {"Ntinda", "Ann Cash", "07721234", "Valid contact number required"}};
        for (String[] c : cases) {
            deliver(a, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertEquals(0, a.step);
            assertFalse(shown(a, R.id.paymentLay));
        }
        // With the save box checked, valid details are written to the delLoc, delName and delPhone
        // preferences and to MainActivity's static delivery fields.
        a.saveDetailsCheck.setChecked(true);
        deliver(a, "Plot 5, Ntinda", "Ann Keeper", "0772123456");
        assertEquals(1, a.step);
        assertTrue(shown(a, R.id.paymentLay));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        assertEquals("Plot 5, Ntinda", prefs.getString("delLoc", null));
        assertEquals("Ann Keeper", prefs.getString("delName", null));
        assertEquals("0772123456", prefs.getString("delPhone", null));
        assertEquals("Plot 5, Ntinda", MainActivity.deliveryLocation);
        assertEquals("Ann Keeper", MainActivity.deliveryName);
        assertEquals("0772123456", MainActivity.deliveryPhone);
    }

    @Test
    public void backAndHomeReturnToDeliveryAndBackThereFinishes() {
        CheckoutActivity a = launch().get();
        deliver(a, "Ntinda", "Ann Steps", "0772123456");
        // From step 1, both back and the home menu item return to step 0; only back at step 0
        // finishes the activity.
        a.onBackPressed();
        assertEquals(0, a.step);
        assertFalse(shown(a, R.id.paymentLay));
        click(a, R.id.continuenow);
        assertEquals(1, a.step);
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(0, a.step);
        assertFalse(shown(a, R.id.paymentLay));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // Robolectric's ShadowGeocoder answers per instance, and MapsActivity makes its Geocoder inside onCreate
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Returns one address whatever the coordinates or the max count, so MapsActivity always
         * replaces the raw coordinates with this line.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Kampala Road, Kampala");
            return Arrays.asList(address);
        }
    }

    @Test
    @Config(shadows = AnsweringGeocoder.class)
    public void mapButtonOpensMapsAndConfirmedAddressFillsDeliveryField() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With high-accuracy location mode on, the map button starts MapsActivity directly; with
        // the mode off, it shows the GPS dialog tested below.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(0.3136);
        here.setLongitude(32.5811);
        // Makes this GPS fix the last known location that MapsActivity reads in onCreate.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        ActivityController<CheckoutActivity> checkout = launch();
        click(checkout.get(), R.id.mapbtn);
        Intent started = shadowOf(checkout.get()).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), started.getComponent().getClassName());
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, started).setup().get();
        maps.findViewById(R.id.confirm).performClick();
        assertTrue(maps.isFinishing());
        // The confirm click raised locationUpdatePending, so this resume copies
        // MainActivity.mapLocation into the delivery field.
        checkout.pause().resume();
        assertEquals("Kampala Road, Kampala", checkout.get().deliveryInput.getText().toString());
    }

    @Test
    public void gpsTurnedOnInSettingsOpensMapOnReturn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location mode off makes the map button ask for GPS first.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        CheckoutActivity a = launch().get();
        click(a, R.id.mapbtn);
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No second dialog appears after the looper idles; the positive button only opens location
        // settings.
        assertSame(gps, ShadowAlertDialog.getLatestAlertDialog());
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // The result is RESULT_CANCELED, yet MapsActivity still opens, so the decision rests on
        // the location mode, which was switched on just before.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(MapsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Scans every live thread for a run frame in a nested or anonymous class of CheckoutActivity.
     * Waiting until there is none keeps a submit thread from outliving its test.
     */
    private static boolean submitThreadRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(CheckoutActivity.class.getName() + "$") && frame.getMethodName().equals("run")) return true;
            }
        }
        return false;
    }

    @Test
    public void cashOrderIsStoredThenOkayReturnsToMain() throws Exception {
        // This account email becomes the stored order's EMAIL.
        System.setProperty("khainza.account.email", "ann@example.com");
        CheckoutActivity a = launch().get();
        deliver(a, "Plot 9, Kira", "Ann Cash Order", "0772000111");
        // Cash goes straight to the confirm dialog; the positive button submits, and step 3 is
        // reached only after the order is stored.
        click(a, R.id.cash);
        assertTrue(shown(a, R.id.dialog));
        click(a, R.id.positive);
        Waits.until(() -> a.step == 3);
        assertTrue(shown(a, R.id.success));
        assertTrue(shown(a, R.id.async));
        assertFalse(CheckoutActivity.submitting);
        QBCustomObject o = order("Ann Cash Order");
        assertEquals("Gas Regulator\nSingle x1", o.getString("ITEMS"));
        assertEquals("29750", o.getString("AMOUNT"));
        assertEquals("Plot 9, Kira", o.getString("LOCATION"));
        assertEquals("0772000111", o.getString("PHONE"));
        assertEquals("Cash", o.getString("PAYMENT"));
        assertEquals("ann@example.com", o.getString("EMAIL"));
        // Okay marks the order as placed for MainActivity and closes checkout.
        click(a, R.id.okay);
        assertTrue(MainActivity.orderPlaced);
        assertTrue(a.isFinishing());
        Waits.until(() -> !submitThreadRunning());
    }

    @Test
    public void confirmDialogsNegativeReturnToPaymentStep() {
        CheckoutActivity a = launch().get();
        deliver(a, "Ntinda", "Ann Undecided", "0772123456");
        // Both payment paths stop at step 2 behind the dialog, and the negative button returns to
        // step 1 without submitting. The null order at the end confirms nothing was stored.
        click(a, R.id.cash);
        assertEquals(2, a.step);
        click(a, R.id.negative);
        assertEquals(1, a.step);
        assertFalse(shown(a, R.id.async));
        a.paymentPhoneInput.setText("0772123456");
        click(a, R.id.payNow);
        assertEquals(2, a.step);
        assertTrue(shown(a, R.id.dialog));
        click(a, R.id.negative);
        assertEquals(1, a.step);
        assertFalse(shown(a, R.id.async));
        assertTrue(shown(a, R.id.paymentLay));
        assertNull(order("Ann Undecided"));
    }

    @Test
    public void mobileMoneyNumberChecksThenUnpaidShowsError() throws Exception {
        server = new PaymentServer();
        CheckoutActivity a = launch().get();
        // Set before any payment so every request goes to the local server.
        a.paymentUrl = server.url();
        deliver(a, "Ntinda", "Ann Unpaid", "0772123456");
        // A number not starting with 07, then a nine-digit one. Both stay at step 1 with no
        // progress view.
        String[][] cases = {{"0872123456", "Number starts with 07..."}, {"077212345", "Invalid mobile number"}};
        for (String[] c : cases) {
            a.paymentPhoneInput.setText(c[0]);
            click(a, R.id.payNow);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals(1, a.step);
            assertFalse(shown(a, R.id.async));
        }
        a.paymentPhoneInput.setText("0772123456");
        click(a, R.id.payNow);
        click(a, R.id.positive);
        // While the default server has not reported payment, the pending view shows and submitting
        // stays true. The Snackbar then reports the error, and submitting is cleared.
        assertTrue(shown(a, R.id.pending));
        assertTrue(CheckoutActivity.submitting);
        Waits.until(() -> snackbar(a) != null);
        assertEquals("Payment Error: Payment not received", snackbar(a));
        // The server recorded this activity's payment reference.
        assertTrue(server.references.contains(a.reference));
        assertFalse(CheckoutActivity.submitting);
        assertFalse(shown(a, R.id.pending));
        assertNull(order("Ann Unpaid"));
    }

    @Test
    public void mobileMoneyPaidSubmitsOrder() throws Exception {
        // The configured username reaches the payment server as the username parameter.
        System.setProperty("easypay.username", "shop");
        Map<String, String> sent = new HashMap<>();
        // Records every parameter sent and reports the payment as paid (success 1, data "paid"),
        // so the order is submitted as M-Money.
        server = new PaymentServer() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                sent.putAll(params);
                return super.answer(params);
            }

            @Override
            public JSONObject status(String reference) throws org.json.JSONException {
                return new JSONObject().put("success", 1).put("data", "paid");
            }
        };
        CheckoutActivity a = launch().get();
        a.paymentUrl = server.url();
        deliver(a, "Plot 2, Bugolobi", "Ann Paid", "0772123456");
        a.paymentPhoneInput.setText("0772123456");
        click(a, R.id.payNow);
        click(a, R.id.positive);
        Waits.until(() -> a.step == 3);
        assertTrue(shown(a, R.id.success));
        QBCustomObject o = order("Ann Paid");
        assertEquals("M-Money", o.getString("PAYMENT"));
        assertEquals("shop", sent.get("username"));
        assertEquals("Plot 2, Bugolobi", o.getString("LOCATION"));
        assertEquals("29750", o.getString("AMOUNT"));
    }
}
