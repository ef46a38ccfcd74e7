/*
 * Adds two cards to a VBox in order: first one filled by ConsumerViewCard, then one filled by
 * ConsumerCardSetup.
 */
package io.alrelin.views.consumers

import io.alrelin.views.components.card
import javafx.scene.layout.VBox

internal class ConsumerCardsSetup(val consumerView: ConsumerView): (VBox) -> Unit {

  override fun invoke(vbox: VBox) {
    with(vbox) {
      card { ConsumerViewCard(consumerView)(this) }
      card(ConsumerCardSetup(consumerView))
    }
  }
}
