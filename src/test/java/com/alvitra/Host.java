/*
 * Static helpers that the tests share. One local HTTPS server is started on first use and stays
 * up. It serves /config from remoteValues and /feed/ from feed, recording each feed query, and it
 * serves /image.png from a bundled drawable. relaunch points the remote-config fetch at /config
 * and waits for fipa to resolve. events counts analytics log lines, and runUntil pumps the main
 * looper in fake time until a condition holds.
 */
package com.alvitra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.InstallReferrerService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The host's part in the tests: a local HTTPS server for the remote values, the feed and its
 * images, the Play Store's referrer service, and waiting on the main looper.
 */
public class Host {
    /**
     * Cleared and refilled by each relaunch, then served at /config as a JSON object of string
     * values.
     */
    public static final Map<String, String> remoteValues = new HashMap<>();
    public static String feed = "[]";
    /**
     * Holds the raw query of the latest /feed/ request and stays null until one arrives. Tests
     * reset it to tell whether the feed was asked for.
     */
    public static String lastFeedQuery;
    private static HttpsServer server;

    /** The server's address, host and port, started on first use. */
    public static synchronized String address() throws Exception {
        if (server == null) {
            // One key store feeds both the key managers and the trust managers. The app's
            // connections therefore verify the server against its own certificate. The default
            // socket factory is replaced for every HttpsURLConnection in the JVM.
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(new FileInputStream("src/test/resources/localhost.p12"), "changeit".toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "changeit".toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
            // Port 0 lets the system pick a free port, which address() then reports.
            server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/config", exchange -> answer(exchange, new JSONObject(remoteValues).toString().getBytes(StandardCharsets.UTF_8)));
            server.createContext("/feed/", exchange -> {
                lastFeedQuery = exchange.getRequestURI().getRawQuery();
                answer(exchange, feed.getBytes(StandardCharsets.UTF_8));
            });
            server.createContext("/image.png", exchange -> answer(exchange, Files.readAllBytes(Paths.get("src/main/res/drawable/bg_scan.png"))));
            server.start();
        }
        return "localhost:" + server.getAddress().getPort();
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        // The exact body length is announced first, then the body is written. Closing the stream
        // ends the exchange.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Launches the app again with these remote values served, and waits until the fetched ones are
     * activated and fipa is resolved.
     */
    public static void relaunch(TinyApp app, String... keysAndValues) throws Exception {
        remoteValues.clear();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Keys and values alternate, so an odd count makes the last key read past the end of
            // the array and throw.
            remoteValues.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The property is cleared in the finally block, so a failed launch does not leave later
        // launches fetching from this server.
        System.setProperty("remoteconfig.url", "https://" + address() + "/config");
        app.getSharedPreferences("frc_firebase_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_developer_mode_enabled", true).commit();
        // The count is taken before the launch. One more fipa_ event, either fipa_true or
        // fipa_false, then shows this launch has resolved fipa.
        int resolved = events("fipa_");
        try {
            app.onCreate();
            runUntil(() -> events("fipa_") > resolved);
        } finally {
            System.clearProperty("remoteconfig.url");
        }
    }

    /** How many analytics events so far have a name starting with prefix. */
    public static int events(String prefix) {
        // Reads only lines logged under the FirebaseAnalytics tag. A prefix such as "fipa_"
        // matches both fipa_true and fipa_false.
        return (int) ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(log -> log.msg.startsWith(prefix)).count();
    }

    /** Waits until the work manager has enqueued or cancelled what it was given so far. */
    public static void settleWork(TinyApp app) {
        java.util.concurrent.CompletableFuture.runAsync(() -> { }, c.u.w.k.a(app).d.a).join();
    }

    /** Installs a Play Store whose referrer service answers referrer. */
    public static void installStore(Context context, String referrer) {
        ComponentName component = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = component.getPackageName();
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        ServiceInfo service = new ServiceInfo();
        service.packageName = store.packageName;
        service.name = component.getClassName();
        service.applicationInfo = store.applicationInfo;
        store.services = new ServiceInfo[] {service};
        // Installing the package lets the referrer client find the store. Binding to its referrer
        // component then yields InstallReferrerService, which answers with the given referrer.
        shadowOf(context.getPackageManager()).installPackage(store);
        shadowOf((android.app.Application) context.getApplicationContext())
                .setComponentNameAndServiceForBindService(component, new InstallReferrerService(referrer));
    }

    /** Runs the main looper, in steps of fake time, until the condition holds. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Makes at most 1000 rounds, each moving fake time by 50 ms and sleeping 10 ms of real
        // time, before it fails. That is 50 s of fake time and at least 10 s of real time. The
        // real sleep lets network and work threads move on between looper steps.
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
