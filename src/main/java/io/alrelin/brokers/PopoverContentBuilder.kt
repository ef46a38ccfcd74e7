/*
 * Fills a popover with a label showing the cell row's documentation, after adding the popover
 * style class, and lays the label out with PopoverLabelLayout.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry
import io.alrelin.styles.AlrelinStyles
import javafx.scene.Node
import javafx.scene.control.TableCell
import org.controlsfx.control.PopOver
import tornadofx.addClass
import tornadofx.label
import tornadofx.rowItem

class PopoverContentBuilder(private val cellFormat: TableCell<ConfigEntry, String>) : (PopOver) -> Node {
    override fun invoke(popover: PopOver): Node {
        popover.addClass(AlrelinStyles.popover)
        // Null documentation becomes an empty label.
        return popover.label(cellFormat.rowItem.documentation ?: "") { PopoverLabelLayout(this@label) }
    }
}
