/*
 * Configures the navigation link for one group. The link shows in bold while the popup's current
 * group matches it, and clicking it moves the popup to that group.
 */
package io.alrelin.connect

import javafx.scene.control.Hyperlink
import tornadofx.action
import tornadofx.objectBinding
import tornadofx.tooltip

class NavigationGroupLink(
    private val popup: CreateConnectorPopup,
    private val group: String
) : (Hyperlink) -> Unit {
    override fun invoke(hyperlink: Hyperlink) {
        hyperlink.prefHeight = 30.0
        // The tooltip reuses the text already set on the link.
        hyperlink.tooltip(hyperlink.text)
        // NavigationGroupLinkStyle recomputes the style on every change of currentGroup and clears
        // the visited mark each time.
        hyperlink.styleProperty().bind(
            popup.currentGroup.objectBinding(
                op = NavigationGroupLinkStyle(
                    hyperlink,
                    group
                )
            )
        )
        hyperlink.action(
            NavigationGroupLinkAction(
                popup,
                group
            )
        )
    }
}
