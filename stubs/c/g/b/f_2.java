// Stand-in for AndroidX ImageViewCompat (obfuscated name c.g.b.f_2): only the members this app calls.
package c.g.b;

import android.content.res.ColorStateList;
import android.widget.ImageView;

public class f_2 {
    public static void W(ImageView view, ColorStateList tint) {
        view.setImageTintList(tint);
    }
}
