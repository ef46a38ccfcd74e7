/*
 * Runs once emptying is confirmed. It first records an analytics event with the topic count, then
 * empties the selected topics in a coroutine that shows progress on the given button.
 */
package io.alrelin.views.topics

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.analytics.tracking.withOrigin
import io.alrelin.launchWithProgress
import javafx.scene.control.MenuButton

class EmptyTopicsConfirmed(
    private val menuButton: MenuButton,
    private val size: Int?,
    private val view: TopicsView,
    private val button: MenuButton
) : () -> Unit {
    override fun invoke() {
        menuButton.track(Cluster.Topics.emptied(), mapOf("number" to size.toString()).withOrigin(Cluster.Topics))
        view.launchWithProgress(button) {
            emptySelectedTopics(view)
        }
    }
}
