/*
 * Measures and then deletes three kinds of reclaimable storage: the external cache directories of
 * launchable apps other than this one, files ending in .log across storage volumes, and media
 * thumbnails. Each scan method and each delete method runs on its own worker thread; the scans
 * fill apps and logFiles, which the matching delete methods later consume, and add sizes into the
 * shared totalSize while reporting through scanListener. The caller sets pendingTasks to the
 * number of workers before starting them, and each worker ends by calling finishScan or
 * finishClean, so the last one to finish fires onDone.
 */
package app.cleaner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.MediaStore;

import d.b.a.d.c.m.q;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class CacheScanner {
    public Context context;
    /**
     * Set by scanAppCaches; if it is still null, clearAppCaches deletes no app caches.
     */
    public List<ApplicationInfo> apps;
    /**
     * Filled by scanLogFiles; deleteLogFiles removes each entry.
     */
    public ArrayList<File> logFiles;
    /**
     * Atomic because all three scan threads add into it; each scan reports its running value under
     * progress code 14.
     */
    public AtomicLong totalSize = new AtomicLong(0);
    /**
     * Each is written by one scan thread only: fileBytes by collectFiles, thumbBytes by
     * sumThumbnailSizes.
     */
    public long fileBytes = 0, thumbBytes = 0;

    public ProgressListener scanListener;
    public ProgressListener cleanListener;
    /**
     * Workers still running; the caller sets it before starting them, and finishScan or
     * finishClean count it down.
     */
    public int pendingTasks;

    public CacheScanner(Context context) {
        this.context = context;
    }

    public final void clearAppCaches() {
        if (apps != null) {
            for (ApplicationInfo appInfo : apps) {
                // Mount state is checked per app, so an unmounted volume skips every entry, yet
                // finishClean still runs.
                String state = Environment.getExternalStorageState();
                if (!Environment.MEDIA_MOUNTED.equals(state)) {
                    continue;
                }
                String appDir = String.format("%s/Android/data/%s/cache", Environment.getExternalStorageDirectory().getAbsolutePath(), appInfo.packageName);
                File file = new File(appDir);
                if (!file.isDirectory()) {
                    continue;
                }
                // With childOnly true the call proceeds only for a directory, and the cache
                // directory itself is removed too once emptied.
                deleteRecursive(file, true);
            }
        }
        // Reached even when apps is null, so this worker still counts down.
        finishClean();
    }

    public final void deleteLogFiles() {
        if (logFiles != null) {
            for (File log : logFiles) {
                // Any exception from delete is swallowed so the loop moves on to the next file.
                try {
                    log.delete();
                } catch (Exception e) {
                }
            }
        }
        finishClean();
    }

    public final void clearThumbnails() {
        try {
            // A null selection matches every row of the image and video thumbnail tables; an
            // exception from the first call skips the second.
            context.getContentResolver().delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, null);
            context.getContentResolver().delete(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishClean();
    }

    // Called from several worker threads; the last one to finish notifies the listener
    public final synchronized void finishClean() {
        // The decrement and test run under the object's lock, so two workers finishing together
        // cannot read the same count; starting from 3, the third call drops it to 0 and notifies.
        pendingTasks--;
        if (pendingTasks <= 0) {
            if (cleanListener != null) {
                cleanListener.onDone();
            }
        }
    }

    /**
     * Same countdown as finishClean but for scanListener; both use the one pendingTasks counter,
     * which CleanController.start resets to 3 for each run.
     */
    public final synchronized void finishScan() {
        pendingTasks--;
        if (pendingTasks <= 0) {
            if (scanListener != null) {
                scanListener.onDone();
            }
        }
    }

    public final void scanAppCaches() {
        final PackageManager pm = context.getPackageManager();
        final String ownAppName = context.getPackageName();
        apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        Iterator<ApplicationInfo> iterator = apps.iterator();
        while (iterator.hasNext()) {
            ApplicationInfo appInfo = iterator.next();
            // Keeps only apps with a launcher entry that are not this app; removal goes through
            // the iterator to avoid a ConcurrentModificationException.
            if (pm.getLaunchIntentForPackage(appInfo.packageName) == null || appInfo.packageName.equals(ownAppName)) iterator.remove();
        }
        long accumulatedAppBytes = 0;
        for (ApplicationInfo appInfo : apps) {
            // Builds <external storage>/Android/data/<package>/cache, the same path clearAppCaches
            // later deletes.
            String appDir = String.format("%s/Android/data/%s/cache", Environment.getExternalStorageDirectory().getAbsolutePath(), appInfo.packageName);
            // The value q.a returns for the directory is added to both the shared total and this
            // thread's own sum.
            long cacheBytes = q.a(new File(appDir));
            totalSize.addAndGet(cacheBytes);
            accumulatedAppBytes += cacheBytes;
            if (scanListener != null) {
                // Example: caches of 3 MB and 5 MB report 3 MB then 8 MB under code 11, while code
                // 14 carries totalSize, which also holds the other scans' sizes.
                scanListener.onProgress(11, accumulatedAppBytes);
                scanListener.onProgress(14, totalSize.get());
            }
        }
        finishScan();
    }

    public final void scanLogFiles() {
        ArrayList<String> volumePaths = new ArrayList<>();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String[] storageVolumes;
        if (storageManager == null) {
            // Without a StorageManager the volume list is a single empty path.
            storageVolumes = new String[]{""};
        } else {
            // StorageManager.getVolumeList() is hidden, so it is reached by reflection
            try {
                Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
                Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
                Method getPath = volumeClass.getMethod("getPath");
                Object volumes = getVolumeList.invoke(storageManager);
                // The hidden method returns an array of StorageVolume, so java.lang.reflect.Array
                // reads its length and elements.
                int length = Array.getLength(volumes);
                for (int i = 0; i < length; i++) {
                    volumePaths.add((String) getPath.invoke(Array.get(volumes, i)));
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // If reflection fails partway, only paths gathered before the failure are scanned,
            // possibly none.
            storageVolumes = volumePaths.toArray(new String[0]);
        }
        // Replaced on every scan so deleteLogFiles sees only this run's matches.
        logFiles = new ArrayList<>();
        for (String path : storageVolumes) {
            File logDir = new File(path);
            collectFiles(logFiles, logDir, ".log");
        }
        finishScan();
    }

    public final void scanThumbnails() {
        // Both entries name Images.Thumbnails.DATA, and the same projection is used for the video
        // query.
        String[] projection = { MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.DATA };
        Cursor imagesCursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        Cursor videosCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        // Either cursor may be null; sumThumbnailSizes skips a null one.
        sumThumbnailSizes(imagesCursor);
        sumThumbnailSizes(videosCursor);
        finishScan();
    }

    /**
     * Removes children depth first, since File.delete removes a directory only when it is empty,
     * then the entry itself; delete() results are not checked, so a file that stays behind does
     * not halt the walk.
     */
    public boolean deleteRecursive(File fileOrDirectory, boolean childOnly) {
        // A null or missing entry is skipped; childOnly true also requires a directory, so a plain
        // file passed at the top level is left alone.
        if (fileOrDirectory != null && fileOrDirectory.exists() && (!childOnly || fileOrDirectory.isDirectory())) {
            if (fileOrDirectory.isDirectory()) {
                final File[] childFiles = fileOrDirectory.listFiles();
                if (childFiles != null) {
                    for (File child : childFiles) {
                        if (!deleteRecursive(child, false)) {
                            return false;
                        }
                    }
                }
            }
            fileOrDirectory.delete();
        }
        return true;
    }

    public final void collectFiles(ArrayList<File> list, File fileOrDirectory, String extFilter) {
        // listFiles gives null for a non-directory or unreadable directory, which ends that
        // branch.
        final File[] childFiles = fileOrDirectory.listFiles();
        if (childFiles == null) {
            return;
        }
        for (File child : childFiles) {
            if (child.isDirectory()) {
                collectFiles(list, child, extFilter);
            } else {
                // Only the name is lowercased, so extFilter must be lowercase: "Crash.LOG" matches
                // ".log", but a filter of ".LOG" would match nothing.
                if (child.getName().toLowerCase().endsWith(extFilter)) {
                    long fileSize = child.length();
                    totalSize.addAndGet(fileSize);
                    fileBytes += fileSize;
                    if (scanListener != null) {
                        scanListener.onProgress(12, fileBytes);
                        scanListener.onProgress(14, totalSize.get());
                    }
                    list.add(child);
                }
            }
        }
    }

    public final void sumThumbnailSizes(Cursor cursor) {
        if (cursor != null) {
            // The video cursor is read through the image DATA column name too.
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            cursor.moveToFirst();
            // An empty cursor makes isAfterLast true at once, so the body never runs.
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(columnIndex);
                // A null path counts as 0 bytes, and File.length also gives 0 for a missing file.
                long size = path != null ? new File(path).length() : 0;
                totalSize.addAndGet(size);
                thumbBytes += size;
                if (scanListener != null) {
                    scanListener.onProgress(13, thumbBytes);
                    scanListener.onProgress(14, totalSize.get());
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
    }
}
