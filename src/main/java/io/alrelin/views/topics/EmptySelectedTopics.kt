/*
 * Empties the selected topics through the Kafka admin client. On success it reloads the view, and
 * on failure it shows the error in an alert.
 */
package io.alrelin.views.topics

import arrow.core.Either
import io.alrelin.safeAlert

suspend fun emptySelectedTopics(view: TopicsView) {
    val kafkaAdmin = view.kafkaAdminController.kafkaAdmin
    val result = kafkaAdmin.emptyTopics(view.selection.toList())
    when (result) {
        is Either.Left -> view.safeAlert("Error emptying topics", result.value)
        is Either.Right -> view.load(true)
    }
}
