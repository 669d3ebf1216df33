// Stand-in for Play services' task executors (packed name d.b.a.d.j.i_2).
package d.b.a.d.j;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class i_2 {
    /** Runs on the main thread. */
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
