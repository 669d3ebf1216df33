/*
 * Background work that logs a wake-up event and, like the messaging service, drives the shared
 * NotificationScheduler through schedule(false).
 */
package com.alvitra.puff;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.notification.NotificationScheduler;

import com.alvitra.TinyApp;

public class NotifWorker extends Worker {

    public final String logTag = NotifWorker.class.getSimpleName();

    public NotifWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.i(logTag, "doWork");
        TinyApp.instance.analytics.logEvent("wakedUp", null);
        // Reuses the shared instance if the messaging service already made one, and creates one
        // only when none exists.
        if (NotificationScheduler.instance == null) {
            NotificationScheduler.instance = new NotificationScheduler();
        }
        NotificationScheduler.instance.schedule(false);
        // Success is returned unconditionally, so WorkManager does not retry this run.
        return Result.success();
    }
}
