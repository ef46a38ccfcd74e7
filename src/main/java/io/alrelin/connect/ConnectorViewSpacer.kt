/*
 * Gives a spacer pane a preferred height of 20.
 */
package io.alrelin.connect

import javafx.scene.layout.Pane

object ConnectorViewSpacer : (Pane) -> Unit {
  override fun invoke(spacer: Pane) = spacer.run {
    prefHeight = 20.0
  }
}
