// Stand-in for Rong push's receiving side: pushes come as broadcasts.
package io.rong.push.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.rong.push.PushType

class PushNotificationMessage(val notificationId: String?, val pushTitle: String?, val pushContent: String?) :
    java.io.Serializable

abstract class PushMessageReceiver : BroadcastReceiver() {
    companion object {
        const val ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED"
        const val CLICKED = "io.rong.push.intent.MESSAGE_CLICKED"
        const val MESSAGE = "message"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val message = intent.getSerializableExtra(MESSAGE) as PushNotificationMessage
        // Any action other than ARRIVED counts as a click here, whereas Rong's receiver also
        // handles other push actions.
        if (intent.action == ARRIVED) onNotificationMessageArrived(context, PushType.RONG, message)
        else onNotificationMessageClicked(context, PushType.RONG, message)
    }

    abstract fun onNotificationMessageArrived(context: Context, pushType: PushType, message: PushNotificationMessage): Boolean
    abstract fun onNotificationMessageClicked(context: Context, pushType: PushType, message: PushNotificationMessage?): Boolean
}

object RongNotificationInterface {
    fun removeNotification(context: Context, notificationId: Int) =
        context.getSystemService(NotificationManager::class.java)!!.cancel(notificationId)
}
