// Stand-in for AppCompat's AlertDialog and its Builder (obfuscated names c.b.c.h, h.a): only the members this app calls.
package c.b.c;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class h extends AlertDialog {
    public h(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class a {
        public final AlertController.b a = new AlertController.b();
        public final Context context;
        public final int theme;

        public a(Context context) {
            this(context, 0);
        }

        public a(Context context, int themeResId) {
            this.context = context;
            this.theme = themeResId;
        }

        /**
         * Copies only title, message, two buttons, view and cancelable; AppCompat's builder also
         * applies icon, lists and cancel listeners.
         */
        public h a() {
            h dialog = new h(context, theme);
            AlertController.b p = a;
            if (p.d != null) dialog.setTitle(p.d);
            if (p.f != null) dialog.setMessage(p.f);
            if (p.g != null) dialog.setButton(BUTTON_POSITIVE, p.g, p.h);
            if (p.i != null) dialog.setButton(BUTTON_NEGATIVE, p.i, p.j);
            if (p.o != null) dialog.setView(p.o);
            dialog.setCancelable(p.k);
            return dialog;
        }
    }
}
