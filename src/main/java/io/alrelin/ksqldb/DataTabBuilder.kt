/*
 * Fills a tab with a border pane that has no padding and holds a table in its center.
 */
package io.alrelin.ksqldb

import javafx.geometry.Insets
import javafx.scene.control.Tab
import tornadofx.SmartResize
import tornadofx.borderpane
import tornadofx.center
import tornadofx.tableview

class DataTabBuilder(
    private val dialog: KsqlDbQueryDialog
) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.borderpane {
            padding = Insets(0.0)
            center {
                // The table uses the dialog's dataInView as its items, so it shows whatever that
                // list holds.
                tableview(dialog.dataInView) {
                    columnResizePolicy = SmartResize.POLICY
                }
            }
        }
    }
}
