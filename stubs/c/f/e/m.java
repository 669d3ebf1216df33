// Stand-in for androidx.core's notification manager wrapper (packed name c.f.e.m).
package c.f.e;

import android.app.NotificationManager;
import android.content.Context;

public class m {
    public final Context a;
    public final NotificationManager b;

    public m(Context context) {
        a = context;
        b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
