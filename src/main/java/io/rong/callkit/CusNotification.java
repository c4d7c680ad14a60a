/*
 * Turns a push message into a system notification on a "push" channel, using the message's
 * notification id. Tapping the notification sends the clicked broadcast only to this app's
 * package, carrying the same message object, which the push receiver reads back.
 */
package io.rong.callkit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.picture.tools.ValueOf;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/** Shows a push; tapping it sends the push SDK's clicked broadcast for it. */
public class CusNotification {

    public static void sendNotification(Context context, PushNotificationMessage message) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not reset its importance, so this can
        // run on every push.
        manager.createNotificationChannel(
                new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        // The id is used twice: as the notification id and as the PendingIntent request code. A
        // later push with the same id therefore replaces the notification, and FLAG_UPDATE_CURRENT
        // puts the new message into its pending broadcast.
        int id = ValueOf.toInt(message.getNotificationId());
        // setPackage makes the broadcast explicit, so only receivers in this app get the clicked
        // message.
        Intent clicked = new Intent(PushMessageReceiver.CLICKED).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.MESSAGE, message);
        manager.notify(id, new Notification.Builder(context, "push")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getPushTitle())
                .setContentText(message.getPushContent())
                .setContentIntent(PendingIntent.getBroadcast(context, id, clicked,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
