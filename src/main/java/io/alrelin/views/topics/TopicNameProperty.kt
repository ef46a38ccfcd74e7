/*
 * Names the TopicDescription name property as a reference whose get casts the receiver and returns
 * its name.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import kotlin.jvm.internal.PropertyReference1Impl

internal object TopicNameProperty : PropertyReference1Impl(TopicDescription::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as TopicDescription).name
}
