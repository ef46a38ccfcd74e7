package io.alrelin.ksqldb

import javafx.scene.layout.BorderPane
import tornadofx.vbox

/**
 * This represents the card display for a ksqlDB stream, table,
 */
class KsqlDbStreamDetailsCard(private val details: KsqlDbStreamDetails) : (BorderPane) -> Unit {
  /**
   * The left content fills the centre, and the right box only takes the width it needs.
   */
  override fun invoke(card: BorderPane) {
    card.center = card.vbox(op = KsqlDbStreamDetailsLeftContent(details))
    card.right = card.vbox(5, op = KsqlDbStreamDetailsRightBox(details))
  }
}
