package app.order;

import com.normelor.khainza.CheckoutActivity;

// Closes the cash confirm dialog and returns to the payment step, as HideNoticeClickListener does
public class DismissClickListener extends HideNoticeClickListener {
    public DismissClickListener(CheckoutActivity activity) {
        super(activity);
    }
}
