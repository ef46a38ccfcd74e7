/*
 * Asks the user to confirm deleting the current topic and, only on confirmation, deletes it
 * through the Kafka admin client while the triggering button shows progress. A failed deletion is
 * tracked and shown in an alert. A successful one is tracked and fires a navigation event.
 */
package io.alrelin.views.topics

import io.alrelin.launchWithProgress
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.withOrigin
import io.alrelin.analytics.tracking.track
import io.alrelin.views.HistoryGoBackAfterDelete

import arrow.core.Either

import javafx.scene.control.Button

class TopicViewRemoveTopicConfirm(private val topicView: TopicView, private val button: Button) : () -> Unit {

    override fun invoke() {
        topicView.safeConfirm("Remove Topic", "Are you sure you want to remove the topic: ${topicView.topic.name} ? Note that a topic deletion is not processed immediately and may take some time.") {
            topicView.launchWithProgress(button) {
                // deleteTopics returns an Either: Left carries the error, Right means the request
                // succeeded.
                when(val result = topicView.kafkaAdminController.kafkaAdmin.deleteTopics(listOf(topicView.topic.name))) {
                    is Either.Left -> {
                        // A null error message is sent as an empty string, so the tracking map
                        // holds no null values.
                        button.track(Cluster.Topic.failed(), mapOf("action" to "remove", "err" to (result.value.message ?: "")))
                        topicView.safeAlert("Couldn't remove that topic due to the following reason:", result.value)
                    }
                    is Either.Right -> {
                            // Reports exactly one topic removed, tagged with the Topic origin.
                            button.track(Cluster.Topics.removed(), mapOf("number" to "1").withOrigin(Cluster.Topic))
                            topicView.fire(HistoryGoBackAfterDelete)
                    }
                }
            }
        }

    }


}
