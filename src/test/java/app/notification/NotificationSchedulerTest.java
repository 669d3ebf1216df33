/*
 * Robolectric tests that drive the notification path of the app from start to end. Host serves the
 * feed and remote values over local HTTPS, and relaunch makes those values take effect. Each test
 * then fires a push, a worker run or a direct schedule call. It checks the posted notifications,
 * their channels and layouts, the slot times stored in notif_pref and the logged analytics events.
 * Before each test the recorded feed query and the scheduler singleton are cleared, so no test
 * sees another's leftovers.
 */
package app.notification;

import static com.alvitra.Host.address;
import static com.alvitra.Host.events;
import static com.alvitra.Host.relaunch;
import static com.alvitra.Host.runUntil;
import static com.alvitra.Host.settleWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alvitra.Host;
import com.alvitra.TinyApp;
import com.alvitra.android.R;
import com.alvitra.puff.MyMessagingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationSchedulerTest {
    private final TinyApp app = (TinyApp) RuntimeEnvironment.getApplication();
    /**
     * The app keeps extra_mult, extra_delay, extra_checktime and one notif_time_<id> per slot in
     * these preferences, and the tests read them from here.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /**
     * With the query cleared, a null query after a test proves the feed was never requested. With
     * the instance cleared, the next schedule builds a fresh scheduler.
     */
    @Before
    public void setUp() {
        Host.lastFeedQuery = null;
        NotificationScheduler.instance = null;
    }

    /**
     * The icon and image point at the local server's /image.png, so image loading goes through the
     * same HTTPS setup as the feed. The link is example.org plus the title, which the tap test
     * expects to see opened.
     */
    private static JSONObject item(String title) throws Exception {
        String image = "https://" + address() + "/image.png";
        return new JSONObject().put("title", title).put("description", "About " + title)
                .put("icon", image).put("image", image).put("link", "https://example.org/" + title);
    }

    /**
     * Replaces the whole feed that Host answers with, keeping items in the given order. The worker
     * test shows that only the first item gets posted.
     */
    private static void serve(String... titles) throws Exception {
        JSONArray items = new JSONArray();
        for (String title : titles) {
            items.put(item(title));
        }
        Host.feed = items.toString();
    }

    /** Launches again with notifications on all day, the feed at the local server. */
    private void launchWith(String... keysAndValues) throws Exception {
        // The base pairs come first and the caller's pairs are appended after them. relaunch puts
        // them into a map in order, so a later pair overrides a base one with the same key. For
        // example, launchWith("fipa", "false") serves fipa=false.
        String[] values = {"ep", address(), "fipa", "true", "wakeTime", "0", "sleepTime", "86400000"};
        String[] all = java.util.Arrays.copyOf(values, values.length + keysAndValues.length);
        System.arraycopy(keysAndValues, 0, all, values.length, keysAndValues.length);
        relaunch(app, all);
    }

    private String title(int id) {
        return shadowOf(manager).getNotification(id).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /**
     * Starts the messaging service with a "from" extra of "feed" and sends it one start command,
     * as a received push would.
     */
    private void push() {
        Robolectric.buildService(MyMessagingService.class, new Intent().putExtra("from", "feed")).create().startCommand(0, 1);
    }

    /**
     * The first launch created channel_11 to channel_13 at default importance. Blocking one of
     * them and running onCreate again sets extra_mult to 1. It also creates three new channels at
     * low importance, so slot 11 now maps to channel_14.
     */
    @Test
    public void channelsMoveToNewIdsAtLowImportanceWhenOneIsBlocked() {
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel("channel_11").getImportance());
        assertNull(manager.getNotificationChannel("channel_14"));
        manager.getNotificationChannel("channel_12").setImportance(NotificationManager.IMPORTANCE_NONE);
        app.onCreate();
        assertEquals(1, prefs.getInt("extra_mult", 0));
        for (String id : new String[] {"channel_14", "channel_15", "channel_16"}) {
            assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(id).getImportance());
        }
        assertEquals("channel_14", app.channelName(11));
    }

    @Test
    public void workerRunsAfterTheDelayThenEachCheckTimeAndIsReplacedOnlyWhenThoseChange() throws Exception {
        assertEquals(600000, prefs.getLong("extra_delay", -1));
        // A launch reads the values that the launch before it activated.
        relaunch(app, "delay", "100", "checkTime", "150");
        relaunch(app, "delay", "100", "checkTime", "150");
        settleWork(app);
        // The entry stored under the unique work name is kept so that later launches can be
        // compared to it by identity.
        List<?> schedule = c.u.w.k.a(app).work.get("notifWorker_name");
        // Two wake-ups show the worker ran once after the delay and again after the check time.
        runUntil(() -> events("wakedUp") >= 2);

        relaunch(app, "delay", "100", "checkTime", "150");
        settleWork(app);
        // An unchanged delay and check time leave the very same entry, so the work was not
        // enqueued again.
        assertSame(schedule, c.u.w.k.a(app).work.get("notifWorker_name"));
        relaunch(app, "delay", "100", "checkTime", "3600000");
        relaunch(app, "delay", "100", "checkTime", "3600000");
        settleWork(app);
        // A new check time replaces the entry and is stored as extra_checktime.
        assertNotSame(schedule, c.u.w.k.a(app).work.get("notifWorker_name"));
        assertEquals(3600000, prefs.getLong("extra_checktime", -1));
    }

    @Test
    public void workerRunPostsTheFirstFeedItemAsABigPicture() throws Exception {
        serve("First", "Second");
        launchWith("type", "1", "delay", "0", "checkTime", "3600000");
        launchWith("type", "1", "delay", "0", "checkTime", "3600000");
        runUntil(() -> shadowOf(manager).size() == 1);
        Notification posted = shadowOf(manager).getNotification(11);
        assertEquals("First", title(11));
        assertEquals(Notification.BigPictureStyle.class.getName(), posted.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("channel_11", posted.getChannelId());
        // The message carries the query string, so a failure shows what the feed request actually
        // sent.
        assertTrue(Host.lastFeedQuery, Host.lastFeedQuery.startsWith("auth=YOUR_AUTH_KEY&appid=YOUR_APP_ID&userid="));
        assertTrue(prefs.getLong("notif_time_11", -1) > 0);
        assertEquals(1, events("data_loaded"));
    }

    @Test
    public void pushPostsTheFeedItemInTheImageOnlyLayout() throws Exception {
        serve("Pushed");
        launchWith("type", "2");
        push();
        runUntil(() -> shadowOf(manager).size() == 1);
        Notification posted = shadowOf(manager).getNotification(11);
        assertEquals(R.layout.notif_def_small, posted.contentView.getLayoutId());
        assertEquals(R.layout.notif_def_big_imageonly, posted.bigContentView.getLayoutId());
        assertEquals(1, events("message_received"));
    }

    @Test
    public void pushPostsNothingWhenNotEnabledOrOutsideWorkingHoursOrTheLoadFails() throws Exception {
        serve("Unseen");
        launchWith("fipa", "false");
        push();
        // A wake time equal to the sleep time leaves no hour of the day open. Together with fipa
        // off in the launch before, this means neither push may reach the feed.
        launchWith("wakeTime", "86400000");
        push();
        // There is no event to wait for here, so a fixed pause gives any wrongly started load time
        // to show up as a recorded query.
        Thread.sleep(300);
        assertNull(Host.lastFeedQuery);

        // An empty array gives the load no item, so it ends in data_error and nothing is posted.
        Host.feed = "[]";
        launchWith();
        push();
        runUntil(() -> events("data_error") == 1);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void layoutFollowsTypeAndSlotsGoToTheLowestFreeElseTheExpired() throws Exception {
        serve("A");
        // The huge lifeTime keeps the first two posts from expiring. Type 4 yields three actions,
        // and type 3 goes to slot 12 because slot 11 is taken.
        launchWith("type", "4", "lifeTime", "10000000000000", "checkTime", "3600000");
        new NotificationScheduler().schedule(true);
        runUntil(() -> shadowOf(manager).size() == 1);
        assertEquals(3, shadowOf(manager).getNotification(11).actions.length);

        serve("B");
        launchWith("type", "3", "lifeTime", "10000000000000", "checkTime", "3600000");
        new NotificationScheduler().schedule(true);
        runUntil(() -> shadowOf(manager).size() == 2);
        assertEquals(R.layout.notif_def_big, shadowOf(manager).getNotification(12).bigContentView.getLayoutId());

        serve("C");
        // With lifeTime 1000 and fake time moved on by 1 s, the earlier posts count as expired.
        // The test then expects exactly one notification, titled C.
        launchWith("type", "1", "lifeTime", "1000", "checkTime", "900");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        new NotificationScheduler().schedule(true);
        runUntil(() -> shadowOf(manager).size() == 1);
        assertEquals("C", shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void tapOpensTheLinkAndDismissClearsTheSlotTime() throws Exception {
        serve("Tapped");
        launchWith("type", "3");
        push();
        runUntil(() -> shadowOf(manager).size() == 1);
        Notification posted = shadowOf(manager).getNotification(11);
        // The content intent reaches NotifReceiver, which starts an ACTION_VIEW activity on the
        // item's link. The delete intent removes that slot's stored time.
        posted.contentIntent.send();
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/Tapped", opened.getDataString());

        assertTrue(prefs.contains("notif_time_11"));
        posted.deleteIntent.send();
        runUntil(() -> !prefs.contains("notif_time_11"));
    }
}
