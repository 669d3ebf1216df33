// Stand-in for WorkManager's periodic work request and its builder (packed name c.u.o).
package c.u;

import androidx.work.ListenableWorker;

import c.u.w.r.p;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class o {
    public final UUID b;
    public final p c_4;
    public final Set<String> d;

    public o(a builder) {
        b = builder.b;
        c_4 = builder.c_4;
        d = new HashSet<>(builder.d);
    }

    public static class a {
        /** Whether backoff criteria were set. */
        public boolean a;
        public UUID b = UUID.randomUUID();
        public p c_4;
        public Set<String> d = new HashSet<>();

        public a(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit unit) {
            c_4 = new p(b.toString(), workerClass.getName());
            // No lower bound is applied to the period here, whereas WorkManager raises any period
            // under 15 minutes to 15.
            c_4.intervalDuration = unit.toMillis(repeatInterval);
            d.add(workerClass.getName());
        }
    }
}
