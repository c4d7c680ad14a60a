/*
 * Initializes the app's SDKs once per process, when the Flutter application starts. It sets up
 * logcat logging, sets the Rong push config and then starts the IM client, registers the custom
 * gift message type, starts the TiSDK beauty engine and installs the user-info provider.
 */
package com.evnorex.app

import cn.tillusory.sdk.TiSDK

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

import io.flutter.app.FlutterApplication
import io.rong.callkit.CusUserInfoProvider
import io.rong.callkit.GiftMessage
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.push.RongPushClient
import io.rong.push.pushconfig.PushConfig

class EvnoRexApp : FlutterApplication() {
    override fun onCreate() {
        super.onCreate()

        // The Logger calls in MainActivity and WrapperCallListener only reach logcat through this
        // adapter.
        Logger.addLogAdapter(AndroidLogAdapter())

        //注册离线消息推送
        RongPushClient.setPushConfig(PushConfig.Builder().build())
        RongIM.init(this, "YOUR_RONG_APP_KEY")
        //激活自定义消息
        RongIMClient.registerMessageType(
            mutableListOf(
                GiftMessage::class.java
            )
        )
        //美颜
        TiSDK.init("YOUR_TISDK_KEY", this)
        // 设置用户信息源。
        RongIM.setUserInfoProvider(CusUserInfoProvider(), true)
    }
}
