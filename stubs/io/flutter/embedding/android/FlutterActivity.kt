// Stand-in for the Flutter host's activity and engine.
package io.flutter.embedding.android

import android.os.Bundle
import io.flutter.plugin.common.BinaryMessenger

open class FlutterActivity : android.app.Activity() {
    private var engine: FlutterEngine? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engine = FlutterEngine()
    }

    fun getFlutterEngine() = engine
}

class FlutterEngine : BinaryMessenger() {
    /**
     * Here the engine is its own Dart executor; in Flutter, getDartExecutor returns a separate
     * DartExecutor.
     */
    fun getDartExecutor() = this
}
