// Stand-in for Rong's push client (a push service).
package io.rong.push

import io.rong.push.pushconfig.PushConfig

enum class PushType { RONG }

object RongPushClient {
    var pushConfig: PushConfig? = null
        private set

    fun setPushConfig(config: PushConfig) { pushConfig = config }
}
