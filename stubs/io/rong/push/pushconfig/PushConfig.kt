// Stand-in for Rong's push config.
package io.rong.push.pushconfig

class PushConfig private constructor() {
    class Builder {
        fun build() = PushConfig()
    }
}
