// Stand-in for the QuickBlox SDK's session service: a plain stand-in, every session is granted.
package com.quickblox.auth;

import android.os.Bundle;

import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;

public class QBAuth {
    public static void createSession(QBEntityCallback callback) {
        callback.onSuccess(new QBSession(), new Bundle());
    }
}
