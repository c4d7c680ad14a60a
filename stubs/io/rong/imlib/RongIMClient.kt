// Stand-in for Rong's IM client: message types by tag.
package io.rong.imlib

import io.rong.imlib.model.MessageContent

@Retention(AnnotationRetention.RUNTIME)
annotation class MessageTag(val value: String)

object RongIMClient {
    val messageTypes = HashMap<String, Class<out MessageContent>>()

    fun registerMessageType(types: List<Class<out MessageContent>>) = types.forEach {
        messageTypes[it.getAnnotation(MessageTag::class.java)!!.value] = it
    }
}
