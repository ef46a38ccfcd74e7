/*
 * Property reference to UnsecuredTopic.name; get casts its receiver, so any other receiver type
 * throws.
 */
package io.alrelin.acls

import kotlin.jvm.internal.PropertyReference1Impl

object UnsecuredTopicNameRef : PropertyReference1Impl(UnsecuredTopic::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as UnsecuredTopic).name
}
