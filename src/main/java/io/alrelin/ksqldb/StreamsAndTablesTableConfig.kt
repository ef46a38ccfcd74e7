/*
 * Configures a JavaFX table that lists ksqlDB streams and tables for a KsqlDbView. The class is a
 * function object: invoking it with a TableView sets layout, turns off row selection, binds the
 * placeholder text and appends the columns. Each column takes its value from the row's
 * KsqlDbStreamOrTableFX through a cellValueFactory, and most of them hand rendering to a cell
 * setup that gets the view. Columns end up in this order: selection, optional Service, Name,
 * Topic, Format, Reads, Writes and actions.
 */
package io.alrelin.ksqldb

import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import javafx.util.Callback
import tornadofx.addClass
import tornadofx.fixedWidth
import tornadofx.hbox
import tornadofx.label
import tornadofx.minWidth
import tornadofx.prefWidth
import tornadofx.sizeProperty
import tornadofx.stringBinding
import tornadofx.vgrow

internal class StreamsAndTablesTableConfig(private val view: KsqlDbView) : ((TableView<KsqlDbStreamOrTableFX>) -> Unit) {

    override fun invoke(tableView: TableView<KsqlDbStreamOrTableFX>) {
        with(tableView) {
            // Clicking a row selects nothing; the header controls and cells of the first column
            // are where the view gets involved instead.
            selectionModel = TableNotSelectableModel(this)
            vgrow = Priority.ALWAYS
            // This very large preferred height, with vgrow ALWAYS, lets the table fill whatever
            // vertical space its parent gives it.
            prefHeight = 9999.9
            // Placeholder text depends on how many queries are in the list
            placeholder = label(view.filteredStreamOrTableQueries.items.sizeProperty.stringBinding {
                // A size of 0 gives the first text. Any other size, or a null value, gives the
                // second.
                if (it?.toInt() == 0) "No streams or tables" else "No matching streams or tables"
            })

            val columns = columns
            // Column with header controls
            columns.add(TableColumn<KsqlDbStreamOrTableFX, String>("").apply {
                addClass(AlrelinStyles.centerAlignedColumn)
                fixedWidth(60)
                graphic = hbox(5.0) {
                    SelectAllHboxSetup(view)(this)
                }
                // The cell value is the row's name, and the RowSelectionCellSetup cells display
                // it.
                cellValueFactory = Callback { ReadOnlyObjectWrapper(it.value.name) }
                cellFactory = kExtensions.ktabletemplate(RowSelectionCellSetup(view))
            })

            // Origin service column
            if (view.ksqlDbServersController.hasMultipleInstances) {
                // This column is added only when the servers controller reports more than one
                // instance. In that case every later column shifts one position to the right.
                columns.add(TableColumn<KsqlDbStreamOrTableFX, String>("Service").apply {
                    addClass(AlrelinStyles.centerAlignedColumn)
                    prefWidth(100)
                    minWidth(100)
                    cellValueFactory = Callback { ReadOnlyObjectWrapper(it.value.originService.name) }
                })
            }

            // Name column
            val nameColumn = TableColumn<KsqlDbStreamOrTableFX, String>("Name").apply {
                addClass(AlrelinStyles.leftAlignedColumn)
                prefWidth(300)
                minWidth(100)
                cellValueFactory = Callback { ReadOnlyStringWrapper(it.value.name) }
                cellFactory = kExtensions.ktabletemplate(NameLinkCellSetup(view))
            }

            // Topic column
            val topicColumn = TableColumn<KsqlDbStreamOrTableFX, String>("Topic").apply {
                addClass(AlrelinStyles.leftAlignedColumn)
                prefWidth(500)
                minWidth(100)
                cellValueFactory = Callback { ReadOnlyStringWrapper(it.value.topic) }
                cellFactory = kExtensions.ktabletemplate(TopicLinkCellSetup(view))
            }

            // Format column
            val formatColumn = TableColumn<KsqlDbStreamOrTableFX, String>("Format").apply {
                addClass(AlrelinStyles.centerAlignedColumn)
                prefWidth(100)
                minWidth(100)
                // The key format is shown as a prefix only when isUsefulToDisplay is true, and a
                // missing value format shows as "-". For example, a useful key format KAFKA with
                // value format JSON gives "KAFKA / JSON", and no formats at all gives "-".
                cellValueFactory = Callback { ReadOnlyStringWrapper(it.value.keyFormat?.let { if(it.isUsefulToDisplay()) "${it.name} / " else "" }.orEmpty() + (it.value.valueFormat?.name ?: "-")) }
            }

            // Details column
            val readsColumn = TableColumn<KsqlDbStreamOrTableFX, Boolean>("Reads").apply {
                addClass(AlrelinStyles.centerAlignedColumn)
                prefWidth(60)
                minWidth(10)
                // Reads and Writes both bind to detailsLoaded, so their cells are updated when the
                // details finish loading. The cell classes decide what to show.
                cellValueFactory = Callback { it.value.detailsLoaded.asObject() }
                cellFactory = kExtensions.ktabletemplate(ReadQueriesCell)
            }

            val writesColumn = TableColumn<KsqlDbStreamOrTableFX, Boolean>("Writes").apply {
                addClass(AlrelinStyles.centerAlignedColumn)
                prefWidth(60)
                minWidth(10)
                cellValueFactory = Callback { it.value.detailsLoaded.asObject() }
                cellFactory = kExtensions.ktabletemplate(WriteQueriesCell)
            }

            // Actions column
            val actionsColumn= TableColumn<KsqlDbStreamOrTableFX, Boolean>("").apply {
                addClass(AlrelinStyles.leftAlignedColumn)
                fixedWidth(40)
                // The value is true while either error property is true. Because it is a binding,
                // the gear cell follows changes to either one.
                cellValueFactory = Callback { it.value.hasErrorProperty.or(it.value.loadingErrorProperty) }
                cellFactory = kExtensions.ktabletemplate(GearButtonCell(view))
            }

            // These columns are appended after the optional Service column, which fixes their
            // order on screen.
            columns.addAll(
                nameColumn,
                topicColumn,
                formatColumn,
                readsColumn,
                writesColumn,
                actionsColumn
            )
        }
    }

}
