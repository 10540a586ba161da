// Stand-in for AndroidX ContextCompat (obfuscated name c.g.c.a): only the members this app calls.
package c.g.c;

import android.content.Context;
import android.os.Process;

public class a {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
