/*
 * Receives RongCloud push notifications and takes over how they are shown and dismissed. On
 * arrival the message is logged and passed to CusNotification.sendNotification, and true is
 * returned to the push library. On a click the notification with the message's id is removed and
 * false is returned.
 */
package com.evnorex.app

import android.content.Context

import com.orhanobut.logger.Logger

import io.rong.callkit.CusNotification
import io.rong.imkit.picture.tools.ValueOf
import io.rong.push.PushType
import io.rong.push.notification.PushMessageReceiver
import io.rong.push.notification.PushNotificationMessage
import io.rong.push.notification.RongNotificationInterface

class CusPushReceiver : PushMessageReceiver() {
    override fun onNotificationMessageArrived(
        context: Context,
        pushType: PushType,
        pushNotificationMessage: PushNotificationMessage
    ): Boolean {
        Logger.e("onNotificationMessageArrived")
        CusNotification.sendNotification(context, pushNotificationMessage)
        return true
    }

    override fun onNotificationMessageClicked(
        context: Context,
        pushType: PushType,
        pushNotificationMessage: PushNotificationMessage?
    ): Boolean {
        RongNotificationInterface.removeNotification(
            context,
            ValueOf.toInt(pushNotificationMessage?.notificationId)
        )
        return false
    }
}
