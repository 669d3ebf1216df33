// Stand-in for Firebase Remote Config: three caches kept in the app's files (fetched, activated,
// defaults), a fetch handler and a get handler that reads the activated value, then the default.
package com.google.firebase.remoteconfig;

import android.content.Context;

import d.b.c.r.h.e_2;
import d.b.c.r.h.k;
import d.b.c.r.h.l;
import d.b.c.r.h.m;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stores the remote values in three JSON files named from the namespace alone; Firebase's real
 * cache files and settings also carry the frc prefix and the app id.
 */
public class FirebaseRemoteConfig {
    public final Context a;
    public final Executor c = Executors.newCachedThreadPool();
    public final e_2 d_4;
    public final e_2 e;
    public final e_2 f;
    public final k g;
    public final l h;

    public FirebaseRemoteConfig(Context context, String namespace) {
        a = context;
        d_4 = new e_2(context, namespace + "_fetch.json");
        e = new e_2(context, namespace + "_activate.json");
        f = new e_2(context, namespace + "_defaults.json");
        g = new k(new m(context.getSharedPreferences("frc_" + namespace + "_settings", Context.MODE_PRIVATE)), d_4, c);
        h = new l(e, f);
    }

    public long getLong(String key) {
        for (e_2 cache : new e_2[] {h.a, h.b}) {
            String value = l.b(cache, key);
            if (value != null) {
                try {
                    return Long.parseLong(value.trim());
                } catch (NumberFormatException ex) {
                    l.a(key, "Long");
                }
            }
        }
        return 0L;
    }

    public String getString(String key) {
        String value = l.b(h.a, key);
        if (value == null) {
            value = l.b(h.b, key);
        }
        return value == null ? "" : value;
    }
}
