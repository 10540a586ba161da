// Stand-in for the sign-in service: a plain stand-in whose signed-in account comes from the settings
// khainza.account.email and khainza.account.name (system properties); no e-mail, no account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = System.getProperty("khainza.account.email");
        return email == null ? null : new GoogleSignInAccount(email, System.getProperty("khainza.account.name", email));
    }
}
