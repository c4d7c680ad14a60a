// Stand-in for Flutter's method channels; callFromDart plays the Dart side.
package io.flutter.plugin.common

open class BinaryMessenger {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler?>()

    fun callFromDart(channel: String, method: String, arguments: Map<String, Any?> = emptyMap()) =
        Reply().also { handlers.getValue(channel)!!.onMethodCall(MethodCall(method, arguments), it) }
}

class Reply : MethodChannel.Result {
    var value: List<Any?>? = null

    override fun success(result: Any?) { value = listOf("success", result) }

    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
        value = listOf("error", errorCode, errorMessage, errorDetails)
    }

    override fun notImplemented() { value = listOf("notImplemented") }
}

class MethodCall(val method: String, private val arguments: Map<String, Any?>) {
    fun hasArgument(key: String) = key in arguments

    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String) = arguments[key] as T?
}

class MethodChannel(private val messenger: BinaryMessenger?, private val name: String) {
    /**
     * Passing null stores a null handler under the name, whereas Flutter unregisters the channel's
     * handler.
     */
    fun setMethodCallHandler(handler: MethodCallHandler?) { messenger?.handlers?.put(name, handler) }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}
