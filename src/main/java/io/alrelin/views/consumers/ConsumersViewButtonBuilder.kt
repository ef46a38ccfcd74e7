/*
 * Wires a gear button's click to ConsumersViewOpenConsumerAction. The cell is passed along so the
 * action can read the row item the button belongs to.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription
import javafx.scene.control.Button
import javafx.scene.control.TableCell
import tornadofx.action

internal class ConsumersViewButtonBuilder(private val cell: TableCell<ConsumerGroupDescription, String>, val view: ConsumersView) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action(ConsumersViewOpenConsumerAction(cell, view))
    }
}
