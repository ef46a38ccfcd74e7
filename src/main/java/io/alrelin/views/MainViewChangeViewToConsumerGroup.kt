/*
 * Describes the requested consumer group through the Kafka admin and, when found, shows a
 * ConsumerView for it in the center and records the navigation in Alrelin.history; otherwise it
 * alerts.
 */
package io.alrelin.views

import io.alrelin.browserlike.Event
import io.alrelin.app.Alrelin
import io.alrelin.models.toTornado
import io.alrelin.safeAlert
import io.alrelin.views.consumers.ConsumerView
import tornadofx.find

internal suspend fun MainView.changeViewToConsumerGroup(event: OpenConsumerGroupView) {
    val kafkaAdmin = kafkaAdminController.kafkaAdmin
    val cgDetailed = kafkaAdmin.describeConsumerGroups(listOf(event.consumerGroup))
    // An empty result is treated as the group not existing.
    if (cgDetailed.isNotEmpty()) {
        val params = mapOf(
            ConsumerView::consumerGroup to cgDetailed.first().toTornado(),
            ConsumerView::queryForceRefresh to true
        )
        this.stopAutoRefresh()
        val view = find(ConsumerView::class, scope = this.scope, params = params).root
        val lastEvent = Alrelin.history.peek()
        // Pushes only when the top history entry doesn't already wrap this same event, so repeated
        // navigation doesn't stack duplicates.
        if (event != (lastEvent as? Event)?.x) {
            Alrelin.history.push(Event(event))
        }
        this.root.center = view
    } else {
        safeAlert("The consumer group \"${event.consumerGroup}\" does not exist")
    }
}
