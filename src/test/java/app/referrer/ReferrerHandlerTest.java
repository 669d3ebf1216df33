/*
 * Tests of the install-referrer handling. Host installs a store whose referrer service answers a
 * fixed referrer string, and each test relaunches with a subst remote value. The tests then read
 * what the app saved in notif_pref: the utm_campaign value and the ipa flag, with its analytics
 * event.
 */
package app.referrer;

import static com.alvitra.Host.events;
import static com.alvitra.Host.installStore;
import static com.alvitra.Host.relaunch;
import static com.alvitra.Host.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvitra.TinyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferrerHandlerTest {
    private final TinyApp app = (TinyApp) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);

    @Test
    public void campaignIsStoredAndIpaIsOneOnceSubstIsKnownAndInTheReferrer() throws Exception {
        // The campaign is stored URL-decoded, and the first of the two utm_campaign values wins.
        // While subst keeps its default, no ipa is written yet.
        installStore(app, "utm_source=partner&utm_campaign=summer%20sale&utm_campaign=later");
        relaunch(app, "subst", "default_value");
        runUntil(() -> prefs.contains("utmCampaign"));
        assertEquals("summer sale", prefs.getString("utmCampaign", null));
        assertFalse(prefs.contains("ipa"));

        // Once subst matches utm_source, ipa is stored as 1 and ipa_true is logged exactly once.
        relaunch(app, "subst", "partner");
        runUntil(() -> prefs.contains("ipa"));
        assertEquals(1, prefs.getInt("ipa", -1));
        assertEquals(1, events("ipa_true"));

        // Running onCreate again after the referrer was handled binds no further service
        // connection.
        int connections = shadowOf(app).getBoundServiceConnections().size();
        app.onCreate();
        assertEquals(connections, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void referrerWithoutCampaignOrSubstStoresNoCampaignAndIpaZero() throws Exception {
        // An empty utm_campaign is stored as "no_campaign". A utm_source of "other" does not match
        // the subst value "partner", so ipa is 0.
        installStore(app, "utm_source=other&utm_campaign=");
        relaunch(app, "subst", "partner");
        runUntil(() -> prefs.contains("ipa") && prefs.contains("utmCampaign"));
        assertEquals("no_campaign", prefs.getString("utmCampaign", null));
        assertEquals(0, prefs.getInt("ipa", -1));
        assertEquals(1, events("ipa_false"));
    }
}
