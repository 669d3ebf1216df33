/*
 * Each incoming message, whatever its content, logs an analytics event and calls schedule(false)
 * on the shared NotificationScheduler, which is created here on first use.
 */
package com.alvitra.puff;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.alvitra.TinyApp;

import app.notification.NotificationScheduler;
import d.b.c.p.b_2;

public class MyMessagingService extends FirebaseMessagingService {
    @Override
    public void a(b_2 message) {
        TinyApp.instance.analytics.logEvent("message_received", null);
        if (NotificationScheduler.instance == null) {
            NotificationScheduler.instance = new NotificationScheduler();
        }
        NotificationScheduler.instance.schedule(false);
    }
}
