// Stand-in for Play services' task implementation (packed name d.b.a.d.j.c0), over a CompletableFuture.
package d.b.a.d.j;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class c0 extends g_2 {
    public final CompletableFuture<Object> future;

    public c0(CompletableFuture<Object> future) {
        this.future = future;
    }

    @Override
    public g_2 b(Executor executor, a continuation) {
        return new c0(future.handleAsync((result, error) -> this, executor)
                .thenCompose(task -> ((c0) continuation.a(task)).future));
    }

    @Override
    public g_2 a(f continuation) {
        // The continuation runs on whichever thread completes this task, whereas Play services'
        // onSuccessTask without an executor runs it on the main thread.
        return new c0(future.thenCompose(result -> ((c0) continuation.a(result)).future));
    }

    @Override
    public g_2 a(Executor executor, e listener) {
        future.thenAcceptAsync(listener::a, executor);
        return this;
    }

    public g_2 a(Executor executor, c_2 listener) {
        future.whenCompleteAsync((result, error) -> listener.a(this), executor);
        return this;
    }

    @Override
    public boolean d() {
        return future.isDone() && !future.isCompletedExceptionally();
    }
}
