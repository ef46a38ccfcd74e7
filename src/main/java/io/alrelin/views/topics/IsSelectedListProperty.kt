package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Same isSelected accessor as IsSelectedProperty, used by the list-change sync.
 */
internal object IsSelectedListProperty : MutablePropertyReference1Impl(TopicDescription::class.java, "isSelected", "isSelected()Z", 0) {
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
