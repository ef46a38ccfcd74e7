/*
 * Tags the popover with the shared popover style class, then returns a label with the property
 * name, a blank line and its description.
 */
package io.alrelin.connect

import io.alrelin.nullIfBlank
import io.alrelin.styles.AlrelinStyles
import javafx.scene.Node
import org.controlsfx.control.PopOver
import tornadofx.addClass
import tornadofx.label

class PopoverContentBuilder(val connProp: ConnectorProperty) : (PopOver) -> Node {
    override fun invoke(popover: PopOver): Node =
        popover.apply {
            addClass(AlrelinStyles.popover)
        }.run {
            // A blank description shows as n/a.
            label("${connProp.name}\n\n${connProp.description.nullIfBlank() ?: "n/a"}",
                    op = PopoverLabelConfigurer)
        }

}
