/*
 * Fills the functions tab. It first lets the tab pane grow vertically, then builds the tab's
 * vertical box with FunctionsVBoxLambda.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.layout.Priority
import tornadofx.vbox
import tornadofx.vgrow

internal class FunctionsTabLambda(
    private val tabPane: TabPane,
    private val dialog: KsqlDbQueryDialog
) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        // vgrow only takes effect when the pane's parent is a VBox, where it lets the pane take
        // spare height.
        tabPane.vgrow = Priority.ALWAYS
        tab.vbox(op = FunctionsVBoxLambda(dialog))
    }

}
