/*
 * Builds the four tabs that show one stream's details: fields, KSQL, statistics and errors. The
 * fields, KSQL and statistics tabs hand their content to builders that take the same details
 * object. The errors tab holds its own table over details.fx.errors.
 */
package io.alrelin.ksqldb

import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TabPane
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.label
import tornadofx.prefWidth
import tornadofx.readonlyColumn
import tornadofx.sizeProperty
import tornadofx.smartResize
import tornadofx.stringBinding
import tornadofx.tab
import tornadofx.tableview
import tornadofx.vbox
import tornadofx.vgrow

fun TabPane.DetailsTabPane(details: KsqlDbStreamDetails) {
    // Users cannot close these tabs, so all four stay.
    tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE

    tab("Fields", null) {
        KsqlDbStreamDetailsTab(details)(this)
    }

    tab("KSQL", null) {
        SqlTabContent(details)(this)
    }

    tab("Statistics", null) {
        // The title is bound to the statistics list size, but the lambda ignores the count, so it
        // always reads "Statistics".
        textProperty().bind(details.fx.statistics.sizeProperty.stringBinding { "Statistics" })

        vbox {
            StatisticsContent(details)(this)
        }
    }

    tab("Errors", null) {
        // The title follows the error count; two errors give "Errors (2)".
        textProperty().bind(details.fx.errors.sizeProperty.stringBinding { "Errors ($it)" })

        // Backed directly by the observable errors list, so rows follow changes to it.
        tableview<KsqlDbCollectionError>(details.fx.errors) {
            addClass(AlrelinStyles.noHeaders)

            selectionModel = TableNotSelectableModel(this)

            vgrow = Priority.ALWAYS
            // With vgrow set to ALWAYS, this very large preferred height makes the table take the
            // spare vertical space.
            prefHeight = 9999.9

            smartResize()

            placeholder = label("No errors, yeah.")

            // Key and Value both start at 300 wide.
            readonlyColumn("Key", KsqlDbCollectionError::key) {
                addClass(AlrelinStyles.leftAlignedColumn)
                prefWidth(300)
            }

            readonlyColumn("Value", KsqlDbCollectionError::value) {
                addClass(AlrelinStyles.leftAlignedColumn)
                prefWidth(300)
            }
        }
    }
}
