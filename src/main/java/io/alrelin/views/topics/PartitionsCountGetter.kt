package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import javafx.beans.binding.Binding

/**
 * Delegates to partitionsCountNonNullProperty, exposing the partition count as a Binding.
 */
object PartitionsCountGetter : (TopicDescription) -> Binding<*> by TopicDescription::partitionsCountNonNullProperty
