// Stand-in for WorkManager's logger (packed name c.u.l).
package c.u;

import android.util.Log;

public class l {
    private static final l logger = new l();

    public static l a() {
        return logger;
    }

    public void d(String tag, String message) {
        Log.w(tag, message);
    }
}
