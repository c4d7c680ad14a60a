/*
 * Bridges the Flutter UI to native features through four MethodChannels that onCreate registers on
 * the activity's Flutter engine: calls, beauty camera, permission settings and QQ sharing. Each
 * handler dispatches on the method name and answers notImplemented for names it does not know. The
 * QQ Tencent instance is created first in onCreate and is shared by the share handlers and
 * onActivityResult. The activity also registers itself with RongCallProxy as the app call
 * listener, and pushes call connect and disconnect events to Dart as maps through
 * RCIMFlutterWrapper. onDestroy clears that registration.
 */
package com.evnorex.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.SurfaceView
import android.widget.Toast

import androidx.core.os.bundleOf

import com.orhanobut.logger.Logger
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.rong.callkit.GLSurfaceViewCameraActivity
import io.rong.callkit.RongCallKit
import io.rong.callkit.RongCallProxy
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.calllib.RongCallSession
import io.rong.flutter.imlib.RCIMFlutterWrapper
import io.rong.imkit.picture.tools.ToastUtils
import io.rong.pushperm.RongPushPremissionsCheckHelper
import io.rong.pushperm.perm.PermissionType

class MainActivity : FlutterActivity(), WrapperCallListener {

    companion object {
        /**
         * This must match the channel name used on the Dart side. Only the call channel uses this
         * constant; the other channels spell out their names inline.
         */
        const val CHANNEL = "com.find_love/call"
    }

    /**
     * Assigned at the start of onCreate, before any channel handler is installed, so the share
     * handlers never read it unset.
     */
    private lateinit var tencent: Tencent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)

        // Created after super.onCreate, which is where FlutterActivity attaches its engine.
        val callChannel =
            MethodChannel(flutterEngine?.dartExecutor, CHANNEL)
        callChannel.setMethodCallHandler(object : MethodChannel.MethodCallHandler {
            override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
                when (methodCall.method) {
                    "startSingleCall" -> {
                        // Stays null when the argument is absent. With {"targetId": "u1"}, a toast
                        // shows "u1" and a video call to u1 starts; with no targetId, the toast is
                        // empty and the call is started with a null target.
                        var targetId: String? = null
                        if (methodCall.hasArgument("targetId")) {
                            targetId = methodCall.argument("targetId")
                        }
                        Toast.makeText(this@MainActivity, targetId.orEmpty(), Toast.LENGTH_SHORT).show()
                        RongCallKit.startSingleCall(
                            this@MainActivity,
                            targetId,
                            RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO
                        )
                        // Success is reported once the call has been requested, not once it
                        // connects; the connection is reported later through onCallConnected.
                        result.success(true)
                    }
                    "hangUpCall" -> {
                        var callId: String? = null
                        if (methodCall.hasArgument("callId")) {
                            callId = methodCall.argument("callId")
                        }
                        // isEmpty treats null and "" the same way, so either value ends the
                        // current call through the no-argument overload; only a non-empty id
                        // selects a specific call.
                        if (TextUtils.isEmpty(callId)) {
                            RongCallClient.getInstance().hangUpCall()
                        } else {
                            RongCallClient.getInstance().hangUpCall(callId)
                        }
                        result.success(true)
                    }
                    else -> result.notImplemented()
                }
            }

        })

        val beautyChannel =
            MethodChannel(flutterEngine?.dartExecutor, "com.find_love/beauty")
        beautyChannel.setMethodCallHandler { methodCall, result ->
            when (methodCall.method) {
                "openBeautySetting" -> {
                    // The reply is sent right after the activity is launched; it does not wait for
                    // the user to leave the beauty settings screen.
                    startActivity(Intent(this, GLSurfaceViewCameraActivity::class.java))
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        }

        val commonChannel =
            MethodChannel(flutterEngine?.dartExecutor, "com.find_love/common")
        commonChannel.setMethodCallHandler { methodCall, result ->
            when (methodCall.method) {
                "openPermissionSetting" -> {
                    // Stays false for a missing type or any value other than "notification" or
                    // "auto_start", so those cases go straight to the app-details fallback.
                    var success = false
                    var type: String? = null
                    if (methodCall.hasArgument("type")) {
                        type = methodCall.argument("type")
                    }
                    if ("notification" == type) {
                        success = RongPushPremissionsCheckHelper.goToSetting(
                            this,
                            PermissionType.PERM_NOTIFICATION
                        )
                    } else if ("auto_start" == type) {
                        success = RongPushPremissionsCheckHelper.goToSetting(
                            this,
                            PermissionType.PERM_AUTO_START
                        )
                    }
                    // Fall back to the app's system details page
                    if (!success) {
                        // This is also reached when the Rong helper reports that it could not open
                        // the requested page.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // NEW_TASK starts the settings screen in its own task instead of the
                        // Flutter activity's task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.data = Uri.fromParts("package", packageName, null)
                        // startActivity throws when no activity handles the intent. The catch
                        // turns that into a toast asking the user to go to the settings app
                        // themselves.
                        try {
                            startActivity(intent)
                        } catch (e: Exception) {
                            ToastUtils.s(
                                this, "请前往设置->应用管理中进行设置"
                            )
                        }
                    }
                    // The reply is null whether or not any settings page opened, so Dart cannot
                    // learn the outcome from it.
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        }
        val shareChannel =
            MethodChannel(flutterEngine?.dartExecutor, "com.find_love/share")
        shareChannel.setMethodCallHandler { methodCall, result ->
            when (methodCall.method) {
                "shareToQQ" -> {
                    // Each value left null because its argument is absent is still put into the
                    // bundle, as a null entry.
                    var targetUrl: String? = null
                    var title: String? = null
                    var summary: String? = null
                    var imageUrl: String? = null

                    if (methodCall.hasArgument("targetUrl")) {
                        targetUrl = methodCall.argument("targetUrl")
                    }
                    if (methodCall.hasArgument("title")) {
                        title = methodCall.argument("title")
                    }
                    if (methodCall.hasArgument("summary")) {
                        summary = methodCall.argument("summary")
                    }
                    if (methodCall.hasArgument("imageUrl")) {
                        imageUrl = methodCall.argument("imageUrl")
                    }
                    val params = bundleOf(
                        "req_type" to 1,
                        "title" to title,
                        "summary" to summary,
                        "imageUrl" to imageUrl,
                        "targetUrl" to targetUrl,
                        "appName" to "返回觅爱"
                    )
                    // The Flutter result is answered from the QQ listener callbacks after sharing
                    // ends, not when this handler returns.
                    tencent.shareToQQ(this, params, object : IUiListener {
                        override fun onComplete(p0: Any?) {
                            result.success(true)
                        }

                        override fun onError(error: UiError?) {
                            println(error)
                            // The error code becomes a String because Flutter error codes are
                            // strings. A null UiError yields an error with null code, message and
                            // details.
                            result.error(error?.errorCode?.toString(), error?.errorMessage, error?.errorDetail)
                        }

                        override fun onCancel() {
                            // A cancel is sent as an error with code "-1", so Dart can tell it
                            // apart from the true sent on completion.
                            result.error("-1", "用户取消了分享", null)
                        }

                        override fun onWarning(p0: Int) {}
                    })
                }
                "isQQInstalled" -> {
                    // Replies with a plain boolean, computed when the call arrives.
                    result.success(tencent.isQQInstalled(this))
                }
                else -> result.notImplemented()
            }
        }
        // Registered after every channel is set up, so call events reach a fully initialized
        // activity.
        RongCallProxy.getInstance().setAppCallListener(this)
    }

    // Hands QQ's share outcome to the QQ SDK, which tells the share's listener.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Tencent.onActivityResultData(requestCode, resultCode, data, null)
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy, so later call events are not delivered to this activity.
        RongCallProxy.getInstance().setAppCallListener(null)
        super.onDestroy()
    }

    /**
     * Session fields are read with ?., so a null session sends the same keys with null values. The
     * key set matches onCallDisconnected apart from eventName, which lets Dart parse both events
     * the same way.
     */
    override fun onCallConnected(session: RongCallSession?, localVideo: SurfaceView?) {
        Logger.e("onCallConnected")
        RCIMFlutterWrapper.getInstance().sendDataToFlutter(
            hashMapOf(
                "eventName" to "onCallConnected",
                "callId" to session?.callId,
                "targetId" to session?.targetId,
                "selfUserId" to session?.selfUserId,
                "callerUserId" to session?.callerUserId,
                "inviterUserId" to session?.inviterUserId
            )
        )
    }

    override fun onCallDisconnected(
        session: RongCallSession?,
        reason: RongCallCommon.CallDisconnectedReason?
    ) {
        // The disconnect reason is logged nowhere and is not included in the map sent to Flutter.
        Logger.e("onCallDisconnected")
        RCIMFlutterWrapper.getInstance().sendDataToFlutter(
            hashMapOf(
                "eventName" to "onCallDisconnected",
                "callId" to session?.callId,
                "targetId" to session?.targetId,
                "selfUserId" to session?.selfUserId,
                "callerUserId" to session?.callerUserId,
                "inviterUserId" to session?.inviterUserId
            )
        )
    }
}
