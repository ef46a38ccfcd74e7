/*
 * Fills the topics actions box with two entries, each gated by a feature through featureAware and
 * the view's feature controller. The create-topic button is gated by TopicsCreate, and the
 * check-reassignments button by TopicsReassignment.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsCreate
import io.alrelin.common.scala.features.TopicsReassignment
import io.alrelin.feature.featureAware
import javafx.scene.layout.VBox

class TopicsActionsBuilder(val view: TopicsView) : (VBox) -> Unit {
    override fun invoke(actions: VBox) {
        actions.featureAware(
            TopicsCreate.getInstance(),
            featureController = view.featureController,
            op = TopicsCreateButton(view)
        )
        actions.featureAware(
            TopicsReassignment.getInstance(),
            featureController = view.featureController,
            op = CheckReassignmentsButton(view)
        )
    }
}
