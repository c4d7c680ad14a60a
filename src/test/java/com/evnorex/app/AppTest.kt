/*
 * Robolectric tests drive MainActivity through its "com.find_love/<channel>" method channels by
 * calling callFromDart, as Dart would. Each reply's value is a list, such as ["success", value] or
 * ["error", code, message, details]. The tests also check side effects: log lines, toasts, started
 * activities, notifications, events pushed to Dart, and the user info cache. Every test instance
 * builds a fresh activity and first hangs up any call left on the shared RongCallClient. The Start
 * class is a runnable entry point. It makes one channel call described by system properties, lets
 * the callee answer, and optionally fetches one user, printing each result.
 */
package com.evnorex.app

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.*
import android.hardware.Camera
import android.opengl.GLSurfaceView
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import cn.tillusory.sdk.TiSDK
import com.sun.net.httpserver.HttpServer
import io.rong.callkit.*
import io.rong.calllib.RongCallClient
import io.rong.flutter.imlib.RCIMFlutterWrapper
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.push.RongPushClient
import io.rong.push.notification.*
import java.net.InetSocketAddress
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    // Hangs up at construction, so a call session left by an earlier test cannot affect this one.
    private val calls = RongCallClient.getInstance().apply { hangUpCall() }
    // setup() runs the lifecycle through resume, so onCreate has already created flutterEngine.
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Each read takes the next queued intent, so two reads return two different launches.
    private val started get() = shadowOf(activity).nextStartedActivity

    // The pairs become the method's argument map; the reply list is read from the result's value.
    private fun call(channel: String, method: String, vararg args: Pair<String, Any?>) = activity.flutterEngine!!
        .dartExecutor.callFromDart("com.find_love/$channel", method, mapOf(*args))

    // Matches by substring against every captured log message.
    private fun logged(text: String) = ShadowLog.getLogs().any { text in it.msg }

    @Test
    fun appStarts() {
        assertNotNull(RongPushClient.pushConfig)
        assertEquals("YOUR_RONG_APP_KEY", RongIM.appKey)
        assertEquals(GiftMessage::class.java, RongIMClient.messageTypes["app:GiftMsg"])
        assertEquals("YOUR_TISDK_KEY", TiSDK.refusedKey)
        assertTrue(RongIM.userInfoProvider is CusUserInfoProvider)
        // An unknown method, "x", on each of the four channels must answer ["notImplemented"].
        for (channel in listOf("call", "beauty", "common", "share")) assertEquals(listOf("notImplemented"), call(channel, "x").value)
    }

    @Test
    fun callEventsReachFlutter() {
        val sent = mutableListOf<Map<String, Any?>>()
        RCIMFlutterWrapper.dartReceiver = { sent += it }
        // Set to "me" so the expected selfUserId, callerUserId and inviterUserId are all "me".
        calls.selfUserId = "me"
        assertEquals(listOf("success", true), call("call", "startSingleCall", "targetId" to "u2").value)
        assertEquals("u2", ShadowToast.getTextOfLatestToast())
        assertTrue(logged("onCallOutgoing"))
        val fields = mapOf("callId" to calls.callSession!!.callId, "targetId" to "u2")
            .plus(listOf("selfUserId", "callerUserId", "inviterUserId").map { it to "me" })
        calls.calleeAnswers()
        assertEquals(listOf("success", true), call("call", "hangUpCall").value)
        // Exactly two events reach Dart, connected then disconnected, each carrying the shared
        // fields plus its eventName.
        assertEquals(listOf("onCallConnected", "onCallDisconnected").map { fields + ("eventName" to it) }, sent)
    }

    @Test
    fun callRules() {
        // With no targetId, the call is expected to log "onError 1".
        call("call", "startSingleCall")
        assertTrue(logged("onError 1"))
        call("call", "startSingleCall", "targetId" to "u2")
        // Only the hang-up carrying the session's own callId is followed by the null check.
        call("call", "hangUpCall", "callId" to "another")
        call("call", "hangUpCall", "callId" to calls.callSession!!.callId)
        assertNull(calls.callSession)
    }

    @Test
    fun beautySettingsOpenTheFrontCamera() {
        // Camera 0 keeps the default facing value, which is back-facing; only camera 1 faces
        // front, so the activity must open 1.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        assertEquals(listOf("success", null), call("beauty", "openBeautySetting").value)
        // Builds the screen from the intent that openBeautySetting started.
        val screen = Robolectric.buildActivity(GLSurfaceViewCameraActivity::class.java, started).setup().get()
        assertTrue(screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is GLSurfaceView)
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
    }

    @Test
    fun permissionSettings() {
        // Registers a handler so the notification settings intent resolves.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "settings"; name = "N" } })
        assertEquals(listOf("success", null), call("common", "openPermissionSetting", "type" to "notification").value)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        call("common", "openPermissionSetting", "type" to "auto_start")
        assertEquals(listOf(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:com.evnorex.app", Intent.FLAG_ACTIVITY_NEW_TASK),
            started.run { listOf(action, dataString, flags) })
        // From here on, startActivity throws for intents with no resolving activity, so the call
        // without a type must fall back to a toast.
        shadowOf(app).checkActivities(true)
        call("common", "openPermissionSetting")
        assertEquals("请前往设置->应用管理中进行设置", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareToQQ() {
        // Before the QQ package is installed, sharing fails with code "1".
        assertEquals(listOf("error", "1", "QQ is not installed", null), call("share", "shareToQQ").value)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        assertEquals(listOf("success", true), call("share", "isQQInstalled").value)
        val shared = call("share", "shareToQQ", "title" to "T", "summary" to "S", "targetUrl" to "U")
        val qq = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(listOf("T", "S", "U", null), listOf("title", "summary", "targetUrl", "imageUrl").map { qq.getStringExtra(it) })
        // The share reply stays pending until this result arrives; RESULT_OK completes it as
        // success.
        shadowOf(activity).receiveResult(qq, Activity.RESULT_OK, Intent())
        assertEquals(listOf("success", true), shared.value)
        val cancelled = call("share", "shareToQQ")
        // Reuses the earlier intent to answer the second request; RESULT_CANCELED gives error code
        // "-1".
        shadowOf(activity).receiveResult(qq, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("error", "-1", "用户取消了分享", null), cancelled.value)
    }

    @Test
    fun pushIsShownAndRemovedOnClick() {
        // setPackage directs the broadcast to this app's receiver; id "7" becomes notification id
        // 7.
        app.sendBroadcast(Intent(PushMessageReceiver.ARRIVED).setPackage(app.packageName)
            .putExtra(PushMessageReceiver.MESSAGE, PushNotificationMessage("7", "Title", "Content")))
        // Delivers the queued broadcast on the main looper before the notification is checked.
        shadowOf(Looper.getMainLooper()).idle()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val shown = notifications.getNotification(7)
        assertEquals(listOf("Title", "Content"), shadowOf(shown).run { listOf(contentTitle, contentText) })
        shown.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(notifications.getNotification(7))
    }

    @Test
    fun userInfoComesFromTheServer() {
        val answers = mapOf("ann" to """{"status":{"code":1},"data":{"nick_name":"Ann","img":"a.png"}}""",
            "zero" to """{"status":{"code":0}}""")
        // Port 0 lets the system choose a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/home/user/info/others/") {
            // Picks the reply by the last path segment. "broken" has no answer, so it gets a 500
            // with no body, since length -1 means no body.
            val body = answers[it.requestURI.path.substringAfterLast('/')]?.toByteArray()
            it.sendResponseHeaders(if (body == null) 500 else 200, body?.size?.toLong() ?: -1)
            it.responseBody.use { out -> body?.let(out::write) }
        }
        server.start()
        // Routes plain HTTP requests through this server, whatever host the code under test names.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", "${server.address.port}")
        for (id in listOf("zero", "broken", "ann")) RongIM.getUserInfo(id)
        // Polls for up to 100 × 50 ms, that is 5 seconds, since the fetch runs off this thread.
        repeat(100) { if (RongIM.userInfoCache["ann"] == null) Thread.sleep(50) }
        System.clearProperty("http.proxyHost")
        server.stop(0)
        assertEquals(listOf("Ann", "a.png"), RongIM.userInfoCache["ann"]!!.run { listOf(name, "$portraitUri") })
        // Neither the code-0 reply nor the 500 may leave a cache entry.
        assertEquals(setOf("ann"), RongIM.userInfoCache.keys)
    }
}

/** The start (README): plays the Dart side and the callee. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        RCIMFlutterWrapper.dartReceiver = { println("to Flutter: $it") }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // For example, "-Dargs=a=1,b=x=y" gives {a=1, b=x=y}; entries without '=' are dropped, and
        // each value is everything after the first '='.
        val args = System.getProperty("args", "").split(',').filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        System.getProperty("method")?.let { method ->
            val channel = "com.find_love/" + System.getProperty("channel")
            println("reply: " + activity.flutterEngine!!.dartExecutor.callFromDart(channel, method, args).value)
        }
        // Answers whatever call the optional channel call may have started.
        RongCallClient.getInstance().calleeAnswers()
        System.getProperty("user")?.let { id ->
            RongIM.getUserInfo(id)
            // Polls for up to 50 × 100 ms, that is 5 seconds.
            repeat(50) { if (RongIM.userInfoCache[id] == null) Thread.sleep(100) }
            println("user $id: " + RongIM.userInfoCache[id]?.run { "$name, $portraitUri" })
        }
    }
}
