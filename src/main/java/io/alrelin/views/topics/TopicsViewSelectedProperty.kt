/*
 * Function object that returns a topic's isSelectedProperty, so callers can bind to its selected
 * state.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

import javafx.beans.property.SimpleBooleanProperty

internal object TopicsViewSelectedProperty : (TopicDescription) -> SimpleBooleanProperty {
    override fun invoke(topicDescription: TopicDescription): SimpleBooleanProperty = topicDescription.isSelectedProperty
}
