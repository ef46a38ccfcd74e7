package io.alrelin.connect

import javafx.scene.control.Hyperlink

/**
 * Computes the inline style for a group link; bold marks the currently selected group.
 */
class NavigationGroupLinkStyle(
    private val hyperlink: Hyperlink, private val group: String) : (String?) -> String? {
    override fun invoke(it: String?): String? {
        hyperlink.isVisited = false // reset the visited state whenever the style is recomputed
        return if (it == group) "-fx-font-weight: bold" else "" }
}
