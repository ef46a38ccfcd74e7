/*
 * Sets up the navigation hyperlink for one settings group: a fixed height, a tooltip with its
 * text, bold styling tied to the current group, and a click that selects the group.
 */
package io.alrelin.settings

import javafx.beans.property.Property
import javafx.scene.control.Hyperlink
import tornadofx.action
import tornadofx.objectBinding
import tornadofx.tooltip

class NavigationLinkBuilder(val currentGroup: Property<SettingsGroup>, val group: SettingsGroup) : (Hyperlink) -> Unit {
    override fun invoke(link: Hyperlink) {
        link.prefHeight = 30.0
        link.tooltip(link.text)
        // The binding runs GroupLinkStyle again whenever currentGroup changes, so only the
        // selected link stays bold.
        link.styleProperty().bind(currentGroup.objectBinding(op = GroupLinkStyle(link, group)))
        link.action(SelectGroupAction(currentGroup, group))
    }
}
