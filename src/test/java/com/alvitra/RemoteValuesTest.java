/*
 * Checks how remote values take effect. Before any relaunch the in-app defaults apply. After one,
 * the fetched values win, a value that can't be read as a number falls back to the default, and an
 * unknown key gives 0 or an empty string. The tests also check the fipa flag that each launch
 * resolves.
 */
package com.alvitra;

import static com.alvitra.Host.events;
import static com.alvitra.Host.relaunch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteValuesTest {
    private final TinyApp app = (TinyApp) RuntimeEnvironment.getApplication();

    @Test
    public void fetchedValuesAreActivatedAndReadBeforeTheDefaults() throws Exception {
        FirebaseRemoteConfig values = app.remoteConfig;
        assertEquals(5, values.getLong("jKoef"));
        assertFalse(app.fipaEnabled);

        relaunch(app, "jKoef", "7", "ep", "feed.example", "fipa", "true", "limit", "many");
        assertEquals(7, values.getLong("jKoef"));
        assertEquals("feed.example", values.getString("ep"));
        // "many" is not a number, so getLong falls back to the default for limit, 3.
        assertEquals(3, values.getLong("limit"));
        assertEquals(0, values.getLong("unknown"));
        assertEquals("", values.getString("unknown"));
        assertTrue(app.fipaEnabled);
        assertEquals(1, events("fipa_true"));
    }

    @Test
    public void fipaIsFalseForAFalseValueAndTakesTheDefaultForAnotherOne() throws Exception {
        relaunch(app, "fipa", "true");
        // "off" resolves fipa to false. "maybe" also ends false, because false is the default.
        // Each false launch logs fipa_false, two in total.
        relaunch(app, "fipa", "off");
        assertFalse(app.fipaEnabled);
        relaunch(app, "fipa", "true");
        relaunch(app, "fipa", "maybe");
        assertFalse(app.fipaEnabled);
        assertEquals(2, events("fipa_false"));
    }
}
