// Stand-in for WorkManager (packed name c.u.w.k): a small in-process scheduler that runs each unique
// work's workers after their initial delay and then once each period.
package c.u.w;

import android.content.Context;

import c.u.w.s.q.b_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;

public class k {
    private static k instance;
    private static final ThreadFactory daemons = runnable -> {
        Thread thread = new Thread(runnable, "work");
        thread.setDaemon(true);
        return thread;
    };

    public final Context context;
    public final b_2 d = new b_2(Executors.newSingleThreadExecutor(daemons));
    public final ScheduledExecutorService timer = Executors.newScheduledThreadPool(1, daemons);
    /** The scheduled runs of each unique work name. */
    public final Map<String, List<ScheduledFuture<?>>> work = new HashMap<>();

    private k(Context context) {
        this.context = context;
    }

    /** The work manager of the running application; one started before it is stopped. */
    public static synchronized k a(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            if (instance != null) {
                instance.timer.shutdownNow();
            }
            instance = new k(application);
        }
        return instance;
    }
}
