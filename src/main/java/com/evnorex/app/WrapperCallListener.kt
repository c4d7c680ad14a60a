/*
 * Gives IRongCallListener default bodies that only write the callback's name to the log, at error
 * level. MainActivity, the implementer, therefore only has to override the callbacks it cares
 * about. onCallConnected and onCallDisconnected get no default here, so every implementer must
 * supply them. None of these defaults forwards anything to Flutter.
 */
package com.evnorex.app

import android.view.SurfaceView

import com.orhanobut.logger.Logger

import io.rong.calllib.IRongCallListener
import io.rong.calllib.RongCallCommon
import io.rong.calllib.RongCallSession

import java.util.HashMap

interface WrapperCallListener : IRongCallListener {
    override fun onAudioLevelSend(p0: String?) {
        Logger.e("onAudioLevelSend")
    }

    override fun onError(errorCode: RongCallCommon.CallErrorCode?) {
        // The %s placeholder takes the code's numeric value; a null errorCode logs "null".
        Logger.e("onError %s",errorCode?.value)
    }

    override fun onRemoteMicrophoneDisabled(p0: String?, p1: Boolean) {
        Logger.e("onRemoteMicrophoneDisabled")
    }

    override fun onFirstRemoteVideoFrame(p0: String?, p1: Int, p2: Int) {
        Logger.e("onFirstRemoteVideoFrame")
    }

    override fun onNetworkReceiveLost(p0: String?, p1: Int) {
        Logger.e("onNetworkReceiveLost")
    }

    override fun onAudioLevelReceive(p0: HashMap<String, String>?) {
        Logger.e("onAudioLevelReceive")
    }

    override fun onNetworkSendLost(p0: Int, p1: Int) {
        Logger.e("onNetworkSendLost")
    }

    override fun onRemoteUserRinging(p0: String?) {
        Logger.e("onRemoteUserRinging")
    }

    override fun onRemoteCameraDisabled(p0: String?, p1: Boolean) {
        Logger.e("onRemoteCameraDisabled")
    }

    override fun onRemoteUserUnpublishVideoStream(p0: String?, p1: String?, p2: String?) {
        Logger.e("onRemoteUserUnpublishVideoStream")
    }

    override fun onRemoteUserInvited(p0: String?, p1: RongCallCommon.CallMediaType?) {
        Logger.e("onRemoteUserInvited")
    }

    override fun onRemoteUserJoined(
        p0: String?,
        p1: RongCallCommon.CallMediaType?,
        p2: Int,
        p3: SurfaceView?
    ) {
        Logger.e("onRemoteUserJoined")
    }

    override fun onRemoteUserPublishVideoStream(
        p0: String?,
        p1: String?,
        p2: String?,
        p3: SurfaceView?
    ) {
        Logger.e("onRemoteUserPublishVideoStream")
    }

    override fun onRemoteUserLeft(p0: String?, p1: RongCallCommon.CallDisconnectedReason?) {
        Logger.e("onRemoteUserLeft")
    }

    override fun onMediaTypeChanged(
        p0: String?,
        p1: RongCallCommon.CallMediaType?,
        p2: SurfaceView?
    ) {
        Logger.e("onMediaTypeChanged")
    }

    /**
     * An outgoing call is only logged here, so Flutter hears nothing about the call until
     * onCallConnected.
     */
    override fun onCallOutgoing(p0: RongCallSession?, p1: SurfaceView?) {
        Logger.e("onCallOutgoing")
    }
}
