// Stand-in for MultiDex (packed name c.o.a): nothing to install on this host.
package c.o;

import android.content.Context;

public class a {
    public static void b(Context context) {
    }
}
