/*
 * Gives the wizard a preferred size of 1000 by 600 and fills its center and bottom regions from
 * RedhatIntegrationFragmentRootCenter and RedhatIntegrationFragmentRootBottom.
 */
package io.alrelin.cluster

import javafx.scene.layout.BorderPane
import tornadofx.hbox
import tornadofx.vbox

class RedhatIntegrationFragmentRootBorderPane(private val fragment: RedhatIntegrationFragment) :
    (BorderPane) -> Unit {
  override fun invoke(borderpane: BorderPane) {
    borderpane.prefWidth = 1000.0
    borderpane.prefHeight = 600.0

    borderpane.center = borderpane.vbox(op = RedhatIntegrationFragmentRootCenter(fragment))
    borderpane.bottom = borderpane.hbox(op = RedhatIntegrationFragmentRootBottom(fragment))

  }
}
