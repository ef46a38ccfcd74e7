/*
 * Carries out a confirmed emptying: records a tracking event, then launches EmptyPartitionJob as a
 * coroutine on the view.
 */
package io.alrelin.views.topics

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.analytics.tracking.withOrigin
import io.alrelin.models.TopicPartitionInfo
import javafx.scene.control.Button
import javafx.scene.control.TableCell
import kotlinx.coroutines.launch

class EmptyAction(
    private val button: Button,
    private val view: TopicView,
    private val cell: TableCell<TopicPartitionInfo, Number>,
) : () -> Unit {
    override fun invoke() {
        // The count "1" matches the single partition, the cell's row, that this action empties.
        button.track(Cluster.Topics.emptied(), mapOf("number" to "1").withOrigin(Cluster.Topic))
        view.launch {
            EmptyPartitionJob(view, cell).run()
        }
    }
}
