// Stand-in for Firebase Remote Config's settings holder (packed name d.b.c.r.h.m).
package d.b.c.r.h;

import android.content.SharedPreferences;

public class m {
    /** Holds minimum_fetch_interval_in_seconds and is_developer_mode_enabled. */
    public final SharedPreferences a;

    public m(SharedPreferences a) {
        this.a = a;
    }
}
