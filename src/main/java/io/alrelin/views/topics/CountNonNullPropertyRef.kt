package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

import javafx.beans.binding.Binding

/**
 * Supplies the countNonNullProperty binding for a topic, so a column can observe how many of its
 * fields are filled.
 */
object CountNonNullPropertyRef : (TopicDescription) -> Binding<*> {
    override fun invoke(it: TopicDescription) = it.countNonNullProperty
}
