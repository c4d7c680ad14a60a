// Stand-in for Rong's Flutter plugin.
package io.rong.flutter.imlib

object RCIMFlutterWrapper {
    var dartReceiver: (Map<String, Any?>) -> Unit = {}

    fun getInstance() = this

    fun sendDataToFlutter(map: Map<String, Any?>) = dartReceiver(map)
}
