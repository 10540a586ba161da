// Stand-in for AppCompat's action bar wrapper (obfuscated name c.b.c.v): only the members this app calls.
package c.b.c;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public class v {
    public final ActionBar bar;
    public final Decor e = new Decor();
    public View d_4;

    public v(Activity activity) {
        bar = activity.getActionBar();
        View decor = activity.getWindow().getDecorView();
        int id = Resources.getSystem().getIdentifier("action_bar_container", "id", "android");
        d_4 = id != 0 ? decor.findViewById(id) : null;
        if (d_4 == null) {
            d_4 = decor;
        }
    }

    public void d(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void c(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public class Decor {
        public void setTitle(CharSequence title) {
            bar.setTitle(title);
        }

        public void o(boolean enabled) {
            bar.setHomeButtonEnabled(enabled);
        }

        public void y(int resId) {
            bar.setHomeAsUpIndicator(resId);
        }
    }
}
