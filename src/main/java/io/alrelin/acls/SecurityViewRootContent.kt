/*
 * Builds the card content as a tab pane whose tabs SecurityViewTabsConfigurator sets up for the
 * view.
 */
package io.alrelin.acls

import javafx.scene.layout.VBox
import tornadofx.tabpane

class SecurityViewRootContent(val view: SecurityView) : (VBox) -> Unit {
    override fun invoke(thisContent: VBox) {
        with(thisContent) {
            tabpane(SecurityViewTabsConfigurator(view))
        }
    }
}
