// Stand-in for WorkManager's enqueue runnable (packed name c.u.w.s.e_2): REPLACE stops the work
// under the unique name first, KEEP leaves work already there.
package c.u.w.s;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import c.u.g_2;
import c.u.o;
import c.u.w.f_2;
import c.u.w.k;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class e_2 implements Runnable {
    public final f_2 continuation;
    public final CompletableFuture<Void> b_4 = new CompletableFuture<>();

    public e_2(f_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public void run() {
        k manager = continuation.a;
        synchronized (manager.work) {
            List<ScheduledFuture<?>> existing = manager.work.get(continuation.name);
            if (existing == null || continuation.policy == g_2.REPLACE) {
                if (existing != null) {
                    existing.forEach(run -> run.cancel(false));
                }
                List<ScheduledFuture<?>> runs = new ArrayList<>();
                for (o request : continuation.work) {
                    // The spec's constraints are never checked, and doWork's result is dropped,
                    // whereas WorkManager waits for constraints to hold and retries a run that
                    // asks for it.
                    runs.add(manager.timer.scheduleAtFixedRate(() -> runWorker(manager.context, request),
                            request.c_4.g, request.c_4.intervalDuration, TimeUnit.MILLISECONDS));
                }
                manager.work.put(continuation.name, runs);
            }
        }
        continuation.h = true;
        b_4.complete(null);
    }

    private static void runWorker(Context context, o request) {
        try {
            // Each run gets empty input data and a run attempt count of 0, while WorkManager
            // counts retried attempts.
            WorkerParameters parameters = new WorkerParameters(request.b, Data.EMPTY, request.d,
                    new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
            Worker worker = (Worker) Class.forName(request.c_4.workerClassName)
                    .getConstructor(Context.class, WorkerParameters.class).newInstance(context, parameters);
            worker.doWork();
        } catch (Exception e) {
            // A failed run does not stop the later ones.
            Log.e(f_2.j, "Work " + request.b + " failed", e);
        }
    }
}
