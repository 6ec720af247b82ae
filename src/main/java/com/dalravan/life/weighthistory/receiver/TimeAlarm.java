/*
 * Posts a notification whenever this receiver gets a broadcast, and tapping it opens MainActivity
 * through a task back stack. The notification is rebuilt on each call and posted under one fixed
 * id.
 */
package com.dalravan.life.weighthistory.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.dalravan.life.weighthistory.MainActivity;
import com.dalravan.life.weighthistory.R;

public class TimeAlarm extends BroadcastReceiver {
    // Debug Tag
    private static final String TAG = TimeAlarm.class.getSimpleName();

    /**
     * onReceive event. show notification
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent resultIntent = new Intent(context, MainActivity.class);
        // The stack builder roots the tap at MainActivity. Request code 0 with FLAG_UPDATE_CURRENT
        // means each alarm reuses the same pending intent instead of adding another.
        TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
        stackBuilder.addNextIntent(resultIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(0)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.noti_icon2)
                .setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle(context.getText(R.string.notification_alarm_title))
                .setContentText(context.getText(R.string.notification_alarm_description));

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 makes a later alarm replace the earlier notification rather than stack a second
        // one.
        mNotificationManager.notify(1, builder.getNotification());
    }
}
