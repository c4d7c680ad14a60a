// Stand-in for Rong's CallKit (a call service's UI): calls start through the call client.
package io.rong.callkit

import android.content.Context
import io.rong.calllib.IRongCallListener
import io.rong.calllib.RongCallClient

object RongCallKit {
    enum class CallMediaType { CALL_MEDIA_TYPE_VIDEO }

    fun startSingleCall(context: Context, targetId: String?, mediaType: CallMediaType) =
        RongCallClient.getInstance().startCall(targetId)
}

object RongCallProxy {
    fun getInstance() = this

    fun setAppCallListener(listener: IRongCallListener?) { RongCallClient.getInstance().listener = listener }
}
