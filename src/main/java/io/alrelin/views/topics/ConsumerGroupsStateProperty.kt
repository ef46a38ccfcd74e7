package io.alrelin.views.topics

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConsumerGroupActivity
import io.alrelin.models.TopicDescription
import javafx.beans.binding.Binding
import kotlin.reflect.KProperty1

/**
 * The non-null property for the topic's consumer group state, so callers never have to handle a
 * missing property.
 */
internal object ConsumerGroupsStateProperty :
    KProperty1<TopicDescription, Binding<NonNullWrapper<ConsumerGroupActivity>>> by TopicDescription::consumerGroupsStateNonNullProperty
