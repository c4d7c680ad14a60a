// Stand-in for Rong IM's models.
package io.rong.imlib.model

import android.net.Uri

class UserInfo(val userId: String, val name: String?, val portraitUri: Uri?)

abstract class MessageContent {
    abstract fun encode(): ByteArray
}
