/*
 * Sets up the dialog's tab pane with non-closable script, help and data tabs, in that order.
 */
package io.alrelin.ksqldb

import javafx.scene.control.TabPane
import tornadofx.tab

class TabPaneInitializer(
    private val dialog: KsqlDbQueryDialog
) : (TabPane) -> Unit {
    override fun invoke(tabPane: TabPane) {
        tabPane.apply {
            tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE

            tab("KSQL Script", op = KsqlScriptTabBuilder(dialog))
            tab("Help: Functions", op = HelpFunctionsTabBuilder(tabPane, dialog))

            // RunButtonHandler selects this stored tab, so it must be set before any run starts.
            dialog.dataTab = tab("Data", op = DataTabBuilder(dialog))
        }
    }
}
