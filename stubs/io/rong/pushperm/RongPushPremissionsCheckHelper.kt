// Stand-in for Rong's push-permission helper: stock Android has a page for notifications only.
package io.rong.pushperm

import android.content.Context
import android.content.Intent
import android.provider.Settings
import io.rong.pushperm.perm.PermissionType

object RongPushPremissionsCheckHelper {
    fun goToSetting(context: Context, type: PermissionType): Boolean {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        if (type != PermissionType.PERM_NOTIFICATION || intent.resolveActivity(context.packageManager) == null) return false
        context.startActivity(intent)
        return true
    }
}
