/*
 * Sets up a read-only table of ksqlDB servers with service, endpoint and version columns. It is
 * applied as a function to an existing TableView. The view is kept only so service cells can
 * render through KsqlDbServerLinkFormatter.
 */
package io.alrelin.ksqldb

import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.cellFormat
import tornadofx.label
import tornadofx.prefWidth
import tornadofx.readonlyColumn
import tornadofx.smartResize
import tornadofx.vgrow

internal class KsqlDbServicesTableConfig(private val view: KsqlDbView) : (TableView<KsqlDbServerFX>) -> Unit {
    override fun invoke(tableview: TableView<KsqlDbServerFX>) {
        // Installs TableNotSelectableModel in place of the default selection model.
        tableview.selectionModel = TableNotSelectableModel(tableview)
        tableview.vgrow = Priority.ALWAYS
        // Oversized preferred height so the table takes all available vertical space
        tableview.prefHeight = 9999.9
        tableview.smartResize()
        // JavaFX shows the placeholder whenever the items list is empty, which includes before
        // loading finishes.
        tableview.placeholder = tableview.label("Loading ksqlDB servers...")
        tableview.readonlyColumn("Service", KsqlDbServerFX::serviceId) {
            addClass(AlrelinStyles.leftAlignedColumn)
            prefWidth(300)
            // A new formatter is created on each cell update.
            cellFormat { KsqlDbServerLinkFormatter(view)(this, it) }

        }
        tableview.readonlyColumn("API Endpoint", KsqlDbServerFX::server) {
            addClass(AlrelinStyles.leftAlignedColumn)
            prefWidth(200)
        }
        tableview.readonlyColumn("Version", KsqlDbServerFX::version) {
            addClass(AlrelinStyles.centerAlignedColumn)
            prefWidth(150)
        }
    }
}
