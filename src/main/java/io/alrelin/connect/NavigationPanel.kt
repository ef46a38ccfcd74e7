/*
 * Fills the navigation column with one link per group, then a separator, then a final review link
 * whose label depends on the wizard mode.
 */
package io.alrelin.connect

import javafx.collections.ObservableList
import javafx.scene.layout.VBox
import tornadofx.hyperlink
import tornadofx.separator

class NavigationPanel(
    private val mode: WizardMode,
    private val popup: CreateConnectorPopup
) : (VBox, ObservableList<String>?) -> Unit {
    override fun invoke(dynamicContent: VBox, groups: ObservableList<String>?) {
        // A null list adds no group links, but the separator and the review link are still added.
        if(groups!=null){
            groups.forEach { g ->
                dynamicContent.hyperlink(text = g.replace("Common", "General", ignoreCase = true),
                    op = NavigationGroupLink(popup, g)
                )
            }
        }
        dynamicContent.separator(op = NavigationSeparator)
        // Create and Duplicate both read "Review & Create"; only Update reads "Review & Update".
        dynamicContent.hyperlink("Review & ${when (mode) {
            is WizardMode.Create -> "Create"
            is WizardMode.Update -> "Update"
            is WizardMode.Duplicate -> "Create"
        }}", op = NavigationReviewLink(popup))
    }
}
