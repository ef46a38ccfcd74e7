/*
 * Fills the consumer VBox from top to bottom: a centered toolbar row with 10px spacing, a spacer,
 * then the members table, whose reference is stored back on the view.
 */
package io.alrelin.views.consumers

import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.hbox
import tornadofx.spacer
import tornadofx.tableview
import tornadofx.vgrow

internal class ConsumerBoxSetup(val consumerView: ConsumerView): (VBox) -> Unit {

  override fun invoke(vbox: VBox) {
    with(vbox) {
      vgrow = Priority.ALWAYS

      hbox(10, Pos.CENTER, OffsetsToolbar(consumerView))
      spacer(op = SpacerHeight)
      consumerView.mainTable = tableview(consumerView.allMembers, ConsumerTableSetup(consumerView))
    }
  }
}
