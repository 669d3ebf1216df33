// Stand-in for Firebase Remote Config's component (packed name d.b.c.r.f_2): one config a namespace.
package d.b.c.r;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
    private final Context context;
    private final Map<String, FirebaseRemoteConfig> configs = new HashMap<>();

    public f_2(Context context) {
        this.context = context;
    }

    public synchronized FirebaseRemoteConfig a(String namespace) {
        return configs.computeIfAbsent(namespace, name -> new FirebaseRemoteConfig(context, name));
    }
}
