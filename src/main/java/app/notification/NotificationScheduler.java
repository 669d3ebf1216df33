/*
 * Decides whether and where to post a feed notification. schedule checks that notifications are
 * enabled and that the time falls inside a window set by remote config; on-demand calls skip both
 * checks. It then picks a slot id starting at 11 and starts a thread that runs FeedNotifier with a
 * SchedulerCallback bound to that id. On success the callback logs an analytics event, stores the
 * post time under notif_time_<id> and builds one of four layouts chosen by the remote config value
 * type. Slot choice reuses expired notifications, reading active notifications on API 23+ and the
 * stored times on older versions.
 */
package app.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.alvitra.TinyApp;
import com.alvitra.android.R;

import d.b.a.d.c.m.q;

import java.util.Calendar;
import java.util.HashSet;

/**
 * Loads the feed and shows it in a free notification slot.
 */
public class NotificationScheduler {

    // first notification slot id
    private static final int ID_OFFSET = 11;

    public static NotificationScheduler instance;
    public SharedPreferences prefs;
    public TinyApp app;

    /**
     * Requires TinyApp.instance to be set already, since both fields are read from it here.
     */
    public NotificationScheduler() {
        app = TinyApp.instance;
        prefs = app.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
    }

    /**
     * Picks a notification slot and loads the feed on a background thread
     */
    public void schedule(boolean onDemand) {
        // perform checks
        if(!onDemand){
            // Automatic runs stop here when notifications are disabled or the clock is outside the
            // allowed window.
            if(!checkIfEnabled()){
                return;
            }
            if(!checkWorkingHours()){
                return;
            }
        }

        // get notification slot id
        int id = ID_OFFSET;
        // With a single channel the slot is always ID_OFFSET, so each new notification replaces
        // the previous one. Otherwise a free or expired slot is searched for.
        if(TinyApp.channelCount != 1){
            id = getExpiredNotificationId();
        }

        FeedNotifier feedNotifier = new FeedNotifier();

        // The callback carries the chosen id, so the stored time and the posted notification use
        // the same slot.
        LoadCallback loadCallback = new SchedulerCallback(this, id);

        Runnable runnable = () -> {
            feedNotifier.loadAndNotify(loadCallback);
        };
        // loadAndNotify blocks on network I/O, so it runs on a new thread, and the callbacks run
        // on that same background thread.
        new Thread(runnable).start();

    }

    /**
     * Receives the feed result on the loader thread and posts the notification in its fixed slot.
     */
    public static class SchedulerCallback implements LoadCallback{

        private int id;
        private NotificationScheduler scheduler;

        public SchedulerCallback(NotificationScheduler scheduler, int id){
            this.scheduler = scheduler;
            this.id = id;
        }

        public void onDataLoaded(FeedItem item) {
            // data success
            TinyApp.instance.analytics.logEvent("data_loaded", null);

            // notification layout type
            long notifType = TinyApp.instance.remoteConfig.getLong("type");
            // The app derives the channel name from the slot id.
            String channel = scheduler.app.channelName(id);

            // store time
            scheduler.prefs.edit()
                    .putLong("notif_time_"+id, System.currentTimeMillis())
                    .apply();

            // The time is stored before posting, and the pre-API-23 expiry check in
            // getExpiredNotificationId reads this key.
            showNotification(notifType, id, item, channel);
        }


        public void onError() {
            // data failure
            TinyApp.instance.analytics.logEvent("data_error", null);
        }

        /**
         * Types 1 and 4 use the big-picture style, with 4 adding three buttons. Type 2 uses custom
         * views whose expanded form holds only the image. Any other value, such as 0 or 3, falls
         * back to custom views showing text and images in both sizes.
         */
        private void showNotification(long notifType, int id, FeedItem item, String channel) {
            NotificationManager nm = scheduler.app.notificationManager;
            // The long from remote config is narrowed to int before matching, so values outside
            // the int range are truncated.
            int type = (int) notifType;

            if(type == 1){
                // big picture style
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(item.image);
                style.setBigContentTitle(item.title);
                style.setSummaryText(item.description);
                // bigLargeIcon sets the icon for the expanded view, while setLargeIcon below
                // covers the collapsed one.
                style.bigLargeIcon(item.logo);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(TinyApp.instance, channel);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setStyle(style);
                builder.setDeleteIntent(q.a(channel, id));
                builder.setContentTitle(item.title);
                builder.setContentText(item.description);
                builder.setLargeIcon(item.logo);
                builder.setContentIntent(q.a(item));
                builder.setCategory(NotificationCompat.CATEGORY_TRANSPORT);
                // Auto-cancel removes the notification when the user taps it.
                builder.setAutoCancel(true);
                // Posting under the slot id replaces any notification already shown in that slot.
                nm.notify(id, builder.build());
            }else if(type == 2){
                // custom layout, expanded view shows only the image
                Context context = TinyApp.instance;
                // Custom RemoteViews are used here instead of a style, so the app's own layout
                // files decide the look.
                RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notif_def_big_imageonly);
                RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notif_def_small);
                smallView.setTextViewText(R.id.tv_title, item.title);
                smallView.setTextViewText(R.id.tv_descr, item.description);
                smallView.setImageViewBitmap(R.id.iv_logo, item.logo);
                bigView.setImageViewBitmap(R.id.iv_image, item.image);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setContent(smallView);
                builder.setDeleteIntent(q.a(channel, id));
                builder.setCustomBigContentView(bigView);
                builder.setContentIntent(q.a(item));
                builder.setAutoCancel(true);
                nm.notify(id, builder.build());
            }else if(type == 4){
                // big picture style with actions
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(item.image);
                style.setBigContentTitle(item.title);
                style.setSummaryText(item.description);
                style.bigLargeIcon(item.logo);
                // One PendingIntent serves the content tap and all three buttons, so every button
                // opens the same target.
                PendingIntent intent = q.a(item);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(TinyApp.instance, channel);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setStyle(style);
                builder.setContentTitle(item.title);
                builder.setContentText(item.description);
                builder.setLargeIcon(item.logo);
                builder.setContentIntent(intent);
                builder.setDeleteIntent(q.a(channel, id));
                builder.setCategory(NotificationCompat.CATEGORY_TRANSPORT);
                builder.addAction(R.drawable.ic_chevron_left_black_24dp, "Action1", intent);
                builder.addAction(R.drawable.ic_close_black_24dp, "Action2", intent);
                builder.addAction(R.drawable.ic_chevron_right_black_24dp, "Action3", intent);
                builder.setAutoCancel(true);
                nm.notify(id, builder.build());
            }else{
                // default custom layout
                Context context = TinyApp.instance;
                RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notif_def_big);
                RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notif_def_small);
                smallView.setTextViewText(R.id.tv_title, item.title);
                smallView.setTextViewText(R.id.tv_descr, item.description);
                smallView.setImageViewBitmap(R.id.iv_logo, item.logo);
                // Unlike type 2, this expanded view repeats the title, description and logo
                // alongside the image.
                bigView.setImageViewBitmap(R.id.iv_image, item.image);
                bigView.setTextViewText(R.id.tv_title, item.title);
                bigView.setTextViewText(R.id.tv_descr, item.description);
                bigView.setImageViewBitmap(R.id.iv_logo, item.logo);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setContent(smallView);
                builder.setDeleteIntent(q.a(channel, id));
                builder.setCustomBigContentView(bigView);
                builder.setContentIntent(q.a(item));
                builder.setAutoCancel(true);
                nm.notify(id, builder.build());
            }
        }

    }

    /**
     * Checks if we can show notification based on user preferences
     */
    private boolean checkIfEnabled(){
        // Returns false only when ipaState is not 1 and fipaEnabled is false. Either condition
        // alone is enough to allow the notification.
        TinyApp app = TinyApp.instance;
        // false if we disabled it
        if(app.ipaState != 1 && !app.fipaEnabled){
            return false;
        }
        return true;
    }

    /**
     * Checks working hours
     */
    private boolean checkWorkingHours(){
        // check working hours
        Calendar cal = Calendar.getInstance();
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        int seconds = cal.get(Calendar.SECOND);
        // Milliseconds since local midnight. For example, 08:30:15 gives ((8*60+30)*60+15)*1000 =
        // 30,615,000. The largest value, 86,399,000 at 23:59:59, stays within int range.
        long timeMs = ((hours*60+minutes)*60+seconds)*1000;

        // don't schedule at night
        FirebaseRemoteConfig rc = TinyApp.instance.remoteConfig;
        // Both bounds are inclusive, so the allowed window is wakeTime <= timeMs <= sleepTime. If
        // sleepTime is below wakeTime, no time of day passes this check.
        if(timeMs < rc.getLong("wakeTime") || timeMs > rc.getLong("sleepTime")){
            return false;
        }

        return true;
    }

    /**
     * Checks lifetime of the notification and finds expired notifications
     * @return id of an expired or free notification slot
     */
    private int getExpiredNotificationId() {
        // A notification counts as expired once its age exceeds lifeTime - checkTime. For example,
        // 3,600,000 and 600,000 expire it after 3,000,000 ms.
        long lifeTime = TinyApp.instance.remoteConfig.getLong("lifeTime");
        long checkTime = TinyApp.instance.remoteConfig.getLong("checkTime");

        // -1 means no slot has been found yet, and the final return maps it to ID_OFFSET.
        int freeId = -1;

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if(nm == null){
            return ID_OFFSET;
        }

        // getActiveNotifications is available since API 23 (Android M)
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){

            StatusBarNotification[] activeNotifications = nm.getActiveNotifications();
            // With nothing on screen, the first slot is free.
            if(activeNotifications.length == 0){
                return ID_OFFSET;
            }
            long currentTime = System.currentTimeMillis();

            // Collects the ids of all active notifications so that an unused slot can be found
            // afterwards.
            HashSet<Integer> ids = new HashSet<>();

            // Every expired notification is cancelled, not just one, and freeId ends as the id of
            // the last expired entry in array order.
            for(StatusBarNotification notification : activeNotifications){
                ids.add(notification.getId());

                if(currentTime - notification.getPostTime() > lifeTime - checkTime){
                    freeId = notification.getId();
                    nm.cancel(notification.getTag(), notification.getId());
                }
            }

            if(freeId == -1){
                // Slots run from ID_OFFSET to ID_OFFSET + channelCount - 1, for example 11 to 13
                // for three channels. The first id not in use is taken. If all are in use, freeId
                // stays -1.
                for(int i = ID_OFFSET; i < ID_OFFSET+TinyApp.channelCount; i++){
                    if(!ids.contains(i)){
                        freeId = i;
                        break;
                    }
                }
            }

        }else{

            // older API: use the stored creation times

            SharedPreferences.Editor editor = prefs.edit();
            // Stays -1 when no slot has a -1 entry, so the final fallback to ID_OFFSET applies.
            int emptyId = -1;

            // Without the active list, expiry is judged from the stored post times. An expired
            // slot is cancelled by id alone, and its time is reset to -1 to mark it empty.
            for(int i = ID_OFFSET; i < ID_OFFSET+TinyApp.channelCount; i++){
                long creationTime = prefs.getLong("notif_time_"+i, -1L);
                // Like the branch above: expired once its age exceeds lifeTime - checkTime.
                if(creationTime != -1L && System.currentTimeMillis() - creationTime > lifeTime - checkTime){
                    freeId = i;
                    nm.cancel(i);
                    editor.putLong("notif_time_"+i, -1L);
                }else{
                    if(creationTime == -1L){
                        // Later iterations overwrite emptyId, so the highest empty slot wins.
                        emptyId = i;
                    }
                }
            }

            if(freeId == -1){
                freeId = emptyId;
            }

            // The resets are written together in one batch after the loop, and apply saves them
            // asynchronously.
            editor.apply();
        }

        // When every slot is in use and none has expired, the first slot is reused and its
        // notification is replaced.
        return freeId == -1 ? ID_OFFSET : freeId;
    }

}
