/*
 * Receives the USERS_KHAINZA query result for the signed-in e-mail. If any record exists, the
 * login thread gets "DONE". An empty list creates a new record from the account's name and e-mail,
 * MainActivity's stored location and phone, and NOTIFICATION "N/a"; CreateObjectCallback then
 * reports the outcome. If the query fails, the thread gets "FAILS".
 */
package app.order;

import android.os.Bundle;

import com.normelor.khainza.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;

import java.util.ArrayList;

// Checks whether a user record already exists in Quickblox and creates it if not
@SuppressWarnings("ALL")
public class UserCheckCallback implements QBEntityCallback {

    public final EmailLookupCallback owner;

    @Override
    public void onSuccess(Object o, Bundle params) {
        ArrayList<QBCustomObject> userCheck= (ArrayList<QBCustomObject>) o;
        // One or more matches, duplicates included, count as an existing user, and no record is
        // created.
        if(userCheck.size()>0){
            MainActivity.LoginThread.sendMessage(this.owner.owner.loginThread, "DONE");
        }
        else {
            QBCustomObject newCustomObject = new QBCustomObject();
            newCustomObject.putString("NAME", this.owner.owner.loginThread.mainActivity.account.getDisplayName());
            newCustomObject.putString("LOCATION", MainActivity.userLocation);
            newCustomObject.putString("PHONE", MainActivity.userPhone);
            newCustomObject.putString("EMAIL", this.owner.owner.loginThread.mainActivity.account.getEmail());
            newCustomObject.putString("NOTIFICATION", "N/a");
            // The class name must match the queried class so the next sign-in finds this record.
            newCustomObject.setClassName("USERS_KHAINZA");
            QBCustomObjects.createObject(newCustomObject, new CreateObjectCallback(this));
        }
    }

    @Override
    public void onError(QBResponseException e) {
        MainActivity.LoginThread.sendMessage(this.owner.owner.loginThread, "FAILS");
    }

    public UserCheckCallback(EmailLookupCallback emailLookupCallback) { this.owner=emailLookupCallback; }
}
