/*
 * Walks a cart checkout through numbered stages held in step: 0 collects delivery location,
 * contact name and phone, 1 shows the payment choices, 2 shows a confirmation panel inside
 * asyncOverlay, and 3 shows the success panel. Back presses and the home button go from 2 to 1 and
 * from 1 to 0, finish on 3, and are refused while the static submitting flag is set. Orders are
 * sent on a worker thread in submitPayment. Its handler either updates the panels at once or, when
 * isAlive is false, leaves a submitStatus string that onResume turns into the same panel state.
 * Mobile money payment is confirmed by pollRunnable, which asks the payment service about
 * reference and calls submitPayment once the service reports success. The map button checks
 * location services and permissions, and onRequestPermissionsResult and onActivityResult pick that
 * chain up again after system screens return.
 */
package com.normelor.khainza;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import c.b.c.h;
import c.b.c.i;
import c.b.c.v;

import com.github.florent37.materialtextfield.MaterialTextField;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quickblox.auth.QBAuth;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import app.order.CashClickListener;
import app.order.CachedTypefaceSpan;
import app.order.DismissClickListener;
import app.order.HideNoticeClickListener;
import app.order.OrderSubmitCallback;
import app.order.PaymentClickListener;

import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares state with MainActivity through its statics: it reads totalAmount, cartItems and the
 * delivery fields, and writes orderPlaced and pendingOrder when the order completes.
 */
public class CheckoutActivity extends i {

    public EditText contactInput;
    public EditText deliveryInput;
    public EditText phoneInput;
    public EditText paymentPhoneInput;
    public FancyButton payNowButton;
    public FancyButton cashButton;
    public FancyButton continueButton;
    public FancyButton mapButton;
    public RelativeLayout paymentLayout;
    public MaterialCheckBox saveDetailsCheck;
    public SharedPreferences preferences;
    public TextView chargeText;

    //submit status
    public static String submitStatus = "";

    /**
     * When this is 1, the next onResume copies MainActivity.mapLocation into the delivery field
     * and resets it to 0.
     */
    public static int locationUpdatePending = 0;
    /**
     * True from the start of submitPayment until the submit handler, a poll failure or a poll
     * error clears it; while it is true, both back paths only show a wait notice.
     */
    public static boolean submitting = false;
    /**
     * The submit handler reads this to choose between updating views now and leaving submitStatus
     * for onResume; onCreate sets it to true.
     */
    public boolean isAlive;
    /**
     * Checkout stage: 0 delivery, 1 payment, 2 confirmation, 3 success; both back paths branch on
     * it.
     */
    public int step = 0;
    /**
     * Counts pollRunnable runs, incremented before each status request.
     */
    public int pollCount;
    //text-fields
    public MaterialTextField deliveryField;
    public MaterialTextField contactField;
    public MaterialTextField phoneField;
    public MaterialTextField paymentField;
    //async dialog layouts
    public RelativeLayout asyncOverlay;
    public RelativeLayout loaderLayout;
    public RelativeLayout dialogLayout;
    public RelativeLayout pendingLayout;
    public RelativeLayout successLayout;
    public RelativeLayout snackbarHost;
    //buttons
    public FancyButton positiveButton;
    public FancyButton negativeButton;
    public FancyButton okayButton;
    //dialog components
    public TextView messageText;
    public TextView titleText;
    public TextView pendingText;
    //easypay reference
    public String reference = "";
    //payment service address
    public String paymentUrl = System.getProperty("easypay.url", "https://www.easypay.co.ug/api/");
    /**
     * Payment service credentials come from system properties and are null when those properties
     * are unset; paymentUrl falls back to a built-in address instead.
     */
    public String paymentUsername = System.getProperty("easypay.username");
    public String paymentPassword = System.getProperty("easypay.password");
    //login
    public String userLogin = System.getProperty("khainza.order.user");
    /**
     * Together with userLogin, passed to QBUsers.signIn in submitPayment; both are null when their
     * properties are unset.
     */
    public String userPassword = System.getProperty("khainza.order.password");
    //handler for transaction polling
    public Handler pollHandler = new Handler(Looper.myLooper());
    /**
     * pollHandler is built on the looper of the thread that constructs the activity, the main
     * thread, so queued runs happen there; stopPolling removes any run still queued.
     */
    public Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {

            //poll status when this function is called

            pollCount += 1;


            // Exceptions thrown while building or starting the request are only printed, and
            // submitting is left as it was.
            try {

                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("username", paymentUsername);
                params.put("password", paymentPassword);
                params.put("action", "mmstatus");
                // reference is the UUID made in onCreate, so every poll from one activity instance
                // asks about the same transaction.
                params.put("reference", reference);

                client.post(paymentUrl, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        try {

                            JSONObject object = new JSONObject(response);
                            // String.valueOf makes a numeric 0 and a string "0" compare alike; a
                            // missing success key throws JSONException and takes the error path
                            // below.
                            String success = String.valueOf(object.get("success"));


                            // Only an explicit 0 counts as failure; any other value, such as 1, is
                            // treated as paid.
                            if (success.equals("0")) {
                                //something went wrong
                                String message = (String) object.get("errormsg");
                                // On failure the overlay is hidden, errormsg is reported,
                                // submitting is cleared so back navigation works again, and
                                // further polls stop.
                                asyncOverlay.setVisibility(View.GONE);
                                pendingLayout.setVisibility(View.GONE);
                                showSnackbar("Payment Error: " + message, "error");
                                submitting = false;
                                stopPolling();
                                return;
                            } else {
                                //payment successful workflow
                                stopPolling();

                                // Polling stops before the order is sent so a queued run cannot
                                // submit it a second time; the loader stays visible while
                                // submitPayment works.
                                successLayout.setVisibility(View.GONE);
                                pendingLayout.setVisibility(View.GONE);
                                dialogLayout.setVisibility(View.GONE);
                                loaderLayout.setVisibility(View.VISIBLE);
                                //start async task
                                submitPayment("M-Money", deliveryInput.getText().toString(), contactInput.getText().toString(), phoneInput.getText().toString());
                                // The order is sent with the field text at the moment the poll
                                // succeeds, not with values captured when PROCEED was pressed.
                                showSnackbar("Payment Successful...", "success");

                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks success, ends the same way as
                            // a reported failure.
                            e.printStackTrace();
                            asyncOverlay.setVisibility(View.GONE);
                            pendingLayout.setVisibility(View.GONE);
                            showSnackbar(e.getMessage().toString(), "error");
                            submitting = false;
                            stopPolling();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A network or HTTP failure of the status request ends polling and the
                        // submit just as a reported failure does.
                        super.onFailure(e);
                        asyncOverlay.setVisibility(View.INVISIBLE);
                        pendingLayout.setVisibility(View.GONE);
                        showSnackbar(e.getMessage().toString(), "error");
                        submitting = false;
                        stopPolling();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    };

    /**
     * Closes the soft keyboard for the window that holds view; callers pass the tapped button, and
     * onCreate passes chargeText.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken() , 0);
    }

    /**
     * Offers to open the system location source settings. Choosing Enable starts them with request
     * code 1002, so that onActivityResult checks location again when the user comes back; Cancel
     * only closes the dialog.
     */
    public final void showGpsDialog() {
        h.a builder = new h.a(this);
        builder.a.f = "Your GPS seems to be disabled, we need these services to provide your location.";
        builder.a.k = true;

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
                // Must match GPS_STATUS_WATCHER in onActivityResult.
                int GPS_STATUS_WATCHER = 1002;
                Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(myIntent,GPS_STATUS_WATCHER);
                dialog.cancel();

            }
        };

        AlertController.b p = builder.a;
        p.g = "Enable";
        p.h = onClickListener;

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        };

        p.i = "Cancel";
        p.j = cancelListener;

        final h dialog = builder.a();
        dialog.show();
    }

    /**
     * From KitKat on, this reads the location mode setting. If the setting is missing,
     * locationMode stays 0, which is LOCATION_MODE_OFF, so the result is false. Older releases
     * count location as on when the allowed providers string is non-empty.
     */
    public boolean isLocationEnabled() {
        Context context = getApplicationContext();
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }


    }

    /**
     * type picks the background: error red, success green, info blue, warning amber. Any other
     * type, or a different case such as Error, keeps the grey default. The text is white and
     * centred, and the snackbar lasts 4000 ms.
     */
    public void showSnackbar(String message, String type) {
        String backgroundColor = "#555454";

        //type options = error
        //dark red, success,
        // dark green, info, warning,

        if (type.equals("error")) {
            backgroundColor = "#D50000";
        }

        if (type.equals("success")) {
            backgroundColor = "#388E3C";
        }

        if (type.equals("info")) {
            backgroundColor = "#3F51B5";
        }

        if (type.equals("warning")) {
            backgroundColor = "#FFA900";
        }

        // Any throwable while making or showing the snackbar is swallowed, so a failed notice
        // shows nothing and does not interrupt the calling flow.
        try {
            int duration = 4000;
            Snackbar snackbar = Snackbar
                    .make(snackbarHost, message, duration);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.parseColor(backgroundColor));
            TextView tv = snackbarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            //set text to center
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            snackbar.show();
        } catch (Throwable t) {

        }


    }

    /**
     * Mirrors the home case of onOptionsItemSelected; each branch handles one stage of step.
     */
    @Override
    public void onBackPressed() {
        if (submitting) {
            showSnackbar("Submitting your order please wait...", "info");
        } else if (step == 0) {
            //shift to main
            if (saveDetailsCheck.isChecked()) {
                // Details are saved on leaving only when the checkbox is ticked.
                savePreferences();
            }
            asyncOverlay.setVisibility(View.GONE);

            f.a();

        } else if (step == 1) {
            //hide paymentLayout and status to step 0 move to Delivery tab

            paymentLayout.setVisibility(View.GONE);
            // Going back to step 0 restores the Delivery title in the josereg.ttf face and hides
            // any overlay.
            SpannableString s = new SpannableString("Delivery");
            s.setSpan(new CachedTypefaceSpan(this, "josereg.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((v) y()).e.setTitle(s);
            step = 0;
            asyncOverlay.setVisibility(View.GONE);


        } else if (step == 2) {
            //hide dialog layout and status to step 1 move to Payment tab


            asyncOverlay.setVisibility(View.GONE);
            // From the confirmation panel only the overlay is hidden; paymentLayout stays visible
            // because step 1 is the payment screen.
            SpannableString s = new SpannableString("Payment");
            s.setSpan(new CachedTypefaceSpan(this, "josereg.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((v) y()).e.setTitle(s);
            step = 1;


        } else if (step == 3) {
            //go to main activity

            MainActivity.orderPlaced = true;
            // This is the same exit as the okay button: the order is marked placed and
            // pendingOrder is emptied before the activity finishes.
            MainActivity.pendingOrder = "";
            finish();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkoutactivity);

        if (y() != null) {
            SpannableString s = new SpannableString("Delivery");
            s.setSpan(new CachedTypefaceSpan(this, "josereg.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((v) y()).e.setTitle(s);
            y().d(true);
            ((v) y()).d_4.setElevation(0f);
            ((v) y()).e.o(true);
            y().c(true);

            ((v) y()).e.y(R.drawable.ic_arrow_back_black_24dp);
        }

        // Set before any submit can start, so that the submit handler updates views directly.
        isAlive = true;

        deliveryField = findViewById(R.id.cont1);
        contactField = findViewById(R.id.cont2);
        phoneField = findViewById(R.id.cont3);
        paymentField = findViewById(R.id.cont4);

        deliveryInput = findViewById(R.id.info1);
        contactInput = findViewById(R.id.info2);
        phoneInput = findViewById(R.id.info3);
        paymentPhoneInput = findViewById(R.id.info4);
        chargeText = findViewById(R.id.chargess);
        // For example, a totalAmount of 12345 shows as Charge: 12,400/- in an English locale.
        chargeText.setText("Charge: " + formatAmount(MainActivity.totalAmount));
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Prefills from the delivery fields of MainActivity, which savePreferences keeps in step
        // with the stored preferences.
        deliveryInput.setText(MainActivity.deliveryLocation);
        contactInput.setText(MainActivity.deliveryName);
        phoneInput.setText(MainActivity.deliveryPhone);

        paymentLayout = findViewById(R.id.paymentLay);

        saveDetailsCheck = findViewById(R.id.checkBox);
        mapButton = findViewById(R.id.mapbtn);
        payNowButton = findViewById(R.id.payNow);
        cashButton = findViewById(R.id.cash);
        continueButton = findViewById(R.id.continuenow);

        // A fresh reference for each activity instance; pollRunnable sends it in every status
        // request.
        reference = UUID.randomUUID().toString();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard(CheckoutActivity.this, v);
                deliveryField.setHasFocus(false);
                contactField.setHasFocus(false);
                phoneField.setHasFocus(false);

                // err skips the later checks after the first failure, so only one toast appears
                // and only that field gets focus.
                int err = 0;

                // Minimum lengths are 3 characters for location and name and 9 for phone; a
                // 3-letter location passes, while 2 letters fail.
                if (deliveryInput.getText().toString().length() < 3) {
                    Toast.makeText(CheckoutActivity.this, "Delivery location required", Toast.LENGTH_SHORT).show();
                    deliveryField.setHasFocus(true);
                    err = 1;


                }

                if (err == 0 && contactInput.getText().toString().length() < 3) {
                    Toast.makeText(CheckoutActivity.this, "Contact name required", Toast.LENGTH_SHORT).show();
                    contactField.setHasFocus(true);
                    err = 1;

                }

                if (err == 0 && phoneInput.getText().toString().length() < 9) {
                    Toast.makeText(CheckoutActivity.this, "Valid contact number required", Toast.LENGTH_SHORT).show();
                    phoneField.setHasFocus(true);
                    err = 1;

                }

                // When every check passes, the details may be saved, the payment layout appears
                // under the Payment title, and step becomes 1.
                if (err == 0) {
                    //move on to payment
                    if (saveDetailsCheck.isChecked()) {
                        savePreferences();
                    }
                    paymentLayout.setVisibility(View.VISIBLE);
                    SpannableString s = new SpannableString("Payment");
                    s.setSpan(new CachedTypefaceSpan(CheckoutActivity.this, "josereg.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((v) y()).e.setTitle(s);
                    step = 1;

                }


            }
        });

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Request code 10, matched by onRequestPermissionsResult and reused in
                // onActivityResult.
                int last_location_permission_request_code = 10;

                // If location is off, the settings dialog is shown. On M and later, permission for
                // coarse and fine location is requested only when fine, coarse and background
                // location are all ungranted. In every other case the map opens.
                if (isLocationEnabled()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (CheckoutActivity.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                CheckoutActivity.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                CheckoutActivity.this.checkSelfPermission(
                                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            //user has not allowed permission to location
                            CheckoutActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, last_location_permission_request_code);

                        } else {
                            //user has already allowed permission
                            openMap();
                        }
                    } else {

                        //system os is < marshmallow
                        openMap();
                    }


                } else {
                    //prompt user to enable location services
                    //show alert dialog
                    showGpsDialog();

                }


            }

        });

        // The flow shows one of loader, dialog, pending and success at a time, hiding the others
        // before it shows one.
        asyncOverlay = findViewById(R.id.async);
        loaderLayout = findViewById(R.id.loader);
        dialogLayout = findViewById(R.id.dialog);
        successLayout = findViewById(R.id.success);
        pendingLayout = findViewById(R.id.pending);
        // Snackbars from showSnackbar attach to this view.
        snackbarHost = findViewById(R.id.model);
        positiveButton = findViewById(R.id.positive);
        negativeButton = findViewById(R.id.negative);
        okayButton = findViewById(R.id.okay);
        FancyButton pollStopButton = findViewById(R.id.stop);
        messageText = findViewById(R.id.message);
        titleText = findViewById(R.id.title);
        pendingText = findViewById(R.id.pendingText);

        // Leaves from the success panel, marking the order placed and clearing the pending order
        // as the back paths do at step 3.
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to main activity

                MainActivity.orderPlaced = true;
                CheckoutActivity.this.finish();
                MainActivity.pendingOrder = "";

            }
        });

        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //hide keyboard
                hideKeyboard(CheckoutActivity.this, v);

                int err = 0;

                // Field text is captured now for the confirmation message.
                final String location = deliveryInput.getText().toString();
                final String contact = contactInput.getText().toString();
                final String phone = phoneInput.getText().toString();
                final String payPhone = paymentPhoneInput.getText().toString();

                // The payment number must start with 07 and be at least 10 characters long;
                // 0712345678 passes, while 712345678 fails the prefix check and 071234 fails the
                // length check.
                if (err == 0 && paymentPhoneInput.getText().toString().startsWith("07") == false) {

                    Toast.makeText(CheckoutActivity.this, "Number starts with 07...", Toast.LENGTH_SHORT).show();
                    paymentField.setHasFocus(true);
                    err = 1;

                }

                if (err == 0 && paymentPhoneInput.getText().toString().length() < 10) {
                    Toast.makeText(CheckoutActivity.this, "Invalid mobile number", Toast.LENGTH_SHORT).show();
                    paymentField.setHasFocus(true);
                    err = 1;
                }

                if (err == 0) {
                    //everything is alright, ask to confirm the order

                    successLayout.setVisibility(View.GONE);
                    pendingLayout.setVisibility(View.GONE);
                    loaderLayout.setVisibility(View.GONE);
                    dialogLayout.setVisibility(View.VISIBLE);
                    titleText.setText("Confirm Order");
                    // The payment number is shown in international form by replacing its leading
                    // 07 with +2567, so 0712345678 becomes +256712345678.
                    messageText.setText("You are submitting an order for " + String.valueOf(MainActivity.cartItems.size()) + " items for " + contact + " at " + location +
                            " worth UGX " + formatAmount(MainActivity.totalAmount) + " (Transport included). \n\n Contact Number: " + phone +
                            "\n\n Payment Number: " + payPhone.replaceFirst("07", "+2567"));
                    positiveButton.setText("PROCEED");
                    negativeButton.setOnClickListener(new HideNoticeClickListener(CheckoutActivity.this));
                    // PROCEED goes to PaymentClickListener and the negative button to
                    // HideNoticeClickListener; step 2 lets back navigation close this panel.
                    positiveButton.setOnClickListener(new PaymentClickListener(CheckoutActivity.this));
                    asyncOverlay.setVisibility(View.VISIBLE);
                    step = 2;

                }


            }
        });

        // Opens the same confirmation as payNow but without a payment number; err is never set
        // here, so the panel always opens.
        cashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //hide keyboard

                hideKeyboard(CheckoutActivity.this, v);
                int err = 0;

                final String location = deliveryInput.getText().toString();
                final String contact = contactInput.getText().toString();
                final String phone = phoneInput.getText().toString();


                if (err == 0) {
                    //ask to confirm the cash order

                    successLayout.setVisibility(View.GONE);
                    pendingLayout.setVisibility(View.GONE);
                    loaderLayout.setVisibility(View.GONE);
                    dialogLayout.setVisibility(View.VISIBLE);
                    titleText.setText("Confirm Order");
                    messageText.setText("You are submitting an order for " + String.valueOf(MainActivity.cartItems.size()) + " items(s) for " + contact + " at " + location +
                            " worth UGX " + formatAmount(MainActivity.totalAmount) + " (Transport included). \n\n Contact Number: " + phone);
                    positiveButton.setText("PROCEED");
                    negativeButton.setOnClickListener(new DismissClickListener(CheckoutActivity.this));
                    // CashClickListener is given the values captured at tap time rather than the
                    // live fields.
                    positiveButton.setOnClickListener(new CashClickListener(CheckoutActivity.this, location, contact, phone));
                    asyncOverlay.setVisibility(View.VISIBLE);


                    step = 2;

                }


            }
        });

        // Closes any keyboard open at launch, using the window of chargeText.
        hideKeyboard(this, chargeText);


    }

    public final void openMap() {
        Intent mapIntent = new Intent(this, MapsActivity.class);
        startActivity(mapIntent);
    }

    /**
     * Writes the three delivery fields under delPhone, delLoc and delName, and mirrors them into
     * MainActivity so a later checkout prefills them; apply writes the preferences in the
     * background.
     */
    public void savePreferences() {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("delPhone", phoneInput.getText().toString());
        editor.putString("delLoc", deliveryInput.getText().toString());
        editor.putString("delName", contactInput.getText().toString());

        MainActivity.deliveryLocation = deliveryInput.getText().toString();
        MainActivity.deliveryPhone = phoneInput.getText().toString();
        MainActivity.deliveryName = contactInput.getText().toString();


        editor.apply();
    }

    /**
     * Runs the order on its own thread with a looper. It initialises the QuickBlox settings,
     * creates a session and signs in with userLogin, handing OrderSubmitCallback the handler and
     * the order fields. A session error or any throwable during setup posts INTERNET.
     */
    public void submitPayment(final String paymentMethod, final String delivery, final String contactName, final String contactNumber) {

        // Set before the thread starts, so back navigation is blocked from the first moment.
        submitting = true;
        Thread orderSubmitThread = new Thread(new Runnable() {
            // The looper of the worker thread, stored in run and quit by the handler once it has
            // handled a status.
            Looper looper;
            // Field initialisers of the anonymous Runnable run when it is created, so this handler
            // binds to the looper of the thread that calls submitPayment; status messages are
            // handled there, not on the worker.
            @SuppressLint("HandlerLeak")
            final Handler internetHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Bundle bundle = msg.getData();
                    String statusCode = bundle.getString("message");

                    // INTERNET rolls the screen back to step 1 with the overlay hidden; when
                    // isAlive is false, it leaves SUBFAIL for onResume instead.
                    if (statusCode.equals("INTERNET")) {

                        //no internet connection
                        if (isAlive) {
                            asyncOverlay.setVisibility(View.GONE);
                            step = 1;
                            showSnackbar("Submitting failed. Verify connection...", "error");
                        } else {

                            //set submit fail
                            submitStatus = "SUBFAIL";
                        }
                        submitting = false;
                    }

                    // DONE shows the success panel at step 3, or leaves DONE for onResume, and in
                    // both cases marks the order placed in MainActivity.
                    if (statusCode.equals("DONE")) {

                        if (isAlive) {
                            pendingLayout.setVisibility(View.GONE);
                            dialogLayout.setVisibility(View.GONE);
                            loaderLayout.setVisibility(View.GONE);
                            successLayout.setVisibility(View.VISIBLE);
                            asyncOverlay.setVisibility(View.VISIBLE);
                            step = 3;
                        } else {
                            submitStatus = "DONE";
                        }
                        submitting = false;
                        MainActivity.orderPlaced = true;
                        MainActivity.pendingOrder = "";

                    }

                    //the order has its answer: end the submitting thread
                    looper.quit();
                }
            };

            // Posts status to internetHandler under the key message; an empty status sends
            // nothing.
            private void sendStatus(String status) {
                if (status.equals(null) || status.equals("")) {
                    return;
                } else {
                    Message msg = internetHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", status);
                    msg.setData(bundle);
                    internetHandler.sendMessage(msg);
                }


            }

            @Override
            public void run() {
                // Looper.prepare must come before myLooper so that looper is set when the handler
                // later quits it.
                Looper.prepare();
                looper = Looper.myLooper();
                try {

                    // The settings are initialised on every submit, before the session is created.
                    QBSettings.getInstance().init(getApplicationContext(),"YOUR_QB_APP_ID","YOUR_QB_AUTH_KEY","YOUR_QB_AUTH_SECRET");
                    QBSettings.getInstance().setAccountKey("YOUR_QB_ACCOUNT_KEY");
                    QBAuth.createSession(new QBEntityCallback() {
                    @Override

                    public void onSuccess(Object result, Bundle params) {

                    QBUsers.signIn(new QBUser(userLogin, userPassword), new OrderSubmitCallback(CheckoutActivity.this, internetHandler, paymentMethod, delivery, contactName, contactNumber));

                    }
                    @Override
                    public void onError(QBResponseException error) {

                        sendStatus("INTERNET");
                    }
                    });





                } catch (Throwable e) {
                    // Failures thrown during setup, not only session errors, report INTERNET so
                    // the screen leaves the submitting state.
                    sendStatus("INTERNET");
                }


                // Keeps the worker thread running until the handler quits its looper.
                Looper.loop();

            }
        });


        orderSubmitThread.setPriority(Thread.MAX_PRIORITY);
        orderSubmitThread.start();

    }

    /**
     * Rounds up to a multiple of 100 before formatting. 12345 plus 99 is 12444; integer division
     * by 100 gives 124, and times 100 gives 12400, shown as 12,400/-. An exact 12300 stays 12300.
     */
    public String formatAmount(int amount) {
        // round up to the nearest hundred
        int result = (amount + 99) / 100 * 100;
        // The grouping separator comes from the default locale.
        String amountString = String.format("%,d", result);
        amountString = amountString + "/-";

        return amountString;
    }
    @Override
    public void onResume() {
        super.onResume();

        // A pending map pick replaces the delivery text and focuses its field, then the flag is
        // cleared so later resumes keep any edits.
        if (locationUpdatePending == 1) {
            deliveryInput.setText(MainActivity.mapLocation);
            deliveryField.setHasFocus(true);


            locationUpdatePending = 0;

        }

        //handle submit fail
        if (submitStatus == "SUBFAIL") {

            //re initialize layouts
            asyncOverlay.setVisibility(View.GONE);
            // Applies a failure that the submit handler recorded while isAlive was false, then
            // clears it so the notice shows only once.
            showSnackbar("Submitting failed. Verify connection...", "error");
            submitStatus = "";
            step = 1;

        }

        //handle submit success
        if (submitStatus == "DONE") {

            //re-initalize layouts
            pendingLayout.setVisibility(View.GONE);
            // A recorded success restores the success panel at step 3 just as the live handler
            // would, then clears the status.
            dialogLayout.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            asyncOverlay.setVisibility(View.VISIBLE);
            step = 3;
            submitStatus = "";
        }

    }

    @Override
    public void onStop() {
        // Stopping only removes queued polls; a status request already sent still delivers its
        // callback.
        super.onStop();

        //kill all scheduled data requests
        stopPolling();
    }

    public void stopPolling() {
        // Removes every queued pollRunnable from pollHandler and does nothing when none is queued.
        pollHandler.removeCallbacks(pollRunnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar home button follows the same step rules as onBackPressed.
            case android.R.id.home:
                if (submitting) {
                    showSnackbar("Submitting your order please wait...", "info");
                    break;
                }

                if (step == 0) {
                    //shift to main
                    if (saveDetailsCheck.isChecked()) {
                        savePreferences();
                    }
                    asyncOverlay.setVisibility(View.GONE);

                    f.a();

                } else if (step == 1) {
                    //hide paymentLayout and status to step 0 move to Delivery tab

                    paymentLayout.setVisibility(View.GONE);
                    SpannableString s = new SpannableString("Delivery");
                    s.setSpan(new CachedTypefaceSpan(this, "josereg.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((v) y()).e.setTitle(s);
                    step = 0;
                    asyncOverlay.setVisibility(View.GONE);


                } else if (step == 2) {
                    //hide dialog layout and status to step 1 move to Payment tab


                    asyncOverlay.setVisibility(View.GONE);
                    SpannableString s = new SpannableString("Payment");
                    s.setSpan(new CachedTypefaceSpan(this, "josereg.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((v) y()).e.setTitle(s);
                    step = 1;


                } else if (step == 3) {
                    //go to main activity

                    MainActivity.orderPlaced = true;

                    finish();
                    MainActivity.pendingOrder = "";

                }
                // Every home press is consumed and returns true, including one that is blocked
                // while submitting.
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);




        // Must equal the code used when requesting location in the map button and in
        // onActivityResult.
        int last_location_permission_request_code = 10;

        if (requestCode == last_location_permission_request_code) {

            // Only the first result is checked; in the request made here that is coarse location,
            // the first permission listed.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //user has allowed permission

                    openMap();

            } else {

                //checking if user has denied selected never ask again checkbox

                boolean showRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

                // Below M, showRationale starts false, so a denial there always shows the settings
                // dialog. From M on, the dialog shows only when the system reports that no
                // rationale should be shown for fine location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        //user has marked never ask again

                        showRationale = false;

                    }
                }

                if (!showRationale) {

                    //user has marked never ask again

                    h.a builder = new h.a(this);
                    builder.a.d = "Permission Required";
                    builder.a.k = true;
                    builder.a.f = "You have to Allow permission to access user location";

                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                            // Request code 1001 brings the user back into onActivityResult, which
                            // checks permission again.
                            int LOCATION_SETTINGS_REQUEST = 1001;
                            Intent myIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(myIntent, LOCATION_SETTINGS_REQUEST);

                        }
                    };

                    AlertController.b p = builder.a;
                    p.g = "Settings";
                    p.h = onClickListener;

                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    };

                    p.i = "Cancel";
                    p.j = cancelListener;

                    final h dialog = builder.a();
                    dialog.show();

                }

            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These codes match the ones used by the map button, the permission dialog and
        // showGpsDialog.
        int last_location_permission_request_code = 10;
        int LOCATION_SETTINGS_REQUEST = 1001;
        int GPS_STATUS_WATCHER = 1002;


        // Returning from the app details screen checks permission again, but only on M and later;
        // below M nothing follows.
        if (requestCode == LOCATION_SETTINGS_REQUEST) {
            //request to open app in system settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    //user has not allowed permission to location
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, last_location_permission_request_code);

                } else {
                    //user has already allowed permission
                    openMap();
                }
            }
        } else if (requestCode == GPS_STATUS_WATCHER) {
            //has come from gps checker

            if (isLocationEnabled()) {
                //create map
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // With location now on, the same permission check as the map button decides
                    // between requesting permission and opening the map; if location is still off,
                    // the dialog appears again.
                    if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        //user has not allowed permission to location
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, last_location_permission_request_code);

                    } else {
                        //user has already allowed permission
                        openMap();
                    }
                } else {

                    //system os is < marshmallow
                    openMap();
                }
            } else {
                //gps not enabled
                showGpsDialog();
            }
        }
    }



}
