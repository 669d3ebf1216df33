// Stand-in for WorkManager's cancel-all runnable (packed name c.u.w.s.c_2).
package c.u.w.s;

import c.u.w.k;

public class c_2 implements Runnable {
    public final k manager;

    public c_2(k manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.work) {
            // cancel(false) lets a run already in progress finish, whereas WorkManager's
            // cancel-all also stops running workers.
            manager.work.values().forEach(runs -> runs.forEach(run -> run.cancel(false)));
            manager.work.clear();
        }
    }
}
