package d.b.a.d.c.m;

import android.app.PendingIntent;
import android.content.Intent;

import com.alvitra.TinyApp;
import com.alvitra.puff.NotifReceiver;

import app.notification.FeedItem;

import java.io.File;

/**
 * The app's helpers: folder sizes for the scan and the intents of a feed notification.
 */
public class q {

    /**
     * Bytes of all files under the folder, 0 when it is absent.
     */
    public static long a(File fileOrDirectory) {
        File[] childFiles = fileOrDirectory.listFiles();
        if (childFiles == null) {
            return fileOrDirectory.isFile() ? fileOrDirectory.length() : 0;
        }
        long size = 0;
        for (File child : childFiles) {
            size += a(child);
        }
        return size;
    }

    /**
     * Delete intent: NotifReceiver clears the stored time of slot id. The channel as action keeps it
     * apart from the content intent.
     */
    public static PendingIntent a(String channel, int id) {
        Intent intent = new Intent(TinyApp.instance, NotifReceiver.class);
        intent.setAction(channel);
        intent.putExtra("extra_notif", id);
        return PendingIntent.getBroadcast(TinyApp.instance, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Content intent: NotifReceiver opens the item's link.
     */
    public static PendingIntent a(FeedItem item) {
        Intent intent = new Intent(TinyApp.instance, NotifReceiver.class);
        intent.putExtra("extra_redirect", true);
        intent.putExtra("extra_link", item.link);
        return PendingIntent.getBroadcast(TinyApp.instance, item.link.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
