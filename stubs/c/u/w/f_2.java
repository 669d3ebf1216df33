// Stand-in for WorkManager's unique-work continuation (packed name c.u.w.f_2).
package c.u.w;

import c.u.g_2;
import c.u.o;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class f_2 {
    public static final String j = "WorkContinuationImpl";

    public final k a;
    public final String name;
    public final g_2 policy;
    public final List<o> work;
    public final List<String> e = new ArrayList<>();
    /** Whether it was enqueued. */
    public boolean h;
    /** Completes once it is enqueued. */
    public CompletableFuture<Void> i;

    public f_2(k manager, String name, g_2 policy, List<o> work) {
        a = manager;
        this.name = name;
        this.policy = policy;
        this.work = work;
        for (o request : work) {
            e.add(request.b.toString());
        }
    }
}
