/*
 * Fills the centre of a stream or table page with two titled tables, one for the queries reading
 * from it and one for those writing into it, both built by one helper. Each table shows the
 * observable list it is given, so later changes to the list appear in it.
 */
package io.alrelin.ksqldb

import io.alrelin.ksqldb.model.ReadOrWriteQuery
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.collections.ObservableList
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.readonlyColumn
import tornadofx.smartResize
import tornadofx.tableview
import tornadofx.vgrow

/**
 * Shows, in the centre of a stream or table page, the persistent queries reading from it and those
 * writing into it, with their state.
 */
class KsqlDbStreamQueriesPresenter : (KsqlDbStreamDetailsPane) -> Unit {
    override fun invoke(pane: KsqlDbStreamDetailsPane) {
        // Replaces whatever the centre held before.
        pane.center = VBox(10.0).apply {
            paddingAll = 10.0
            queries("Queries reading from ${pane.fx.name}", pane.fx.readQueries, "No query reads from it.")
            queries("Queries writing into ${pane.fx.name}", pane.fx.writeQueries, "No query writes into it.")
        }
    }

    private fun VBox.queries(title: String, items: ObservableList<ReadOrWriteQuery>, empty: String) {
        label(title) { addClass(AlrelinStyles.cardHeader) }
        tableview(items) {
            selectionModel = TableNotSelectableModel(this)
            // Both tables grow vertically, so they share the VBox's spare height.
            vgrow = Priority.ALWAYS
            smartResize()
            // Shown in place of rows while the list is empty.
            placeholder = label(empty)
            readonlyColumn("Query", ReadOrWriteQuery::id) { addClass(AlrelinStyles.leftAlignedColumn) }
            readonlyColumn("State", ReadOrWriteQuery::state) { addClass(AlrelinStyles.leftAlignedColumn) }
        }
    }
}
