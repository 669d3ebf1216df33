// Stand-in for WorkManager's serial executor (packed name c.u.w.s.i_2): runs its tasks one at a
// time, in order, on the executor it is given.
package c.u.w.s;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class i_2 implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public i_2(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(() -> {
            try {
                command.run();
            } finally {
                next();
            }
        });
        if (active == null) {
            next();
        }
    }

    private synchronized void next() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
