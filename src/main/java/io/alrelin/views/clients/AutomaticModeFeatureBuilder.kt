/*
 * Adds an automatic radio button carrying ProduceMode.AUTO to a VBox, inside the toggle group
 * given at construction.
 */
package io.alrelin.views.clients

import io.alrelin.toggleradiobutton

import javafx.scene.control.ToggleGroup
import javafx.scene.layout.VBox

internal class AutomaticModeFeatureBuilder(val toggleGroup: ToggleGroup) : (VBox) -> Unit {
  override fun invoke(vbox: VBox) {
    vbox.toggleradiobutton("automatic", toggleGroup, ProduceMode.AUTO)
  }
}
