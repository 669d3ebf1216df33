// Stand-in for the Yandex metrics service: logs its activation.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class YandexMetrica {
    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i("YandexMetrica", "activated");
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i("YandexMetrica", "activity tracking enabled");
    }
}
