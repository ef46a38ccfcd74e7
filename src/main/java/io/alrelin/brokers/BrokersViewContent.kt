/*
 * Lays out the brokers card content top to bottom: a row with 10-pixel spacing, a styled
 * separator, then a table whose items are brokersView.nodes.
 */
package io.alrelin.brokers

import javafx.scene.layout.VBox
import tornadofx.hbox
import tornadofx.separator
import tornadofx.tableview

internal class BrokersViewContent(private val brokersView: BrokersView) : (VBox) -> Unit {
    override fun invoke(content: VBox) {
        content.hbox(10) {
            BrokersViewHboxBuilder(
                brokersView
            ).invoke(
                this
            )
        }
        content.separator { BrokersViewSeparatorStyler.invoke(
            this
        ) }

        // The table built and configured here is stored back on brokersView.
        brokersView.tv = content.tableview(brokersView.nodes) { BrokersViewTableConfig(
            brokersView
        ).invoke(
            this
        ) }
    }
}
