// Stand-in for AndroidX ViewCompat (obfuscated name c.g.j.n): only the members this app calls.
package c.g.j;

import android.view.View;

public class n {
    public static void C(View view, float elevation) {
        view.setElevation(elevation);
    }
}
