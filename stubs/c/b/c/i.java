// Stand-in for AppCompat's AppCompatActivity (obfuscated name c.b.c.i): only the members this app calls.
package c.b.c;

import android.app.Activity;

public class i extends Activity {
    public final BackDispatcher f = new BackDispatcher();
    public v actionBarWrapper;

    public v y() {
        if (actionBarWrapper == null && getActionBar() != null) {
            actionBarWrapper = new v(this);
        }
        return actionBarWrapper;
    }

    public class BackDispatcher {
        // The framework's default back action, skipping any onBackPressed override of the subclass.
        public void a() {
            i.super.onBackPressed();
        }
    }
}
