/*
 * Tests of scanning and cleaning on MainActivity over a temporary storage volume. setUp writes a
 * log file, a plain file and a thumbnail, and registers a fake media store listing the thumbnail.
 * Tests install a launchable app with external cache bytes, grant the storage permissions and
 * press the single button, which scans first and cleans after. They read the shown sizes, each
 * scaled by the default coefficient 5. Permission answers and the privacy menu are covered too.
 */
package com.alvitra.cleaner;

import static com.alvitra.Host.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.widget.TextView;

import com.alvitra.android.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder volume = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private File cache, log, thumbnail;

    @Before
    public void setUp() throws Exception {
        // Storage must be mounted and the temporary folder added as a volume for the scan to walk
        // these files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("volume", volume.getRoot(), "Volume", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        // The 2000-byte .LOG file counts as a log and the 700-byte image as a thumbnail. The
        // 500-byte notes.txt is in no group, as the totals show.
        log = write(new File(volume.getRoot(), "logs/app.LOG"), 2000);
        write(new File(volume.getRoot(), "notes.txt"), 500);
        thumbnail = write(new File(volume.getRoot(), "thumbs/1.jpg"), 700);
        // The thumbnail list is static and outlives each test, so it is reset here.
        MediaStoreFake.thumbnails.clear();
        MediaStoreFake.thumbnails.add(thumbnail.getPath());
        // Registered under the MediaStore authority, so the app's thumbnail queries and deletes
        // reach this fake.
        Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static File write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /** A launchable app with bytes in its external cache folder. */
    private void installGame(int cacheBytes) throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = game.packageName;
        launcher.activityInfo.name = "com.example.game.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.packageName), launcher);
        // The cache sits under Android/data/<package>/cache in the external storage folder, not in
        // the temporary volume.
        cache = write(new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.game/cache/img/1.tmp"), cacheBytes);
    }

    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private String shown(int value, int unit) {
        // Joins the value and unit views with a space, the form that size() returns from
        // formatShortFileSize.
        return text(value) + " " + text(unit);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String size(long bytes) {
        return Formatter.formatShortFileSize(app, bytes);
    }

    /** The media store's thumbnails, image ones only. */
    public static class MediaStoreFake extends ContentProvider {
        /**
         * Each entry is returned as one row's path. A null entry gives a row whose path is empty.
         */
        static final List<String> thumbnails = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the external thumbnails URI yields rows, each in the DATA column. Any other URI
            // gets an empty cursor.
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Thumbnails.DATA});
            if (uri.equals(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI)) {
                thumbnails.forEach(path -> rows.addRow(new Object[] {path}));
            }
            return rows;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // On the thumbnails URI, every row is removed whatever the selection, and the count
            // taken before removal is returned. Other URIs remove nothing and return 0.
            int count = uri.equals(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI) ? thumbnails.size() : 0;
            thumbnails.removeIf(path -> count > 0);
            return count;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void scan() throws Exception {
        // The progress text reaching "100%" marks the end of the scan, before the button turns to
        // CLEAN.
        activity.scanButton.performClick();
        runUntil(() -> text(R.id.tv_mainAction).equals("100%"));
    }

    @Test
    public void scanShowsTheFoundBytesTimesJKoefAndTurnsTheButtonToClean() throws Exception {
        installGame(3000);
        grant();
        scan();
        assertEquals(size(3000 * 5), shown(R.id.tv_cacheVal, R.id.tv_cacheSize));
        assertEquals(size(2000 * 5), shown(R.id.tv_logVal, R.id.tv_logSize));
        assertEquals(size(700 * 5), shown(R.id.tv_thumbVal, R.id.tv_thumbSize));
        assertEquals(size(5700 * 5), shown(R.id.tv_junkVal, R.id.tv_junkSize));
        runUntil(() -> text(R.id.tv_mainAction).equals("CLEAN"));
        assertEquals("Tap to clean", text(R.id.tv_subAction));
    }

    @Test
    public void scanWithNoAppCacheSaysNothingFoundAndGoesBackToPreScan() throws Exception {
        grant();
        activity.scanButton.performClick();
        runUntil(() -> "Nothing found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("SCAN", text(R.id.tv_mainAction));
        assertEquals(shown(R.id.tv_junkVal, R.id.tv_junkSize), "0 MB");
        assertFalse(activity.scanning);
    }

    @Test
    public void aSecondScanShowsOnlyWhatItFinds() throws Exception {
        grant();
        activity.scanButton.performClick();
        runUntil(() -> "Nothing found".equals(ShadowToast.getTextOfLatestToast()));
        installGame(3000);
        // The log is deleted and the thumbnail path is null, so only the 3000-byte cache is
        // counted. The old log and thumbnail values are not carried over, and both groups show 0.
        log.delete();
        // A thumbnail row whose path is empty.
        MediaStoreFake.thumbnails.set(0, null);
        scan();
        assertEquals(size(3000 * 5), shown(R.id.tv_cacheVal, R.id.tv_cacheSize));
        assertEquals(size(0), shown(R.id.tv_logVal, R.id.tv_logSize));
        assertEquals(size(0), shown(R.id.tv_thumbVal, R.id.tv_thumbSize));
        assertEquals(size(3000 * 5), shown(R.id.tv_junkVal, R.id.tv_junkSize));
    }

    @Test
    public void cleanDeletesWhatTheScanFoundAndOpensTheResult() throws Exception {
        installGame(3000);
        grant();
        scan();
        runUntil(() -> text(R.id.tv_mainAction).equals("CLEAN"));
        // In the CLEAN state the button deletes the found files and empties the fake thumbnails.
        // It opens ResultActivity with extra_amount 28500, leaves notes.txt and goes back to SCAN.
        activity.scanButton.performClick();
        runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(5700 * 5, result.getLongExtra("extra_amount", -1));
        assertFalse(cache.exists());
        assertFalse(log.exists());
        assertTrue(new File(volume.getRoot(), "notes.txt").exists());
        assertTrue(MediaStoreFake.thumbnails.isEmpty());
        runUntil(() -> text(R.id.tv_mainAction).equals("SCAN"));
        assertEquals("Tap to scan", text(R.id.tv_subAction));
    }

    /** Answers the pending request for both as the permission dialog does. */
    private void answer(String[] asked, int... results) {
        // Builds the result intent that the system permission screen returns and delivers it to
        // the pending request for result.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    public void permissionAnswerStartsTheRunOnlyWhenBothAreGranted() {
        activity.scanButton.performClick();
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without the permissions, a tap requests both with request code 1122 and starts nothing,
        // so the button stays enabled.
        assertEquals(1122, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(activity.scanButton.isEnabled());

        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        // A result under another request code, and a grant that comes with one denial, each leave
        // the run unstarted. Only the grant of both disables the button and starts a scan.
        activity.onRequestPermissionsResult(7, asked, new int[] {granted, granted});
        answer(asked, granted, denied);
        assertTrue(activity.scanButton.isEnabled());
        // After a refusal the next tap asks again, for a scan and not a clean.
        activity.scanButton.performClick();
        answer(asked, granted, granted);
        assertFalse(activity.scanButton.isEnabled());
        assertTrue(activity.scanning);
    }

    @Test
    public void privacyOpensThePolicyOrSaysNoAppFound() {
        // With no activity that resolves the policy's view intent, a tap shows "No app found" and
        // starts nothing. Once a browser resolves that intent, the started activity carries the
        // policy URI.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.privacy));
        assertEquals("No app found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.privacy));
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
