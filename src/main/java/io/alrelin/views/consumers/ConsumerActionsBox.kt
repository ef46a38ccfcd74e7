/*
 * Builds the right-aligned action column of a consumer group view from three rows: offset reset,
 * topic removal and removal of all members. Each row is added through featureAware with its own
 * feature object and the view's feature controller, so every row is tied to its feature. The row
 * builders are all constructed with the same consumer view.
 */
package io.alrelin.views.consumers

import io.alrelin.common.scala.features.ConsumergroupsMembersRemove
import io.alrelin.common.scala.features.ConsumergroupsOffsetsRemovetopics
import io.alrelin.common.scala.features.ConsumergroupsOffsetsUpdate
import io.alrelin.feature.featureAware
import javafx.geometry.Pos
import javafx.scene.layout.VBox

class ConsumerActionsBox(private val consumerView: ConsumerView) : (VBox) -> Unit {
  override fun invoke(box: VBox) {
    box.alignment = Pos.TOP_RIGHT
    val resetButtonBox = box.featureAware(
        feature = ConsumergroupsOffsetsUpdate.getInstance(),
        featureController = consumerView.featureController,
        op = ResetButtonRow(consumerView))
    // The boxes returned for the first two rows are aligned TOP_RIGHT as well; the third row's box
    // is left as featureAware returns it.
    resetButtonBox.alignment = Pos.TOP_RIGHT
    val removeTopicsButtonBox = box.featureAware(
        feature = ConsumergroupsOffsetsRemovetopics.getInstance(),
        featureController = consumerView.featureController,
        op = RemoveTopicsRow(consumerView))
    removeTopicsButtonBox.alignment = Pos.TOP_RIGHT
    box.featureAware(
        feature = ConsumergroupsMembersRemove.getInstance(),
        featureController = consumerView.featureController,
        op = RebalanceRow(consumerView))
  }
}
