/*
 * Cash confirm tap: swaps the confirm dialog for the loader, then hands the payment method "Cash"
 * and the three delivery strings to CheckoutActivity.submitPayment.
 */
package app.order;

import android.view.View;

import com.normelor.khainza.CheckoutActivity;

// Confirms a cash order: shows the loader and submits the order
public class CashClickListener implements View.OnClickListener {
    public final CheckoutActivity activity;
    public final String location, contact, phone;

    /**
     * The delivery strings are fixed when the listener is built, so a tap submits these values
     * even if the form changes afterwards.
     */
    public CashClickListener(CheckoutActivity activity, String location, String contact, String phone) {
        this.activity = activity;
        this.location = location;
        this.contact = contact;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        activity.dialogLayout.setVisibility(View.GONE);
        activity.loaderLayout.setVisibility(View.VISIBLE);
        activity.submitPayment("Cash", location, contact, phone);
    }
}
