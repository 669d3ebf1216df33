// Stand-in for Firebase Remote Config's get handler (packed name d.b.c.r.h.l).
package d.b.c.r.h;

import android.util.Log;

import java.util.regex.Pattern;

public class l {
    /** Values read as true. */
    public static final Pattern c = Pattern.compile("true|yes|on|1", Pattern.CASE_INSENSITIVE);
    /** Values read as false. */
    public static final Pattern d = Pattern.compile("false|no|off|0", Pattern.CASE_INSENSITIVE);

    public final e_2 a;
    public final e_2 b;

    public l(e_2 activated, e_2 defaults) {
        a = activated;
        b = defaults;
    }

    /** The value of key in the cache, or null. */
    public static String b(e_2 cache, String key) {
        f_2 container = cache.c();
        return container == null ? null : container.b.optString(key, null);
    }

    public static void a(String key, String type) {
        Log.w("FirebaseRemoteConfig", "The remote value '" + key + "' is no " + type);
    }
}
