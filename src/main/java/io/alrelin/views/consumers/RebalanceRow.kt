/*
 * Adds one button with a balance-scale icon, configured by RemoveAllMembersButtonBuilder. Unlike
 * the other rows, its label is fixed and no disable binding is set here.
 */
package io.alrelin.views.consumers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.layout.HBox
import tornadofx.button

class RebalanceRow(private val consumerView: ConsumerView) : (HBox) -> Unit {
  override fun invoke(hbox: HBox) {
    hbox.button("Remove All Members and Rebalance...",
        FontAwesomeIconView(FontAwesomeIcon.BALANCE_SCALE),
        op = RemoveAllMembersButtonBuilder(consumerView))
  }
}
