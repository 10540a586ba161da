// Stand-in for the QuickBlox SDK's user sign-in: a plain stand-in, every user is signed in.
package com.quickblox.users;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

public class QBUsers {
    public static void signIn(QBUser user, QBEntityCallback callback) {
        callback.onSuccess(user, new Bundle());
    }
}
