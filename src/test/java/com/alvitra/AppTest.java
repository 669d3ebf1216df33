/*
 * Tests of app start-up and of the two cleaner screens. They cover what TinyApp.onCreate sets up:
 * the singleton, analytics, remote-config defaults, notification channels, the first-launch time
 * and the unique notification work. They also check the pre-scan state of MainActivity, and how
 * ResultActivity shows its amount and closes.
 */
package com.alvitra;

import static com.alvitra.Host.events;
import static com.alvitra.Host.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.text.format.Formatter;
import android.widget.TextView;

import com.alvitra.android.R;
import com.alvitra.cleaner.MainActivity;
import com.alvitra.cleaner.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final TinyApp app = (TinyApp) RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startSetsUpTheAppAndOpensThePreScanScreen() throws Exception {
        assertSame(app, TinyApp.instance);
        assertFalse(ShadowLog.getLogsForTag("YandexMetrica").isEmpty());
        assertEquals(1, events("n_allowed"));
        assertEquals("default_value", app.remoteConfig.getString("subst"));
        assertEquals(3, TinyApp.channelCount);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("channel_13"));
        assertTrue(app.getSharedPreferences("notif_pref", Context.MODE_PRIVATE).getLong("notif_firstLaunch", -1) > 0);
        // The work is enqueued in the background, so the test waits on the looper until the entry
        // appears.
        runUntil(() -> c.u.w.k.a(app).work.containsKey("notifWorker_name"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("SCAN", text(activity, R.id.tv_mainAction));
        assertEquals("Tap to scan", text(activity, R.id.tv_subAction));
        assertEquals("0", text(activity, R.id.tv_junkVal));
        assertEquals("MB", text(activity, R.id.tv_cacheSize));
        // This coefficient equals the default jKoef of 5. MainActivityTest expects every scanned
        // size to be multiplied by it.
        assertEquals(5, activity.sizeCoefficient);
    }

    @Test
    public void startWithNotificationsOffCancelsAllWork() throws Exception {
        runUntil(() -> c.u.w.k.a(app).work.containsKey("notifWorker_name"));
        // With notifications turned off, a second onCreate logs n_notAllowed and leaves the work
        // manager with no work at all.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        app.onCreate();
        assertEquals(1, events("n_notAllowed"));
        runUntil(() -> c.u.w.k.a(app).work.isEmpty());
    }

    @Test
    public void resultScreenShowsItsAmountAndClosesOnOkOrHome() {
        // For 25000 bytes, the value and unit views joined by a space must equal
        // formatShortFileSize. Without an amount in the intent, the value shows 0. The OK button
        // and the home item both finish the screen.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, ResultActivity.newIntent(app, 25000)).setup().get();
        assertEquals(Formatter.formatShortFileSize(app, 25000), text(result, R.id.tv_junkVal) + " " + text(result, R.id.tv_junkSize));
        result.findViewById(R.id.bt_ok).performClick();
        assertTrue(result.isFinishing());

        ResultActivity empty = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals("0", text(empty, R.id.tv_junkVal));
        empty.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(empty.isFinishing());
    }
}
