// Stand-in for the Firebase app (packed name d.b.c.c_2). No content provider starts it on this host,
// so the default app finds the application context itself.
package d.b.c;

import android.app.ActivityThread;
import android.app.Application;

public class c_2 {
    private static c_2 defaultApp;

    public final Application context;
    public final Components d_4;

    private c_2(Application context) {
        this.context = context;
        d_4 = new Components(new d.b.c.r.f_2(context));
    }

    /** The default app of the running application. */
    public static synchronized c_2 f() {
        Application application = ActivityThread.currentApplication();
        if (defaultApp == null || defaultApp.context != application) {
            defaultApp = new c_2(application);
        }
        return defaultApp;
    }

    /** Checks that the app has an application to work in. */
    public void a() {
        if (context == null) {
            throw new IllegalStateException("The default Firebase app has no application");
        }
    }

    public static class Components {
        private final d.b.c.r.f_2 remoteConfigs;

        Components(d.b.c.r.f_2 remoteConfigs) {
            this.remoteConfigs = remoteConfigs;
        }

        public <T> T a(Class<T> type) {
            return type.cast(remoteConfigs);
        }
    }
}
