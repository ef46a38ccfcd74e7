/*
 * Builds the bottom-right area that holds the topic Remove button inside a feature gate built by
 * RemoveButtonBuilder. The gate enables the button only when the TopicsDelete feature is active
 * and the cluster is not a managed one on Windows. It shows the button only when the feature is
 * visible. The tooltip shows the Windows message when the feature is active, because then only the
 * Windows check can be blocking, and shows the upgrade message otherwise.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsDelete
import io.alrelin.feature.featureAware
import javafx.beans.binding.Bindings
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.and
import tornadofx.paddingTop

class DeleteBoxSetup(private val topicView: TopicView) : (VBox) -> Unit {
    override fun invoke(box: VBox) {
        with(box) {
            alignment = Pos.BOTTOM_RIGHT
            // Deletion is unavailable on managed clusters running on Windows, even when the plan allows it
            featureAware(
                topicView.featureController.featureActive(TopicsDelete.getInstance())
                    .and(!topicView.isManagedClusterOnWindows()),
                visibleWhen = topicView.featureController.featureVisible(TopicsDelete.getInstance()),
                tooltipText =
                    Bindings.`when`(
                        topicView.featureController.featureActive(
                            TopicsDelete.getInstance(),
                        ),
                    ).then("Kafka does not support topic deletion on windows")
                        .otherwise("Not available in your plan, please upgrade to get this feature."),
            ) {
                RemoveButtonBuilder(topicView)(this)
            }.apply {
                // The node returned by the gate is aligned and padded on its own, apart from the
                // outer box, so the button sits in the corner with 10 px above it.
                alignment = Pos.BOTTOM_RIGHT
                paddingTop = 10.0
            }
        }
    }
}
