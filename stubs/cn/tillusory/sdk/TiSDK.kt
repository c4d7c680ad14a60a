// Stand-in for TiSDK, a beauty renderer behind a licence: every key is refused; unlicensed, frames pass unchanged.
package cn.tillusory.sdk

import android.content.Context
import android.widget.TextView

object TiSDK {
    var refusedKey: String? = null

    fun init(key: String, context: Context): Boolean {
        refusedKey = key
        return false
    }
}

class TiRenderer {
    fun renderOESTexture(textureId: Int, width: Int, height: Int) = textureId
}

class TiPanelLayout(context: Context) : TextView(context) {
    init { text = "No TiSDK licence" }
}
