// Stand-in for Firebase Messaging's service: a push delivered as an intent to the service reaches a(b_2).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import d.b.c.p.b_2;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            a(new b_2(intent.getExtras()));
        }
        return START_NOT_STICKY;
    }

    /** Called with each message. */
    public void a(b_2 message) {
    }
}
