/*
 * Styles a navigation link bold only while its own group is the selected one.
 */
package io.alrelin.settings

import javafx.scene.control.Hyperlink

class GroupLinkStyle(val hyperlink: Hyperlink, val group: SettingsGroup) : (SettingsGroup?) -> String? {
    override fun invoke(g: SettingsGroup?): String? {
        // This runs on every group change and clears the visited look.
        hyperlink.isVisited = false
        return if (g == group) "-fx-font-weight: bold" else ""
    }
}
