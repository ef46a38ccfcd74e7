/*
 * Fills the reset dialog's header row with two boxes: the dialog's form row, then a
 * top-left-aligned box holding the steps panel.
 */
package io.alrelin.connect

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.vbox

internal class ResetOffsetsHboxContent(
    private val dialog: KafkaConnectResetSourceOffsetsDialog
) : (HBox) -> Unit {
    override fun invoke(
        row: HBox
    ) {
        row.hbox {
            FormRow(dialog).invoke(this)
        }

        row.hbox {
            // Only this second box grows, so it takes the row's leftover width.
            hgrow = Priority.ALWAYS
            alignment = Pos.TOP_LEFT
            vbox {
                StepsPanel.invoke(this)
            }
        }
    }
}
