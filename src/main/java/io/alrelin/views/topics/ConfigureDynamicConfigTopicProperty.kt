/*
 * Named read-only reference to ConfigureDynamicConfig::topic; reads return the TopicDescription
 * held there, or null when none is set.
 */
package io.alrelin.views.topics

import io.alrelin.brokers.ConfigureDynamicConfig
import io.alrelin.models.TopicDescription
import kotlin.reflect.KProperty1

internal object ConfigureDynamicConfigTopicProperty : KProperty1<ConfigureDynamicConfig, TopicDescription?> by ConfigureDynamicConfig::topic
