// Stand-in for Firebase Remote Config's fetch handler (packed name d.b.c.r.h.k). Its server can't
// be had: the fetch reads a JSON object of key to value from the address in the system property
// remoteconfig.url, and fails when none is set.
package d.b.c.r.h;

import d.b.a.d.j.c0;
import d.b.a.d.j.g_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class k {
    /** The default minimum fetch interval, in seconds. */
    public static final long j = TimeUnit.HOURS.toSeconds(12);

    public final m h;
    public final e_2 f;
    public final Executor c;

    public k(m h, e_2 f, Executor c) {
        this.h = h;
        this.f = f;
        this.c = c;
    }

    /**
     * Fetches only when the previous fetch is older than the interval; else gives the cached result.
     */
    public static g_2 a(k handler, long intervalSeconds, g_2 previous) {
        f_2 last = previous.d() ? (f_2) ((c0) previous).future.join() : null;
        if (last != null && last.c.getTime() + TimeUnit.SECONDS.toMillis(intervalSeconds) > System.currentTimeMillis()) {
            return previous;
        }
        String address = System.getProperty("remoteconfig.url");
        try (InputStream in = new URL(address).openStream()) {
            f_2.b_2 builder = f_2.a();
            builder.a = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            builder.b = new Date();
            return handler.f.a(builder.a(), true);
        } catch (IOException | JSONException ex) {
            return new c0(CompletableFuture.failedFuture(ex));
        }
    }
}
