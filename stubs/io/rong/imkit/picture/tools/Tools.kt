// Stand-in for Rong IM kit's tools.
package io.rong.imkit.picture.tools

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun s(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

object ValueOf {
    @JvmStatic
    fun toInt(text: String?) = text?.toIntOrNull() ?: 0
}
