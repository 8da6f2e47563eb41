/*
 * Schedules, detects and cancels one wake-up alarm per live reminder, using fileId as the
 * PendingIntent request code so that each reminder maps to its own broadcast. When an alarm fires,
 * AlarmReceiver rebuilds a SeeLiving from the extras and posts a notification keyed by the same
 * fileId.
 */
package com.raltetix.news.changchunrb.common.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.raltetix.news.changchunrb.newsdetail.LivingListItemDetailActivity;
import com.raltetix.news.changchunrb.newsdetail.bean.SeeLiving;

/**
 * Live reminders as AlarmManager alarms, one per fileId. When an alarm rings, AlarmReceiver posts
 * a notification that opens the live room.
 */
public class ReminderManager2 {
    private static final String ACTION_REMINDER = "com.raltetix.news.changchunrb.action.LIVE_REMINDER";
    /**
     * FLAG_IMMUTABLE exists only from API 23, so older releases add no flag here; every
     * PendingIntent in this class ORs this value in.
     */
    private static final int IMMUTABLE = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;

    /**
     * Action and component are fixed, so only the request code tells reminders apart. Extras play
     * no part in PendingIntent matching, which is why callers may pass a null bean to find an
     * existing alarm.
     */
    private static PendingIntent alarmIntent(Context context, int fileId, ReminderBean bean, int flags) {
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(ACTION_REMINDER);
        if (bean != null) {
            intent.putExtra("fileId", bean.getFileId());
            // Falls back to fileId when linkID is 0; for example, fileId 812 with linkID 0 sends
            // linkID 812.
            intent.putExtra("linkID", bean.getLinkID() != 0 ? bean.getLinkID() : bean.getFileId());
            intent.putExtra("title", bean.getTitle());
        }
        return PendingIntent.getBroadcast(context, fileId, intent, flags | IMMUTABLE);
    }

    public static boolean hasReminder(Context context, int fileId) {
        // FLAG_NO_CREATE returns null instead of creating, so this is true only while a matching
        // PendingIntent exists.
        return alarmIntent(context, fileId, null, PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static void setAlarm(Context context, ReminderBean bean, long triggerAtMillis) {
        // FLAG_UPDATE_CURRENT puts this bean's extras into an existing PendingIntent, so setting
        // the same fileId again updates its title and link and moves the alarm time.
        PendingIntent pi = alarmIntent(context, bean.getFileId(), bean, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
    }

    public static void cancelAlarm(Context context, ReminderBean bean) {
        PendingIntent pi = alarmIntent(context, bean.getFileId(), null, PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
            // Cancelling the PendingIntent itself as well removes it, so a later hasReminder for
            // this fileId returns false.
            pi.cancel();
        }
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int fileId = intent.getIntExtra("fileId", 0);
            SeeLiving seeLiving = new SeeLiving();
            seeLiving.fileId = String.valueOf(fileId);
            // If linkID is missing, it defaults to fileId, matching the fallback in alarmIntent.
            seeLiving.linkID = String.valueOf(intent.getIntExtra("linkID", fileId));
            seeLiving.title = intent.getStringExtra("title");
            Intent open = new Intent(context, LivingListItemDetailActivity.class)
                    .putExtra("seeLiving", seeLiving).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel("live_reminder", "live", NotificationManager.IMPORTANCE_HIGH));
                builder.setChannelId("live_reminder");
            }
            builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(seeLiving.title)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, fileId, open,
                            PendingIntent.FLAG_UPDATE_CURRENT | IMMUTABLE));
            // fileId serves both as the content-intent request code and as the notification id, so
            // each live gets its own notification, and a second alarm for the same fileId replaces
            // the first.
            nm.notify(fileId, builder.build());
        }
    }
}
