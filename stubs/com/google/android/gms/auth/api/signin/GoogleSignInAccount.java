// Stand-in for the sign-in service's account: its e-mail and display name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public String email, displayName;

    public GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
