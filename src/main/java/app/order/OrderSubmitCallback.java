/*
 * Second step of an order: onSuccess continues a QuickBlox call made by the caller. It builds one
 * custom object from the cart text and total that CartActivity.showCart left in MainActivity's
 * static fields, plus the delivery fields held here, and creates it on the server. Only a
 * completed create posts "DONE" to the caller's handler; the outer error and the create error both
 * post "INTERNET", so the caller cannot tell them apart.
 */
package app.order;

import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.normelor.khainza.CheckoutActivity;
import com.normelor.khainza.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;

// After sign-in, stores the order in ORDERS_KHAINZA and reports "DONE", or "INTERNET" on any error,
// to submitPayment's handler
@SuppressWarnings("ALL")
public class OrderSubmitCallback implements QBEntityCallback {
    public final CheckoutActivity activity;
    public final Handler handler;
    public final String paymentMethod, delivery, contactName, contactNumber;

    public OrderSubmitCallback(CheckoutActivity activity, Handler handler, String paymentMethod, String delivery,
                               String contactName, String contactNumber) {
        this.activity = activity;
        this.handler = handler;
        this.paymentMethod = paymentMethod;
        this.delivery = delivery;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
    }

    @Override
    public void onSuccess(Object o, Bundle params) {
        // The e-mail comes from the last Google account signed in on this device; with none, the
        // order is stored with "N/a" in its place.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        QBCustomObject order = new QBCustomObject();
        order.putString("ITEMS", MainActivity.pendingOrder);
        // Stored as the decimal text of the summed total, whose lines were each rounded up to
        // hundreds, e.g. "11100".
        order.putString("AMOUNT", String.valueOf(MainActivity.totalAmount));
        order.putString("LOCATION", delivery);
        order.putString("CONTACT", contactName);
        order.putString("PHONE", contactNumber);
        order.putString("PAYMENT", paymentMethod);
        order.putString("EMAIL", account == null ? "N/a" : account.getEmail());
        // Names the server class the object is created in; it has to be set before createObject is
        // called.
        order.setClassName("ORDERS_KHAINZA");
        // The create is asynchronous, so the outcome reaches the caller only as a handler message
        // from one of the two callbacks below.
        QBCustomObjects.createObject(order, new QBEntityCallback() {
            @Override
            public void onSuccess(Object o, Bundle params) {
                MainActivity.sendMessage(handler, "DONE");
            }

            @Override
            public void onError(QBResponseException e) {
                MainActivity.sendMessage(handler, "INTERNET");
            }
        });
    }

    @Override
    public void onError(QBResponseException e) {
        MainActivity.sendMessage(handler, "INTERNET");
    }
}
