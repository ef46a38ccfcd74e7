/*
 * Fills the card's right column, aligned top-right: the stacked controls from RightButtons, a
 * spacer pushing the rest down, then a remove box built through featureAware for
 * KsqlCollectionsRemove.
 */
package io.alrelin.ksqldb

import io.alrelin.common.scala.features.KsqlCollectionsRemove
import io.alrelin.feature.featureAware
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.spacer
import tornadofx.vbox

class KsqlDbStreamDetailsRightBox(private val details: KsqlDbStreamDetails) : (VBox) -> Unit {
  override fun invoke(vbox: VBox) {
    vbox.alignment = Pos.TOP_RIGHT
    vbox.vbox(spacing = 5, op = KsqlDbStreamDetailsRightButtons(details))
    vbox.spacer()
    vbox.featureAware(KsqlCollectionsRemove.getInstance(), featureController = details.featureController, op = KsqlDbStreamDetailsRemoveButton(details)).apply { alignment = Pos.TOP_RIGHT }
  }
}
