// Stand-in for the QuickBlox SDK's settings: keeps the application's keys; the local store needs none of them.
package com.quickblox.core;

import android.content.Context;

public class QBSettings {
    private static final QBSettings instance = new QBSettings();
    public String applicationId, authorizationKey, authorizationSecret, accountKey;

    public static QBSettings getInstance() {
        return instance;
    }

    public void init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
        this.applicationId = applicationId;
        this.authorizationKey = authorizationKey;
        this.authorizationSecret = authorizationSecret;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }
}
