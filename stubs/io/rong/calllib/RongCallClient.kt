// Stand-in for Rong's call SDK (a call service): one call at a time, no media.
package io.rong.calllib

import android.view.SurfaceView
import io.rong.calllib.RongCallCommon.CallDisconnectedReason
import io.rong.calllib.RongCallCommon.CallErrorCode
import io.rong.calllib.RongCallCommon.CallMediaType
import java.util.UUID

class RongCallCommon {
    enum class CallMediaType
    enum class CallDisconnectedReason { HANGUP }
    enum class CallErrorCode(val value: Int) { INVALID_TARGET(1), BUSY_LINE(2) }
}

class RongCallSession(val callId: String, val targetId: String, val selfUserId: String?) {
    val callerUserId = selfUserId
    val inviterUserId = selfUserId
}

object RongCallClient {
    fun getInstance() = this

    var listener: IRongCallListener? = null
    var selfUserId: String? = null
    var callSession: RongCallSession? = null

    fun startCall(targetId: String?) = when {
        targetId.isNullOrEmpty() -> listener?.onError(CallErrorCode.INVALID_TARGET)
        callSession != null -> listener?.onError(CallErrorCode.BUSY_LINE)
        else -> RongCallSession(UUID.randomUUID().toString(), targetId, selfUserId).let {
            callSession = it
            // The local video view passed here is always null because this stub has no media,
            // unlike Rong's call SDK, which supplies the local camera preview for video calls.
            listener?.onCallOutgoing(it, null)
        }
    }

    fun calleeAnswers() { callSession?.let { listener?.onCallConnected(it, null) } }

    fun hangUpCall() {
        val session = callSession ?: return
        callSession = null
        listener?.onCallDisconnected(session, CallDisconnectedReason.HANGUP)
    }

    fun hangUpCall(callId: String?) { if (callId == callSession?.callId) hangUpCall() }
}

interface IRongCallListener {
    fun onCallOutgoing(p0: RongCallSession?, p1: SurfaceView?)
    fun onCallConnected(p0: RongCallSession?, p1: SurfaceView?)
    fun onCallDisconnected(p0: RongCallSession?, p1: CallDisconnectedReason?)
    fun onError(p0: CallErrorCode?)
    fun onAudioLevelSend(p0: String?)
    fun onAudioLevelReceive(p0: HashMap<String, String>?)
    fun onRemoteMicrophoneDisabled(p0: String?, p1: Boolean)
    fun onRemoteCameraDisabled(p0: String?, p1: Boolean)
    fun onFirstRemoteVideoFrame(p0: String?, p1: Int, p2: Int)
    fun onNetworkReceiveLost(p0: String?, p1: Int)
    fun onNetworkSendLost(p0: Int, p1: Int)
    fun onRemoteUserRinging(p0: String?)
    fun onRemoteUserInvited(p0: String?, p1: CallMediaType?)
    fun onRemoteUserJoined(p0: String?, p1: CallMediaType?, p2: Int, p3: SurfaceView?)
    fun onRemoteUserLeft(p0: String?, p1: CallDisconnectedReason?)
    fun onRemoteUserPublishVideoStream(p0: String?, p1: String?, p2: String?, p3: SurfaceView?)
    fun onRemoteUserUnpublishVideoStream(p0: String?, p1: String?, p2: String?)
    fun onMediaTypeChanged(p0: String?, p1: CallMediaType?, p2: SurfaceView?)
}
