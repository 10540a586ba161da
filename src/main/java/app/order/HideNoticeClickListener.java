package app.order;

import android.view.View;

import com.normelor.khainza.CheckoutActivity;

// Closes the confirm dialog and returns to the payment step, as the back key does at step 2
public class HideNoticeClickListener implements View.OnClickListener {
    public final CheckoutActivity activity;

    public HideNoticeClickListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
