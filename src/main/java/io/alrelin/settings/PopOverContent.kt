/*
 * Builds the pop-over content for an option. It styles the pop-over, then creates a wrapped label
 * holding the option name, a blank line and the description.
 */
package io.alrelin.settings

import io.alrelin.styles.AlrelinStyles
import javafx.event.EventTarget
import javafx.scene.Node
import javafx.scene.text.FontWeight
import org.controlsfx.control.PopOver
import tornadofx.addClass
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.style

internal class PopOverContent(private val option: SettingsOption) : (PopOver) -> Node {
    override fun invoke(popOver: PopOver): Node {
        popOver.addClass(AlrelinStyles.popover)

        // A null description shows as n/a, so an option named Foo with no description gives "Foo",
        // a blank line, then "n/a".
        val description = "${option.name}\n\n${option.description ?: "n/a"}"

        // The cast to EventTarget makes the tornadofx label builder available, and the label it
        // creates is returned as the content node.
        return with(popOver as EventTarget) {
            label(description) {
                maxWidth = 550.0
                isWrapText = true
                paddingAll = 5
                style(append = false) { fontWeight = FontWeight.NORMAL }
            }
        }
    }
}
