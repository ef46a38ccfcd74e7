/*
 * Creates a Kafka topic from the dialog's current state and reports the outcome. Invoking the task
 * gathers the view's filled-in properties and sends them, with the cleanup policy, to the admin
 * client. A failure is tracked and shown as an alert. On success, inside the javafx block, it
 * tracks partitions and replication factor, hands the new topic to the view's callback and closes
 * the view.
 */
package io.alrelin.views.topics

import arrow.core.Either
import io.alrelin.javafx
import io.alrelin.safeAlert
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.models.CreateTopic
import javafx.scene.control.Button

class CreateTopicTask(
    private val view: CreateTopicView,
    private val topic: CreateTopic,
    private val button: Button
) {

    suspend operator fun invoke() {

        // Properties with blank values are dropped, so only entered values are sent.
        val properties =
            view.propsWithDoc.map { (it.name to it.value) }
                .filter { it.second.isNotBlank() }.toMap()
        // With +, the right map wins, so a cleanup.policy entry in properties overrides the chosen
        // policy.
        val result = view.kafkaAdminController.kafkaAdmin.createTopic(
            topic.name,
            topic.partitions,
            topic.replicationFactor.toShort(),
            mapOf("cleanup.policy" to topic.cleanupPolicy.value) + properties
        )

        when (result) {
            is Either.Left -> {
                button.track(Cluster.Topics.failed(), mapOf("action" to "creation", "err" to (result.value.message ?: "")))
                view.safeAlert("Error creating the topic: ${result.value.message}", result.value)
            }
            is Either.Right -> {
                javafx {
                    button.track(Cluster.Topics.created(),
                        mapOf("partitions" to topic.partitions.toString(), "rf" to topic.replicationFactor.toString())
                    )
                    view.callback(view.newTopic.item)
                    view.close()
                }
            }
        }

    }
}
