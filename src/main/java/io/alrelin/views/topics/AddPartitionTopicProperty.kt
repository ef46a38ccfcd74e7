/*
 * Exposes a typed property reference to AddPartitionFragment's topic property.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import kotlin.reflect.KProperty1

val addPartitionTopicProperty: KProperty1<AddPartitionFragment, TopicDescription> = AddPartitionFragment::topic
