// Stand-in for a toast helper library (obfuscated name e.a.a.a): only the members this app calls.
package e.a.a;

import android.content.Context;
import android.widget.Toast;

public class a {
    public static Toast b(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
