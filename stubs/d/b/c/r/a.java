// Stand-in for what Firebase Remote Config runs once an activation is stored (packed name d.b.c.r.a).
package d.b.c.r;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import d.b.a.d.j.e;

public class a implements e {
    public final FirebaseRemoteConfig config;

    public a(FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public void a(Object activated) {
        Log.i("FirebaseRemoteConfig", "Activated the values fetched at " + ((d.b.c.r.h.f_2) activated).c);
    }
}
