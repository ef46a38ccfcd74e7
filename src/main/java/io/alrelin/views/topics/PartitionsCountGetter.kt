/*
 * Exposes TopicDescription's non-null partition-count binding as a named singleton KProperty1 that
 * delegates every member to it.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import io.alrelin.NonNullWrapperOrdered
import javafx.beans.binding.Binding
import kotlin.reflect.KProperty1

object PartitionsCountGetter : KProperty1<TopicDescription, Binding<NonNullWrapperOrdered<Int>>> by TopicDescription::partitionsCountNonNullProperty
