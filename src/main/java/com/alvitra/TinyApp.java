package com.alvitra;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import c.f.e.m;
import c.o.a;
import c.u.o;
import c.u.w.r.p;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.alvitra.android.R;
import com.alvitra.puff.NotifWorker;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import app.referrer.ReferrerHandler;
import d.b.a.d.j.c0;
import d.b.a.d.j.g_2;
import d.b.a.d.j.i_2;
import d.b.c.r.f_2;
import d.b.c.r.h.e_2;
import d.b.c.r.h.k;
import d.b.c.r.h.l;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TinyApp extends Application {
    public SharedPreferences prefs;
    public FirebaseRemoteConfig remoteConfig;
    public NotificationManager notificationManager;
    public static int channelCount = 1;
    public FirebaseAnalytics analytics;
    public int channelMultiplier = -1;
    public static TinyApp instance;
    public boolean firstLaunch = false;
    public static boolean mainProcess;
    public String ipaKey = "ipa";
    public String campaignKey = "utmCampaign";

    public String referrer = null;
    public String substitution = null;
    public String campaign;
    public int ipaState = -1;
    public boolean fipaEnabled = false;

    @Override
    public void onCreate() {
        // All setup is skipped unless mainProcess is true, but super.onCreate below still runs
        // either way.
        if(mainProcess) {
            instance = this;
            analytics = FirebaseAnalytics.getInstance(this);
            YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build());
            // Automatic tracking of user activity.
            YandexMetrica.enableActivityAutoTracking(this);

            prefs = getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
            ipaState = prefs.getInt(ipaKey, -1);
            campaign = prefs.getString(campaignKey,null);
            // The install referrer is queried only while the attribution state or the campaign has
            // not yet been stored.
            if(ipaState == -1 || campaign == null){
                final InstallReferrerClient client = InstallReferrerClient.newBuilder(this).build();
                client.startConnection(new ReferrerHandler(this, client));
            }

            d.b.c.c_2 firebaseApp = d.b.c.c_2.f();
            firebaseApp.a();
            FirebaseRemoteConfig config = firebaseApp.d_4.a(f_2.class).a("firebase");
            remoteConfig = config;

            // Read the default values from the XML resource
            Context configContext = config.a;
            HashMap<String, String> defaults = new HashMap<>();
            try {
                Resources resources = configContext.getResources();
                if (resources == null) {
                    Log.e("FirebaseRemoteConfig",
                            "Could not find the resources of the current context while trying to set defaults from an XML.");
                } else {
                    XmlResourceParser xml = resources.getXml(R.xml.remote_config_defaults);
                    int eventType = xml.getEventType();
                    String currentTag = null;
                    String key = null;
                    String value = null;
                    for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                        if (eventType == XmlPullParser.START_TAG) {
                            currentTag = xml.getName();
                        } else if (eventType == XmlPullParser.END_TAG) {
                            if (xml.getName().equals("entry")) {
                                if (key != null && value != null) {
                                    defaults.put(key, value);
                                } else {
                                    Log.w("FirebaseRemoteConfig",
                                            "An entry in the defaults XML has an invalid key and/or value tag.");
                                }
                                key = null;
                                value = null;
                            }
                            // Clearing the tag at every end tag makes text between tags, such as
                            // whitespace, get ignored.
                            currentTag = null;
                        } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                            switch (currentTag) {
                                case "key":
                                    key = xml.getText();
                                    break;
                                case "value":
                                    value = xml.getText();
                                    break;
                                default:
                                    Log.w("FirebaseRemoteConfig",
                                            "Encountered an unexpected tag while parsing the defaults XML.");
                                    break;
                            }
                        }
                    }
                }
            } catch (XmlPullParserException | IOException ex) {
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", ex);
            }
            try {
                d.b.c.r.h.f_2.b_2 builder = d.b.c.r.h.f_2.a();
                builder.a = new JSONObject(defaults);
                d.b.c.r.h.f_2 defaultsContainer = builder.a();
                e_2 defaultsCache = config.f;
                defaultsCache.b(defaultsContainer);
                defaultsCache.a(defaultsContainer, false);
            } catch (JSONException ex) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", ex);
            }

            // Fetch, honouring the stored minimum fetch interval
            k fetchHandler = remoteConfig.g;
            // Falls back to k.j when no interval has been stored.
            long minimumFetchInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", k.j);
            // Developer mode forces an interval of 0, so every launch fetches.
            long fetchInterval = fetchHandler.h.a.getBoolean("is_developer_mode_enabled", false) ? 0L : minimumFetchInterval;
            g_2 fetchTask = fetchHandler.f.b()
                    .b(fetchHandler.c, previousTask -> k.a(fetchHandler, fetchInterval, previousTask))
                    .a(d.b.c.r.b_2.a);
            d.b.a.d.j.c_2 onFetchComplete = task -> {
                if (task.d()) {
                    // Activate the fetched values if they differ from the active ones
                    FirebaseRemoteConfig current = remoteConfig;
                    d.b.c.r.h.f_2 fetched = current.d_4.c();
                    boolean fipa = true;
                    if (fetched != null) {
                        d.b.c.r.h.f_2 active = current.e.c();
                        // Activation happens only when nothing is active yet or the fetched data
                        // differs, so an unchanged fetch leaves the active cache alone.
                        if (active == null || !fetched.c.equals(active.c)) {
                            e_2 activatedCache = current.e;
                            activatedCache.b(fetched);
                            activatedCache.a(fetched, false).a(current.c, new d.b.c.r.a(current));
                        }
                    }
                    // The substitution is read only while attribution is still unresolved.
                    // applyIpaAttribution returns early if the referrer has not arrived yet.
                    if(ipaState == -1){
                        substitution = remoteConfig.getString("subst");
                        applyIpaAttribution();
                    }
                    // Boolean value of "fipa": active value first, then the default
                    l getHandler = remoteConfig.h;
                    String activeValue = l.b(getHandler.a, "fipa");
                    // fipa starts true. An active value matching l.c keeps it true and one
                    // matching l.d makes it false. Any other active value, or none, defers to the
                    // default, and a missing or non-matching default gives false.
                    resolve: {
                        if (activeValue != null) {
                            if (l.c.matcher(activeValue).matches()) {
                                break resolve;
                            }
                            if (l.d.matcher(activeValue).matches()) {
                                fipa = false;
                                break resolve;
                            }
                        }
                        String defaultValue = l.b(getHandler.b, "fipa");
                        if (defaultValue != null) {
                            if (!l.c.matcher(defaultValue).matches()) {
                                if (!l.d.matcher(defaultValue).matches()) {
                                    l.a("fipa", "Boolean");
                                }
                                fipa = false;
                            }
                        } else {
                            l.a("fipa", "Boolean");
                            fipa = false;
                        }
                    }
                    fipaEnabled = fipa;
                    if(fipaEnabled){
                        this.analytics.logEvent("fipa_true", null);
                    }else{
                        this.analytics.logEvent("fipa_false", null);
                    }
                }
            };
            ((c0) fetchTask).a(i_2.a, onFetchComplete);
            // The fetch listener above runs later, so this may read the values active before this
            // fetch. The cast drops any high bits of the long.
            channelCount = (int)remoteConfig.getLong("limit");
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            m compatManager = new m(this);
            boolean areEnabled;
            int sdk = Build.VERSION.SDK_INT;
            // API 24+ asks the system directly. API 19–23 reads the app op by reflection, where
            // mode 0 means allowed. Any reflection failure, and API below 19, count as enabled.
            if (sdk >= Build.VERSION_CODES.N) {
                areEnabled = compatManager.b.areNotificationsEnabled();
            } else if (sdk >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager appOps = (AppOpsManager) compatManager.a.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = compatManager.a.getApplicationInfo();
                String packageName = compatManager.a.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                try {
                    Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                    areEnabled = (Integer) appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                            .invoke(appOps,
                                    appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class),
                                    uid, packageName) == 0;
                } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException ex) {
                    areEnabled = true;
                }
            } else {
                areEnabled = true;
            }

            if(areEnabled) {
                instance.analytics.logEvent("n_allowed",null);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if(notificationManager == null)
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Reloaded from prefs so channel names below use the stored multiplier.
                    channelMultiplier = prefs.getInt("extra_mult", 0);
                    List<String> channelIDs = new ArrayList<>();
                    boolean anyChannelBlocked = false;
                    for (int i = 0; i < channelCount; i++) {
                        // IDs are "channel_" + (channelCount * multiplier + i + 11). With count 3
                        // and multiplier 0 they are channel_11 to channel_13.
                        String id = channelName(i + 11);
                        NotificationChannel channel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_DEFAULT);
                        channelIDs.add(id);
                        notificationManager.createNotificationChannel(channel);

                        NotificationChannel createdChannel = notificationManager.getNotificationChannel(id);
                        boolean isCreated = true;
                        if (createdChannel == null) isCreated = false;
                        else {
                            if (createdChannel.getImportance() == NotificationManager.IMPORTANCE_NONE)
                                isCreated = false;
                        }
                        // Set when any channel is absent after creation or has importance NONE.
                        if (!isCreated) anyChannelBlocked = true;
                    }
                    // Android keeps an existing channel's importance when it is created again, so
                    // new IDs are needed. Bumping the multiplier from 0 to 1 with count 3 moves
                    // channel_11..13 to channel_14..16, recreated at LOW importance.
                    if (anyChannelBlocked) {
                        channelMultiplier += 1;
                        prefs.edit().putInt("extra_mult", channelMultiplier).apply();

                        for (int i = 0; i < channelCount; i++) {
                            // Deletes the old ID; channelName now returns the new one because the
                            // multiplier was already raised.
                            notificationManager.deleteNotificationChannel(channelIDs.get(i));
                            String id = channelName(i + 11);
                            NotificationChannel channel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_LOW);
                            notificationManager.createNotificationChannel(channel);
                        }
                    }
                }
                // True only while no first-launch timestamp is stored, and the timestamp is
                // written once.
                firstLaunch = prefs.getLong("notif_firstLaunch", -1) == -1;
                if(firstLaunch){
                    prefs.edit().putLong("notif_firstLaunch", System.currentTimeMillis()).apply();
                }
                // The period and both delays are taken as milliseconds; the toMillis call below
                // leaves the value unchanged.
                o.a requestBuilder = new o.a(NotifWorker.class, remoteConfig.getLong("checkTime"), TimeUnit.MILLISECONDS);
                requestBuilder.d.add("notifWorker_tag");
                // firstDelay applies only on the first launch, delay on later ones.
                long initialDelay = this.firstLaunch ? remoteConfig.getLong("firstDelay") : remoteConfig.getLong("delay");
                requestBuilder.c_4.g = TimeUnit.MILLISECONDS.toMillis(initialDelay);
                c.u.w.k workManager = c.u.w.k.a(this);
                long prevTime = prefs.getLong("extra_delay", -1);
                long prevChecktime = prefs.getLong("extra_checktime", -1);
                long newTime = initialDelay;
                long newChecktime = remoteConfig.getLong("checkTime");

                // KEEP leaves an existing schedule running when neither the delay nor the check
                // time changed. Otherwise the work is replaced and the new pair stored for the
                // next comparison.
                c.u.f_2 policy = (prevTime == newTime && prevChecktime == newChecktime) ? c.u.f_2.KEEP : c.u.f_2.REPLACE;
                if(policy == c.u.f_2.REPLACE){
                    prefs.edit().putLong("extra_delay", newTime).putLong("extra_checktime",newChecktime).apply();
                }

                // Build the periodic request
                if (requestBuilder.a && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestBuilder.c_4.j.c_4) {
                    throw new IllegalArgumentException("Cannot set backoff criteria on an idle mode job");
                }
                p workSpec = requestBuilder.c_4;
                if (workSpec.q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && workSpec.j.c_4) {
                    throw new IllegalArgumentException("Cannot run in foreground with an idle mode constraint");
                }
                o request = new o(requestBuilder);
                // After the request is built, the builder gets a fresh id and a new p, so it no
                // longer shares them with the request.
                requestBuilder.b = UUID.randomUUID();
                requestBuilder.c_4 = new p(requestBuilder.c_4);
                requestBuilder.c_4.a_5 = requestBuilder.b.toString();

                // Enqueue it as unique work
                c.u.g_2 workPolicy = policy == c.u.f_2.KEEP ? c.u.g_2.KEEP : c.u.g_2.REPLACE;
                // The unique name means at most one chain under this name, with KEEP or REPLACE
                // deciding between old and new.
                c.u.w.f_2 continuation = new c.u.w.f_2(workManager, "notifWorker_name", workPolicy,
                        Collections.singletonList(request));
                // If this continuation is already enqueued, only its ids are logged.
                if (!continuation.h) {
                    c.u.w.s.e_2 enqueueRunnable = new c.u.w.s.e_2(continuation);
                    ((c.u.w.s.q.b_2) continuation.a.d).a.execute(enqueueRunnable);
                    continuation.i = enqueueRunnable.b_4;
                } else {
                    c.u.l.a().d(c.u.w.f_2.j,
                            String.format("Already enqueued work ids (%s)", TextUtils.join(", ", continuation.e)));
                }
            }else {
                instance.analytics.logEvent("n_notAllowed",null);
                c.u.w.k workManager = c.u.w.k.a(this);
                // With notifications off, a c_2 runnable built from the work manager runs on the
                // same executor used for enqueueing.
                c.u.w.s.c_2 cancelRunnable = new c.u.w.s.c_2(workManager);
                ((c.u.w.s.q.b_2) workManager.d).a.execute(cancelRunnable);
            }
        }
        // Runs after all setup, and also in processes where mainProcess is false.
        super.onCreate();
    }

    public final void applyIpaAttribution(){
        // Nothing is stored until both the referrer and a non-default substitution are known, so
        // the lookup is retried on a later launch.
        if(referrer == null || substitution == null || substitution.equals("default_value")) return;
        if(referrer.contains(substitution)){
            ipaState = 1;
            analytics.logEvent("ipa_true",null);
        }else{
            ipaState = 0;
            analytics.logEvent("ipa_false",null);
        }
        // Once 0 or 1 is stored, onCreate no longer queries the referrer for it, although a
        // missing campaign still triggers the query.
        prefs.edit().putInt(ipaKey, ipaState).apply();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, right after the base context is attached.
        a.b(this);
        mainProcess = getPackageName().equals(getProcessName());
    }

    public String channelName(int i) {
        // Reads the stored multiplier on first use when onCreate has not set it yet.
        if (channelMultiplier == -1) {
            channelMultiplier = prefs.getInt("extra_mult", 0);
        }
        return "channel_" + (channelCount * channelMultiplier + i);
    }
}
