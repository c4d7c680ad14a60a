// Stand-in for the Flutter host's activity and engine.
package io.flutter.embedding.android

import android.os.Bundle
import io.flutter.plugin.common.BinaryMessenger

open class FlutterActivity : android.app.Activity() {
    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine()
    }
}

class FlutterEngine : BinaryMessenger() {
    /**
     * Returns the engine itself in this stub; in Flutter, this is a separate DartExecutor.
     */
    val dartExecutor get() = this
}
