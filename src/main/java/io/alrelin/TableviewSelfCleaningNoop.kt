/*
 * Accepts a table view of any row type and leaves it unchanged.
 */
package io.alrelin

import javafx.scene.control.TableView

internal object TableviewSelfCleaningNoop : (TableView<*>) -> Unit {
    override fun invoke(p1: TableView<*>) {
    }
}
