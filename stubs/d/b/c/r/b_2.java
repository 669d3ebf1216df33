// Stand-in for Firebase Remote Config's end of a fetch (packed name d.b.c.r.b_2).
package d.b.c.r;

import d.b.a.d.j.c0;
import d.b.a.d.j.f;

import java.util.concurrent.CompletableFuture;

public class b_2 {
    /** Ends the fetch task with no result once the fetch succeeded. */
    public static final f a = result -> new c0(CompletableFuture.completedFuture(null));
}
