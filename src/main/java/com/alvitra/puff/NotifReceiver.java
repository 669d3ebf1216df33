/*
 * Handles a notification broadcast: it opens the link carried in the intent when asked to, then
 * drops the stored time entry for the notification id.
 */
package com.alvitra.puff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class NotifReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getBooleanExtra("extra_redirect", false)) {
            String url = intent.getStringExtra("extra_link");
            Intent i = new Intent(Intent.ACTION_VIEW);
            // A receiver context has no activity task, so the new-task flag is needed to start the
            // viewer.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        }

        int id = intent.getIntExtra("extra_notif", -1);
        // Only positive ids remove an entry; the default -1, and also 0, leave "notif_pref"
        // untouched.
        if (id > 0) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
            sharedPreferences.edit().remove("notif_time_" + id).apply();
        }
    }
}
