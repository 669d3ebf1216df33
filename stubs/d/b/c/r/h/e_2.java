// Stand-in for Firebase Remote Config's cache of one container (packed name d.b.c.r.h.e_2), kept in
// memory and in a file of the app's, so that it outlives a restart.
package d.b.c.r.h;

import android.content.Context;

import d.b.a.d.j.c0;
import d.b.a.d.j.g_2;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

public class e_2 {
    private final File file;
    private f_2 container;

    public e_2(Context context, String fileName) {
        file = new File(context.getFilesDir(), fileName);
    }

    /** Keeps the container in memory. */
    public synchronized void b(f_2 container) {
        this.container = container;
    }

    /** Stores the container in the file, and in memory too when asked. */
    public g_2 a(f_2 container, boolean keepInMemory) {
        try {
            synchronized (this) {
                Files.write(file.toPath(), container.toJson().getBytes(StandardCharsets.UTF_8));
            }
            if (keepInMemory) {
                b(container);
            }
            return new c0(CompletableFuture.completedFuture(container));
        } catch (IOException | JSONException ex) {
            return new c0(CompletableFuture.failedFuture(ex));
        }
    }

    /** A task of the stored container. */
    public g_2 b() {
        return new c0(CompletableFuture.completedFuture(c()));
    }

    /** The stored container, or null. */
    public synchronized f_2 c() {
        if (container == null && file.exists()) {
            try {
                container = f_2.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException ex) {
                return null;
            }
        }
        return container;
    }
}
