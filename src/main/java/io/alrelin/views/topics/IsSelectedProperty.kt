package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable reference to isSelected, used when syncing the header checkbox with the topics.
 */
internal object IsSelectedProperty : MutablePropertyReference1Impl(TopicDescription::class.java, "isSelected", "isSelected()Z", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as TopicDescription).isSelected
    }

    /**
     * The value must be a non-null Boolean, or the cast throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as TopicDescription).isSelected = value as Boolean
    }
}
