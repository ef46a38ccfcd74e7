/*
 * Builds a documentation popover's content: the popover gets the shared popover style class and
 * holds a label showing the row entry's documentation.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConfigEntry
import io.alrelin.styles.AlrelinStyles
import javafx.scene.Node
import javafx.scene.control.TableCell
import org.controlsfx.control.PopOver
import tornadofx.addClass
import tornadofx.label
import tornadofx.rowItem

internal class DocumentationPopOverBuilder(
        private val cellFormat: TableCell<ConfigEntry, String>
) : (PopOver) -> Node {
    override fun invoke(popover: PopOver): Node {
        with(popover) {
            addClass(AlrelinStyles.popover)
            // Null documentation becomes an empty label rather than a failure.
            val documentation = cellFormat.rowItem.documentation ?: ""
            return label(documentation, op = PopoverLabelStyle)
        }
    }
}
