// Stand-in for AndroidX PreferenceManager (obfuscated name c.p.a): only the members this app calls.
package c.p;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class a {
    public static SharedPreferences a(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
