/*
 * Once the preceding login request succeeds, its result is ignored and the USERS_KHAINZA custom
 * objects are queried for records whose EMAIL equals the signed-in account's e-mail. The result
 * list is handed to UserCheckCallback. If the login request fails, the login thread gets "FAILS".
 */
package app.order;

import android.os.Bundle;

import com.normelor.khainza.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.customobjects.QBCustomObjects;

// Looks up the Quickblox user record that has the signed-in e-mail
@SuppressWarnings("ALL")
 public class EmailLookupCallback implements QBEntityCallback {
    public final MainActivity.LoginThread.LoginCallback owner;

    @Override
    public void onSuccess(Object o, Bundle params) {
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        // The account on mainActivity must already be set, or getEmail() is called on null.
        requestBuilder.eq("EMAIL", this.owner.loginThread.mainActivity.account.getEmail());
        QBCustomObjects.getObjects("USERS_KHAINZA", requestBuilder, new UserCheckCallback(this));
    }

    @Override
    public void onError(QBResponseException e) {
        MainActivity.LoginThread.sendMessage(this.owner.loginThread, "FAILS");
    }
    public EmailLookupCallback(MainActivity.LoginThread.LoginCallback loginCallback) { this.owner=loginCallback; }

}
