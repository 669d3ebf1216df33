// Stand-in for Play services' Task (packed name d.b.a.d.j.g_2); c0 is the one implementation.
package d.b.a.d.j;

import java.util.concurrent.Executor;

public abstract class g_2 {
    /** Runs the continuation on the executor once this task is complete, succeeded or not. */
    public abstract g_2 b(Executor executor, a continuation);

    /** Runs the continuation with the result once this task has succeeded. */
    public abstract g_2 a(f continuation);

    public abstract g_2 a(Executor executor, e listener);

    /** Whether the task is complete and succeeded. */
    public abstract boolean d();
}
