/*
 * Reads the install referrer once the referrer client connects, stores it on the application
 * object, and derives a campaign name from it when none is set yet. The campaign, or "no_campaign"
 * when none is found, is saved to preferences, and an analytics event records which case happened.
 */
package app.referrer;

import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.alvitra.TinyApp;

public class ReferrerHandler implements InstallReferrerStateListener {
    public final TinyApp tinyApp;
    public final InstallReferrerClient installClient;

    public ReferrerHandler(TinyApp app, InstallReferrerClient client) {
        tinyApp = app;
        installClient = client;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Any other setup response leaves referrer and campaign untouched.
        if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK)
            return;

        ReferrerDetails response;
        try {
            // A RemoteException or null details leave all state unchanged.
            response = installClient.getInstallReferrer();
            if(response == null)
                return;
        } catch (RemoteException e) {
            return;
        }

        tinyApp.referrer = response.getInstallReferrer();

        // The referrer is stored before applyIpaAttribution, which runs only while ipaState is -1.
        if(tinyApp.ipaState == -1)
            tinyApp.applyIpaAttribution();

        if (tinyApp.campaign == null) {
            // Take the first utm_campaign parameter; an empty value counts as no campaign
            String campaign = null;
            if (tinyApp.referrer != null) {
                for (String param : TextUtils.split(tinyApp.referrer, "&")) {
                    if (param.startsWith("utm_campaign=")) {
                        // Only the text between the first and second '=' is kept:
                        // "utm_campaign=spring%20sale" yields "spring sale", "utm_campaign=a=b"
                        // yields "a", and "utm_campaign=" has no pair[1].
                        String[] pair = param.split("=");
                        if (pair.length > 1 && !pair[1].trim().equals(""))
                            campaign = Uri.decode(pair[1]);
                        // Stops at this parameter even when its value was empty, so any later one
                        // is ignored.
                        break;
                    }
                }
            }
            tinyApp.campaign = campaign;

            if (tinyApp.campaign == null) {
                tinyApp.analytics.logEvent("noCampaignExtracted", null);
                // A null campaign is persisted as the literal "no_campaign".
                tinyApp.prefs.edit().putString(tinyApp.campaignKey, "no_campaign").apply();
            } else {
                tinyApp.analytics.logEvent("campaignExtracted", null);
                tinyApp.prefs.edit().putString(tinyApp.campaignKey, tinyApp.campaign).apply();
            }
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
