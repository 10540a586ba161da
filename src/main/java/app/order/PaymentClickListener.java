/*
 * Mobile-money confirm tap: marks CheckoutActivity as submitting, shows the pending view and posts
 * a deposit request with the activity's account credentials, the cart total, the typed phone and
 * the order reference. A reply whose success field reads "0", a reply that is not valid JSON and a
 * network failure all end in fail, which hides the pending and overlay views, shows the message in
 * an error snackbar and clears the submitting flag. Any other reply hands the flow over to
 * pollRunnable on pollHandler.
 */
package app.order;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.normelor.khainza.CheckoutActivity;
import com.normelor.khainza.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

// Confirms a mobile-money order: sends the payment request, then polls its status through pollRunnable
public class PaymentClickListener implements View.OnClickListener {
    public final CheckoutActivity activity;

    public PaymentClickListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The static flag is raised before the request leaves; only fail clears it here, so on an
        // accepted request it stays set for the polling step.
        CheckoutActivity.submitting = true;
        activity.dialogLayout.setVisibility(View.GONE);
        activity.pendingLayout.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("username", activity.paymentUsername);
        params.put("password", activity.paymentPassword);
        params.put("action", "mmdeposit");
        params.put("amount", String.valueOf(MainActivity.totalAmount));
        // The typed number is put in international form by replacing the first "07" with "2567",
        // e.g. 0712345678 becomes 256712345678.
        params.put("phone", activity.paymentPhoneInput.getText().toString().replaceFirst("07", "2567"));
        params.put("reference", activity.reference);
        new AsyncHttpClient().post(activity.paymentUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The field is compared as text, so a numeric 0 and the string "0" both count
                    // as a rejection; errormsg supplies the shown reason.
                    if (String.valueOf(object.get("success")).equals("0")) {
                        fail("Payment Error: " + object.get("errormsg"));
                    } else {
                        // The customer approves the payment on the phone before the status is polled
                        activity.pollHandler.postDelayed(activity.pollRunnable, 30000);
                    }
                } catch (JSONException e) {
                    fail(e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                fail(e.getMessage());
            }
        });
    }

    public void fail(String message) {
        activity.asyncOverlay.setVisibility(View.GONE);
        activity.pendingLayout.setVisibility(View.GONE);
        activity.showSnackbar(message, "error");
        CheckoutActivity.submitting = false;
    }
}
