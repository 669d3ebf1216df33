package com.alvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.alvitra.android.R;
import com.alvitra.cleaner.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startSetsUpTheAppAndOpensThePreScanScreen() throws Exception {
        TinyApp app = (TinyApp) RuntimeEnvironment.getApplication();
        assertSame(app, TinyApp.instance);
        assertEquals(3, TinyApp.channelCount);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("channel_13"));
        assertTrue(app.getSharedPreferences("notif_pref", Context.MODE_PRIVATE).getLong("notif_firstLaunch", -1) > 0);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("SCAN", ((TextView) activity.findViewById(R.id.tv_mainAction)).getText().toString());
        assertEquals("Tap to scan", ((TextView) activity.findViewById(R.id.tv_subAction)).getText().toString());
        assertEquals(5, activity.sizeCoefficient);
        System.out.println(ShadowLog.getLogsForTag("FirebaseAnalytics"));
    }
}
