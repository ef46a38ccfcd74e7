/*
 * Private suspend extension that adds a topic to TopicsView using only the CreateTopic's name.
 */
package io.alrelin.views.topics

import io.alrelin.models.CreateTopic

private suspend fun TopicsView.createTopicFromPopup(topic: CreateTopic) {
    addNewTopic(topic.name)
}
