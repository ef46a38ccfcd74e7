package io.alrelin.views.topics

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.models.TopicDescription

import javafx.beans.binding.Binding
import kotlin.reflect.KProperty1

/**
 * Supplies the countNonNullProperty binding for a topic, so a column can observe its message
 * count.
 */
object CountNonNullPropertyRef : KProperty1<TopicDescription, Binding<NonNullWrapperOrdered<Long>>> by TopicDescription::countNonNullProperty
