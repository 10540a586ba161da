/*
 * Last step of the sign-in chain, run after a new user record is created: success posts "DONE" and
 * an error posts "FAILS" to the LoginThread. The thread is reached through UserCheckCallback,
 * EmailLookupCallback and LoginCallback.
 */
package app.order;

import android.os.Bundle;

import com.normelor.khainza.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

// Create custom object callback for adding new user object record into Quickblox
@SuppressWarnings("ALL")
public class CreateObjectCallback implements QBEntityCallback {
    public final UserCheckCallback owner;
    @Override
    public void onSuccess(Object o, Bundle params) {
        MainActivity.LoginThread.sendMessage(this.owner.owner.owner.loginThread, "DONE");
    }

    @Override
    public void onError(QBResponseException e) {
        MainActivity.LoginThread.sendMessage(this.owner.owner.owner.loginThread, "FAILS");
    }
    public CreateObjectCallback(UserCheckCallback userCheckCallback) { this.owner=userCheckCallback; }
}
