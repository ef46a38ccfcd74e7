/*
 * Prepares an option's hyperlink with a 250 px minimum width and an unvisited state, and attaches
 * a pop-over that shows while the link is hovered and hides at once on exit.
 */
package io.alrelin.settings

import javafx.scene.Cursor
import javafx.scene.control.Hyperlink
import javafx.util.Duration
import org.controlsfx.control.PopOver
import tornadofx.onHover

internal class HyperlinkSetup(private val option: SettingsOption,
                              private val popOver: PopOver) : (Hyperlink) -> Unit {
    override fun invoke(hyperlink: Hyperlink) {
        hyperlink.minWidth = 250.0
        hyperlink.isVisited = false

        // A disabled option keeps its link but loses the default cursor and underline, so it reads
        // as plain text while hovering still shows the pop-over.
        if (!option.enabled) {
            hyperlink.cursor = Cursor.DEFAULT
            hyperlink.isUnderline = false
        }

        hyperlink.onHover { if (it) popOver.show(hyperlink) else popOver.hide(Duration.ZERO) }
    }
}
