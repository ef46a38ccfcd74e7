package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import io.alrelin.simpleLabel
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import javafx.scene.layout.Region
import tornadofx.addClass
import tornadofx.contentWidth
import tornadofx.label
import tornadofx.rowItem
import tornadofx.style
import tornadofx.textflow
import tornadofx.vbox

/**
 * Configures the member details column for the consumers table.
 *
 * Responsibilities:
 * - resizes the column to content
 * - supplies top-left alignment styling
 * - renders each member as stacked text flows, ending with its total partitions
 */
internal class PartitionsColumnConfigurer(
    private val view: ConsumerView
) : (TableColumn<MemberDescription, String>) -> Unit {
    override fun invoke(column: TableColumn<MemberDescription, String>) {
        column.contentWidth()
        column.addClass(AlrelinStyles.topleftAlignedColumn)
        // cellFormat is resolved on the view, so it must be called inside this scope.
        with(view) {
            column.cellFormat { value ->
                val cell = this
                // The whole graphic is rebuilt on every cell update, so a reused cell never keeps
                // text from the row it showed before.
                cell.graphic = cell.vbox {
                    textflow(MemberTypeLabels(cell))
                    textflow(MemberIdLabels(value))
                    textflow(ClientIdLabels(cell))
                    textflow(HostnameLabels(cell))
                    textflow {
                        // Computed preferred width with min pinned to it keeps the total line from
                        // being squeezed narrower than its text.
                        prefWidth = Region.USE_COMPUTED_SIZE
                        minWidth = Region.USE_PREF_SIZE
                        label("Total Partitions: ").style(op = ExtraLabelStyle)
                        // The total is read from the row item, not the cell value, so it shows the
                        // member's partition count whatever this column's value is.
                        simpleLabel(
                            cell.rowItem.partitionsProperty.value.toString(),
                            ExtraCopy
                        )
                    }
                }
            }
        }
    }
}
