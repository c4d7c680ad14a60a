// Stand-in for the Flutter host's application.
package io.flutter.app

open class FlutterApplication : android.app.Application()
