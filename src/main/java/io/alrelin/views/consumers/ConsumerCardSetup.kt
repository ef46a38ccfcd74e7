/*
 * Makes a BorderPane very tall and places in its center a VBox filled by ConsumerBoxSetup for the
 * same view.
 */
package io.alrelin.views.consumers

import javafx.scene.layout.BorderPane
import tornadofx.vbox

internal class ConsumerCardSetup(val consumerView: ConsumerView): (BorderPane) -> Unit {

  override fun invoke(borderPane: BorderPane) {
    with(borderPane) {
      prefHeight = 9999.9
      center = vbox(op = ConsumerBoxSetup(consumerView))
    }
  }
}
