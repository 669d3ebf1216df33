package c.u.w.s.q;

import android.os.Handler;
import android.os.Looper;

import c.u.w.s.i_2;

import java.util.concurrent.Executor;

public class b_2 implements a {
    /**
     * Bound to the main looper, so anything posted through c runs on the UI thread whatever thread
     * calls it.
     */
    public final Handler b = new Handler(Looper.getMainLooper());
    public final i_2 a;

    public b_2(Executor executor) {
        a = new i_2(executor);
    }
    // Posts every task to the main thread
    public final Executor c = new Executor() {
        @Override
        public void execute(Runnable command) {
            b.post(command);
        }
    };
}
