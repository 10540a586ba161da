// Stand-in for the sign-in service's account (obfuscated fields: e = e-mail, f = display name).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public String e, f;

    public GoogleSignInAccount(String email, String name) {
        this.e = email;
        this.f = name;
    }
}
