// Stand-in for the QQ SDK (a share service): QQ's share screen, started for a result.
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class UiError(val errorCode: Int, val errorMessage: String?, val errorDetail: String?)

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(error: UiError?)
    fun onCancel()
    fun onWarning(code: Int)
}

object Tencent {
    private const val REQUEST_SHARE = 10000
    private var shareListener: IUiListener? = null

    /**
     * The app id is ignored in this stub, whereas the QQ SDK binds the instance it creates to that
     * app id.
     */
    fun createInstance(appId: String, context: Context) = this

    fun isQQInstalled(context: Context) =
        context.packageManager.getInstalledPackages(0).any { it.packageName == "com.tencent.mobileqq" }

    fun shareToQQ(activity: Activity, params: Bundle, listener: IUiListener) {
        if (!isQQInstalled(activity)) return listener.onError(UiError(1, "QQ is not installed", null))
        shareListener = listener
        activity.startActivityForResult(Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq").putExtras(params), REQUEST_SHARE)
    }

    fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener?): Boolean {
        val target = (if (requestCode == REQUEST_SHARE) listener ?: shareListener else null) ?: return false
        shareListener = null
        when {
            resultCode != Activity.RESULT_OK -> target.onCancel()
            data?.hasExtra("error_code") == true -> target.onError(
                UiError(data.getIntExtra("error_code", 0), data.getStringExtra("error_message"), data.getStringExtra("error_detail"))
            )
            else -> target.onComplete(data?.extras)
        }
        return true
    }
}
